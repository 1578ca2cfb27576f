/*
 * Confirmation sheet for logging out. Cancel just closes it. Confirm closes it too and, when
 * CollectionMethodBungkus reports a connection, shows PengaturanBungkusFragment's spinner and
 * posts a null token, whose callback clears the session on success.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import nortabex.id.pasarmerchant.Bungkus.CollectionMethodBungkus;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetLogoutBungkus extends BottomSheetDialogFragment {

    Button btn_batal, btn_keluar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_logout, container, false);

        btn_batal = v.findViewById(R.id.btn_batal);
        btn_keluar = v.findViewById(R.id.btn_keluar);

        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the static field that PengaturanBungkusFragment sets right
                // before showing this sheet, so it refers to this instance.
                PengaturanBungkusFragment.bottomSheetLogoutBungkus.dismiss();
            }
        });

        btn_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the sheet closes with a toast and no request is sent.
                if (!CollectionMethodBungkus.checkConnection()){
                    Toast.makeText(getActivity(), "No connection internet!", Toast.LENGTH_SHORT).show();
                    PengaturanBungkusFragment.bottomSheetLogoutBungkus.dismiss();
                }else{
                    PengaturanBungkusFragment.bottomSheetLogoutBungkus.dismiss();
                    // The spinner is shown before the request; post_token's callback hides it.
                    PengaturanBungkusFragment.showloading();
                    PengaturanBungkusFragment.post_token(null);
                }
            }
        });
        return v;
    }

    private void showLoading(){
    }

    private void hideLoading(){
    }
}
