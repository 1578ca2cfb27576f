/*
 * Hosts the wrap-order tabs: a ViewPager holding the "Dalam proses" and "Selesai" pages, linked to
 * a TabLayout. The view is inflated once per instance and reused on later onCreateView calls,
 * after detaching it from any earlier parent. init also stores the refresh icon and the user,
 * market and merchant ids from the fragment arguments in public static fields that other classes
 * can read. Each new instance that runs init overwrites them.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PesananBungkus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import nortabex.id.pasarmerchant.Pedagang.Pesanan.HelperTabPesanan.SectionsPageAdapter;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.tabs.TabLayout;

public class PesananBungkusFragment extends Fragment {
    private SectionsPageAdapter mSectionsPageAdapter;
    private ViewPager mViewPager;
    public static ImageView btn_refresh;
    public static String user_id, pasar_id, merchant_id;

    private View tampilan;
    private boolean isLoaded = false;

    public PesananBungkusFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the view and runs init; later calls reuse the cached view. A
        // View can have only one parent, and adding it again while attached throws
        // IllegalStateException, so it is detached first.
        if (tampilan == null) {
            tampilan = inflater.inflate(R.layout.pesanan_bungkus_fragment, container,false);
            init(tampilan);
            container.removeView(tampilan);
        }
        else {
            ViewGroup parent = (ViewGroup) tampilan.getParent();
            if (parent != null) {
                parent.removeView(tampilan);
            }
        }
        return tampilan;
    }
    private void init(View view) {
        btn_refresh = view.findViewById(R.id.iv_refresh);
        mSectionsPageAdapter = new SectionsPageAdapter(getChildFragmentManager());
        mViewPager = view.findViewById(R.id.container);
        setupViewPager(mViewPager);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // The arguments must be set; getArguments() returns null otherwise. An absent key leaves
        // the matching static id null.
        user_id = getArguments().getString("user_id");
        pasar_id = getArguments().getString("pasar_id");
        merchant_id = getArguments().getString("merchant_id");
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages are nested inside this fragment. The
        // tabs follow the order of the addFragment calls: index 0 is in process, index 1 is
        // finished.
        SectionsPageAdapter adapter = new SectionsPageAdapter(getChildFragmentManager());
        adapter.addFragment(new TabPesananDalamProsesBungkus(), "Dalam proses");
        adapter.addFragment(new TabPesananSelesaiBungkus(), "Selesai");
        viewPager.setAdapter(adapter);
    }
}
