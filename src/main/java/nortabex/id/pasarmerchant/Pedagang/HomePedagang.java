/*
 * Hosts the merchant home screen, where a bottom navigation bar swaps one of four fragments into
 * frame_container. The ids are read once from the launching intent and copied into a fresh Bundle
 * for every tab switch. callFragment chooses the slide direction by comparing the tab's position
 * with startingPosition, reuses any fragment already tagged with the class name and adds each
 * switch to the back stack. A badge view attached to the first navigation item shows the length of
 * Dashboard.jsonArray_pedagang; it is hidden while Pesanan is shown or when that array is null.
 * Back from any other tab returns to Pesanan, and back from anywhere else closes the activity.
 */
package nortabex.id.pasarmerchant.Pedagang;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import nortabex.id.pasarmerchant.Dashboard;
import nortabex.id.pasarmerchant.Pedagang.Bantuan.Bantuan;
import nortabex.id.pasarmerchant.Pedagang.Dagangan.Dagangan;
import nortabex.id.pasarmerchant.Pedagang.Pengaturan.Pengaturan;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.Pesanan;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HomePedagang extends AppCompatActivity {

    /**
     * Rebuilt on every callFragment call; outside that method they only hold the last transaction.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * The fragment most recently built for a tab, or the one found in frame_container during
     * onBackPressed.
     */
    Fragment newFragment;

    /**
     * Static, so it is shared by every instance and holds the badge inflated by the most recently
     * created activity; other classes can reach it directly.
     */
    public static View view_notification_badge;
    private TextView tv_pesanan_badge;

    //initiate variable
    private TextView mTextMessage;
    BottomNavigationView navView;
    /**
     * Copied from intent extras in onCreate; any extra that is absent stays null and is passed on
     * to the fragments as null.
     */
    String user_id, pasar_id, merchant_id, nama, no_telp, email;
    /**
     * Position of the tab currently shown, from 1 (Pesanan) to 4 (Pengaturan); it starts at 1
     * because onCreate opens Pesanan first.
     */
    int startingPosition = 1;
    Button btn_batal, btn_keluar;

    //Initialize variable for share preferences
    SharedPreferences sharedPreferencesBadgePedagang;

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_pedagang);
           //Bottom Navigation Bar
        navView = findViewById(R.id.nav_view);
        // The listener is a field initialised before onCreate runs, so it already exists when it
        // is registered here.
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Assumes the first child of the navigation view is its menu view and that item 0 is the
        // Pesanan tab; the badge is attached to that item.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(0);
        // Inflated with menuView as parent but not attached, so layout params are resolved before
        // it is added to the single item view.
        view_notification_badge = LayoutInflater.from(this).inflate(R.layout.view_notification_badge, menuView, false);
        tv_pesanan_badge                        = view_notification_badge.findViewById(R.id.tv_jmlh_badge);
        itemView.addView(view_notification_badge);

        // Read user_id, pasar_id, merchant_id and user data from the intent
        user_id         = getIntent().getStringExtra("user_id");
        no_telp         = getIntent().getStringExtra("no_telp");
        nama            = getIntent().getStringExtra("nama");
        email           = getIntent().getStringExtra("email");
        pasar_id        = getIntent().getStringExtra("pasar_id");
        merchant_id     = getIntent().getStringExtra("merchant_id");


        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was shown, so a new Pesanan is not added on top.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);
            bundle.putString("pasar_id", pasar_id);
            bundle.putString("merchant_id", merchant_id);
            newFragment = new Pesanan();
            newFragment.setArguments(bundle);
            callFragment(newFragment, 1);
            // Pesanan is the first screen, so the badge is hidden while it is on show.
            view_notification_badge.setVisibility(View.GONE);
        }

        // Marks the first item checked on every create, including after a restore.
        navView.getMenu().getItem(0).setChecked(true);

        // The count is written once here; the tab handlers only show or hide the badge, so its
        // text keeps the length read at this point.
        if (Dashboard.jsonArray_pedagang == null) {
            view_notification_badge.setVisibility(View.GONE);
        } else {
            tv_pesanan_badge.setText(Integer.toString(Dashboard.jsonArray_pedagang.length()));
        }

    }   // End onCreate

    @SuppressLint("NonConstantResourceId")
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case builds its own Bundle, opens its fragment at a fixed position and shows
            // the badge only if Dashboard.jsonArray_pedagang is not null; unknown ids return
            // false, so the selection is not shown.
            switch (item.getItemId()) {
                case R.id.nav_pesanan:
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    bundle.putString("pasar_id", pasar_id);
                    bundle.putString("merchant_id", merchant_id);
                    newFragment = new Pesanan();
                    newFragment.setArguments(bundle);
                    callFragment(newFragment, 1);
                    // Hidden on the Pesanan tab whether or not there is a count to show.
                    view_notification_badge.setVisibility(View.GONE);
                    return true;
                case R.id.nav_dagangan:
                    Bundle bundleGallery = new Bundle();
                    bundleGallery.putString("user_id", user_id);
                    bundleGallery.putString("pasar_id", pasar_id);
                    bundleGallery.putString("merchant_id", merchant_id);
                    newFragment = new Dagangan();
                    newFragment.setArguments(bundleGallery);
                    callFragment(newFragment, 2);

                    if (Dashboard.jsonArray_pedagang == null) {
                        view_notification_badge.setVisibility(View.GONE);
                    } else {
                    view_notification_badge.setVisibility(View.VISIBLE);
                    }

                    return true;
                case R.id.nav_bantuan:
                    Bundle bundleScan = new Bundle();
                    bundleScan.putString("user_id", user_id);
                    bundleScan.putString("pasar_id", pasar_id);
                    bundleScan.putString("merchant_id", merchant_id);
                    newFragment = new Bantuan();
                    newFragment.setArguments(bundleScan);
                    callFragment(newFragment, 3);

                    if (Dashboard.jsonArray_pedagang == null) {
                        view_notification_badge.setVisibility(View.GONE);
                    } else {
                        view_notification_badge.setVisibility(View.VISIBLE);
                    }

                    return true;
                case R.id.nav_pengaturan:
                    Bundle bundleMore = new Bundle();
                    bundleMore.putString("user_id", user_id);
                    // Pengaturan is the only tab that also receives phone, name and email.
                    bundleMore.putString("no_telp", no_telp);
                    bundleMore.putString("nama", nama);
                    bundleMore.putString("email", email);
                    bundleMore.putString("pasar_id", pasar_id);
                    bundleMore.putString("merchant_id", merchant_id);
                    newFragment = new Pengaturan();
                    newFragment.setArguments(bundleMore);
                    callFragment(newFragment, 4);

                    if (Dashboard.jsonArray_pedagang == null) {
                        view_notification_badge.setVisibility(View.GONE);
                    } else {
                        view_notification_badge.setVisibility(View.VISIBLE);
                    }

                    return true;
            }
            return false;
        }
    };   // End mOnNavigationItemSelectedListener


    /**
     * view_notification_badge must have no parent when this runs, because ViewGroup.addView
     * rejects a child that already has one, and onCreate has already attached it.
     */
    private void addBadgeView() {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(0);
        itemView.addView(view_notification_badge);
    }

    private void refreshBadgeView() {
        // Flips the badge: a VISIBLE badge becomes GONE, and a GONE or INVISIBLE one becomes
        // VISIBLE.
        boolean isVisible = view_notification_badge.getVisibility() != View.VISIBLE;
        view_notification_badge.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * slidePosition decides the animation. Starting from 1, opening Bantuan (3) slides in from the
     * right and stores 3; then opening Dagangan (2) slides in from the left and stores 2. When the
     * position is equal, no custom animation is set.
     */
    private void callFragment(Fragment fragment, int slidePosition) {

        // Find the fragment manager
        fragmentManager = getSupportFragmentManager();

        // Find the fragment transaction
        fragmentTransaction = fragmentManager.beginTransaction();

        // Get the existing fragment with this tag, or null if there is none
        Fragment currentFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());

        // Set the animations
        // if the position is larger than the previous selection the animation is from right to left
        if (slidePosition > startingPosition) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            startingPosition = slidePosition;
        }
        // if the position is smaller than the previous selection the animation is from left to right
        else if (slidePosition < startingPosition) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            startingPosition = slidePosition;
        }
        // If no fragment with this tag exists yet, add the new instance
        if (currentFragment == null) {
            // The tag is the class name, so later calls for the same class can find this instance.
            fragmentTransaction.replace(R.id.frame_container, fragment, fragment.getClass().getName());
        }
        // Otherwise reuse the existing fragment
        else {
            // When an instance of this class is already registered, it is reused and the newly
            // built fragment, with its arguments, is discarded.
            fragmentTransaction.replace(R.id.frame_container, currentFragment);
        }
        // Add in the back stack
        fragmentTransaction.addToBackStack(null);
        // Commit the fragment transaction
        fragmentTransaction.commit();

    }   // End callFragment


    @Override
    public void onBackPressed() {
        // Reads the fragment now in frame_container; super.onBackPressed is never called, so back
        // presses never pop the entries added by addToBackStack.
        newFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (newFragment instanceof Dagangan) {
            panggilFragmentPesanan();

        } else if (newFragment instanceof Bantuan) {

            panggilFragmentPesanan();

        } else if (newFragment instanceof Pengaturan) {

            panggilFragmentPesanan();
        }else {
            // Pesanan, or an empty container, ends the activity with a slide-down exit.
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
        }
    }

    /**
     * Returns to the Pesanan tab with the same ids and checks item 0 by hand, because this path
     * does not pass through the navigation listener.
     */
    private void panggilFragmentPesanan() {
        Bundle bundleHome = new Bundle();
        bundleHome.putString("user_id", user_id);
        bundleHome.putString("pasar_id", pasar_id);
        bundleHome.putString("merchant_id", merchant_id);
        newFragment = new Pesanan();
        newFragment.setArguments(bundleHome);
        callFragment(newFragment, 1);
        navView.getMenu().getItem(0).setChecked(true);
    }

}   // End Class HomePedagang
