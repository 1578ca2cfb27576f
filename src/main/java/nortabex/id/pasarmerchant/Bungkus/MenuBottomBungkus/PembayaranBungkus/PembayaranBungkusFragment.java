/*
 * Supplies a fragment whose view is inflated from pembayaran_bungkus_fragment once and cached, so
 * each later onCreateView returns that same view after detaching it from any earlier parent.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PembayaranBungkus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import nortabex.id.pasarmerchant.R;

public class PembayaranBungkusFragment extends Fragment {

    /**
     * Cached root view; it is non-null after the first onCreateView, which is what skips
     * re-inflation on later calls.
     */
    View tampilan;

    public PembayaranBungkusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (tampilan == null) {
            tampilan = inflater.inflate(R.layout.pembayaran_bungkus_fragment, container, false);
            init(tampilan);

            container.removeView(tampilan);
        } else {
            // Reuse the cached view; detach it from its previous parent first
            ViewGroup parent = (ViewGroup) tampilan.getParent();
            if (parent != null)
                parent.removeView(tampilan);
        }
        return tampilan;
    }

    private void init(View tampilan){

    }

}
