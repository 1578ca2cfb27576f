/*
 * Runs a drawer-based merchant screen that swaps fragments into frame_container from navigation
 * drawer items. The three ids are fixed values set in onCreate and copied into a new Bundle for
 * each fragment. callFragment reuses any fragment already tagged with its class name and adds
 * every switch to the back stack. The tools item opens LoginPedagang and closes this activity.
 * Back closes an open drawer before anything else.
 */
package nortabex.id.pasarmerchant.Pedagang;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import nortabex.id.pasarmerchant.Pedagang.Dagangan.Dagangan;
import nortabex.id.pasarmerchant.Pedagang.Pengaturan.Pengaturan;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.Pesanan;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.navigation.NavigationView;

public class PasarMerchant extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Not used by callFragment, which declares its own local manager.
     */
    FragmentManager fragmentManager;
    Fragment fragment;
    //Untuk reference
    String user_id, pasar_id, merchant_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pasar_merchant);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The ids are set here rather than read from the intent or preferences, so every fragment
        // opened from this screen receives these same values.
        user_id = "181";
        pasar_id = "7";
        merchant_id = "27";

        // Only on a fresh start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            Bundle bundleHome = new Bundle();
            bundleHome.putString("user_id", user_id);
            bundleHome.putString("pasar_id", pasar_id);
            bundleHome.putString("merchant_id", merchant_id);
            fragment = new Pesanan();
            fragment.setArguments(bundleHome);
            callFragment(fragment);

        }
        // Item 0 is checked on every create to match the Pesanan fragment shown first.
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With no drawer open, the default handling first pops the entries added by
            // callFragment and closes the activity once the back stack is empty.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each fragment item builds a new Bundle with the same three ids before calling
        // callFragment.
        if (id == R.id.nav_home) {
            Bundle bundleHome = new Bundle();
            bundleHome.putString("user_id", user_id);
            bundleHome.putString("pasar_id", pasar_id);
            bundleHome.putString("merchant_id", merchant_id);
            fragment = new Pesanan();
            fragment.setArguments(bundleHome);
            callFragment(fragment);

        } else if (id == R.id.nav_gallery) {
            Bundle bundleGallery = new Bundle();
            bundleGallery.putString("user_id", user_id);
            bundleGallery.putString("pasar_id", pasar_id);
            bundleGallery.putString("merchant_id", merchant_id);
            fragment = new Dagangan();
            fragment.setArguments(bundleGallery);
            callFragment(fragment);

        } else if (id == R.id.nav_slideshow) {
            Bundle bundleSettings = new Bundle();
            bundleSettings.putString("user_id", user_id);
            bundleSettings.putString("pasar_id", pasar_id);
            bundleSettings.putString("merchant_id", merchant_id);
            fragment = new Pengaturan();
            fragment.setArguments(bundleSettings);
            callFragment(fragment);

        } else if (id == R.id.nav_tools) {
            // Opens the login screen without extras and removes this activity from the task.
            Intent toLogin = new Intent(PasarMerchant.this, LoginPedagang.class);
            startActivity(toLogin);
            finish();
        }

        // Runs for every item, including ids that match none of the branches above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returns true for every item, so the tapped item is always shown as selected.
        return true;
    }

    //Berfungsi untuk memanggil fragment sesuai instruksinya
    private void callFragment(Fragment fragment) {
        // Cari fragment manager
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Dapatkan fragment dengan tag ini, jika tidak ada kembali null

        Fragment currentFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());

        // Jika fragment dengan tag ini belum ada, pakai fragment baru
        if (currentFragment == null) {
            fragmentTransaction.replace(R.id.frame_container, fragment, fragment.getClass().getName());
        }
        // Pakai fragment yang sudah ada
        else {
            // The reused instance keeps its original arguments; the fragment built by the caller
            // is discarded.
            fragmentTransaction.replace(R.id.frame_container, currentFragment);
        }
        // Tambahkan di back stack
        fragmentTransaction.addToBackStack(null);
        // Commit mengubah fragmen
        fragmentTransaction.commit();

    }
}
