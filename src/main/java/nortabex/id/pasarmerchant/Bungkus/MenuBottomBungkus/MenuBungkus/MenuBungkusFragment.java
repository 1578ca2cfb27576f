/*
 * Builds the menu screen as two tabs, "Kategori" then "Item", in a ViewPager linked to a
 * TabLayout. The inflated view is cached, so later onCreateView calls reuse it instead of
 * rebuilding the pager. The user, market and merchant ids from the fragment arguments, plus the
 * refresh icon, are stored in static fields.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import nortabex.id.pasarmerchant.Pedagang.Pesanan.HelperTabPesanan.SectionsPageAdapter;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus.ItemMenuFragmentBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.KategoriMenuBungkus.KategoriMenuFragment;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.tabs.TabLayout;

public class MenuBungkusFragment extends Fragment {

    //DECLARE
    private boolean isLoaded;
    /**
     * Set on first creation and reused afterwards, so init and its argument reads run only once
     * per fragment instance.
     */
    private View tampilan;
    public static ImageView btn_refresh;
    private ViewPager mViewPager;
    private SectionsPageAdapter mSectionsPageAdapter;
    /**
     * Static, so they hold the values from the most recently initialised instance.
     */
    public static String pasar_id, user_id, merchant_id;

    public MenuBungkusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On first creation, inflates without attaching and runs init; on later calls, detaches
        // the cached view from its old parent, because a view can have only one parent.
        if(tampilan == null) {
            tampilan = inflater.inflate(R.layout.menu_bungkus_fragment, container, false);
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

    private void init(View view) {

        //TAB LAYOUT
        btn_refresh = view.findViewById(R.id.iv_refresh);

        mSectionsPageAdapter = new SectionsPageAdapter(getChildFragmentManager());
        mViewPager = view.findViewById(R.id.container);
        setupViewPager(mViewPager);
        TabLayout mTabLayout = view.findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);

        //Receive parameters from the fragment arguments
        user_id = getArguments().getString("user_id");
        pasar_id = getArguments().getString("pasar_id");
        merchant_id = getArguments().getString("merchant_id");

    }

    private void setupViewPager(ViewPager viewPager) {
        SectionsPageAdapter adapter = new SectionsPageAdapter(getChildFragmentManager());
        // Tab order follows the add order: categories at index 0 and items at index 1.
        adapter.addFragment(new KategoriMenuFragment(), "Kategori");
        adapter.addFragment(new ItemMenuFragmentBungkus(), "Item");
        viewPager.setAdapter(adapter);
    }

}
