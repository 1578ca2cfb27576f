/*
 * Hosts the merchant's Bungkus screens behind a five-item bottom navigation bar and swaps
 * fragments into one container through callFragment. callFragment picks a slide direction by
 * comparing tab positions and reuses fragments found by their class-name tag. onCreate copies the
 * Intent extras into static fields that the tab listener and post_token read later. It also adds a
 * count badge to the first tab, sized from Dashboard.jsonArray_bungkus, and registers the device
 * push token with the server. Back on any tab other than orders returns to orders; back from
 * orders starts Dashboard and finishes this activity.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus2;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.BantuanBungkus.BantuanBungkusFragment;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.MenuBungkusFragment;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PembayaranBungkus.PembayaranBungkusFragment;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus.PengaturanBungkusFragment;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PesananBungkus.TabPesananDalamProsesBungkus;
import nortabex.id.pasarmerchant.Dashboard;
import nortabex.id.pasarmerchant.R;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeBungkus extends AppCompatActivity {

    private TextView mTextMessage;
    BottomNavigationView navView;
    Fragment newFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Static and filled from Intent extras in onCreate, so they are read through the class, as
     * post_token does with restaurant_id.
     */
    public static String username, email, user_id, restaurant_id, restaurant_name, identity;
    TextView tv_pesanan_badge;
    /**
     * Set to the newest created instance in onCreate.
     */
    public static Activity activity;
    View view_notification_badge;
    Button btn_batal, btn_keluar;
    /**
     * Tab position last shown, from 1 for orders to 5 for settings; callFragment compares the next
     * position against it to choose a slide direction.
     */
    int startingPosition = 1;
    SharedPreferences sharedPreferencesToken;


    /**
     * Each case builds a fresh fragment and passes its tab position. Only the orders and payment
     * tabs get arguments: username under "user_id", user_id under "pasar_id" and restaurant_id
     * under "merchant_id".
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_pesanan:
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", username);
                    bundle.putString("pasar_id", user_id);
                    bundle.putString("merchant_id", restaurant_id);
                    newFragment = new TabPesananDalamProsesBungkus();
                    newFragment.setArguments(bundle);
                    callFragment(newFragment, 1);
                    // The badge sits on the orders item and is hidden while that tab is shown.
                    view_notification_badge.setVisibility(View.GONE);
                    return true;
                case R.id.nav_pembayaran:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("user_id", username);
                    bundle1.putString("pasar_id", user_id);
                    bundle1.putString("merchant_id", restaurant_id);
                    newFragment = new PembayaranBungkusFragment();
                    newFragment.setArguments(bundle1);
                    callFragment(newFragment, 2);

                    // On the other four tabs the badge shows only when Dashboard.jsonArray_bungkus
                    // is non-null and holds at least one entry.
                    if (Dashboard.jsonArray_bungkus != null && Dashboard.jsonArray_bungkus.length() != 0 && !Dashboard.jsonArray_bungkus.equals("[]")) {
                        view_notification_badge.setVisibility(View.VISIBLE);
                    } else {
                        view_notification_badge.setVisibility(View.GONE);
                    }

                    return true;
                case R.id.nav_menu:
                    Bundle bundle2 = new Bundle();
                    newFragment = new MenuBungkusFragment();
                    newFragment.setArguments(bundle2);
                    callFragment(newFragment, 3);

                    if (Dashboard.jsonArray_bungkus != null && Dashboard.jsonArray_bungkus.length() != 0 && !Dashboard.jsonArray_bungkus.equals("[]")) {
                        view_notification_badge.setVisibility(View.VISIBLE);
                    } else {
                        view_notification_badge.setVisibility(View.GONE);
                    }

                    return true;
                case R.id.nav_bantuan:
                    Bundle bundle3 = new Bundle();
                    newFragment = new BantuanBungkusFragment();
                    newFragment.setArguments(bundle3);
                    callFragment(newFragment, 4);

                    if (Dashboard.jsonArray_bungkus != null && Dashboard.jsonArray_bungkus.length() != 0 && !Dashboard.jsonArray_bungkus.equals("[]")) {
                        view_notification_badge.setVisibility(View.VISIBLE);
                    } else {
                        view_notification_badge.setVisibility(View.GONE);
                    }

                    return true;
                case R.id.nav_pengaturan:
                    Bundle bundle4 = new Bundle();
                    newFragment = new PengaturanBungkusFragment();
                    newFragment.setArguments(bundle4);
                    callFragment(newFragment, 5);

                    if (Dashboard.jsonArray_bungkus != null && Dashboard.jsonArray_bungkus.length() != 0 && !Dashboard.jsonArray_bungkus.equals("[]")) {
                        view_notification_badge.setVisibility(View.VISIBLE);
                    } else {
                        view_notification_badge.setVisibility(View.GONE);
                    }

                    return true;
            }
            // Returning false for an unknown item id leaves the bar's selection unchanged.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_bungkus);
        activity = this;

        navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Reaches into the bar's child views: child 0 of the bar is the menu view, and its child 0
        // is the orders item that receives the badge.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);
        BottomNavigationItemView itemViewPesanan = (BottomNavigationItemView) menuView.getChildAt(0);

        //----- Menambahkan badge jumlah pesanan pada menu Pesanan

        view_notification_badge = LayoutInflater.from(this)
                .inflate(R.layout.view_notification_badge, menuView, false);

        tv_pesanan_badge = view_notification_badge.findViewById(R.id.tv_jmlh_badge);

        itemViewPesanan.addView(view_notification_badge);

        identity = getIntent().getStringExtra("identity");
        username = getIntent().getStringExtra("username");
        email = getIntent().getStringExtra("email");
        user_id = getIntent().getStringExtra("user_id");
        restaurant_id = getIntent().getStringExtra("restaurant_id");
        restaurant_name = getIntent().getStringExtra("restaurant_name");

        // Runs only on first creation; after recreation the fragment manager restores the shown
        // fragment. This first orders fragment gets an empty bundle, unlike the one the listener
        // builds.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            newFragment = new TabPesananDalamProsesBungkus();
            newFragment.setArguments(bundle);
            callFragment(newFragment, 1);
            view_notification_badge.setVisibility(View.GONE);
        }

        // Marks the orders item as checked to match the fragment shown.
        navView.getMenu().getItem(0).setChecked(true);


        // For example, three entries set the badge text to "3". This class sets the text only
        // here, so it is not recounted while the activity stays open.
        if (Dashboard.jsonArray_bungkus != null && Dashboard.jsonArray_bungkus.length() != 0 && !Dashboard.jsonArray_bungkus.equals("[]")) {
            tv_pesanan_badge.setText(Integer.toString(Dashboard.jsonArray_bungkus.length()));
        } else {
            view_notification_badge.setVisibility(View.GONE);
        }

        // Bound to this activity, so the listener is dropped when the activity stops. The token is
        // saved for a later run and sent.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(HomeBungkus.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String mToken = instanceIdResult.getToken();
                Log.e("TOKEN_BUNGKUS", "token received");

                // The same file and key are read below.
                SharedPreferences.Editor editor = getSharedPreferences("TOKEN_FIREBASE", MODE_PRIVATE).edit();
                editor.putString("token_merchant", mToken);
                editor.apply();
                post_token(mToken);
            }

        });

        // The fetch above finishes later, so this sends the token saved by an earlier success, if
        // one was stored.
        sharedPreferencesToken = getSharedPreferences("TOKEN_FIREBASE", MODE_PRIVATE);
        String token = sharedPreferencesToken.getString("token_merchant", null);
        // A run can send twice: once here from the stored value, and once from the fresh fetch
        // when it succeeds.
        if (token != null) {
            post_token(token);
        }
    }

    private void post_token(final String token) {

        // Sends restaurant_id and the token. Any response, successful or not, is read as JSON and
        // its code field taken; an unreadable body, non-JSON text or a missing code only prints a
        // stack trace.
        ApiClientBungkus2.getInstance()
                .send_token(HomeBungkus.restaurant_id, token)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // Retrofit leaves body() null on an error status, so errorBody() is
                            // read instead; string() consumes the stream once.
                            String res = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                            JSONObject object = new JSONObject(res);

                            String code_token = object.getString("code");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Any failure re-sends the same token after a pause and repeats until some
                        // response arrives.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                post_token(token);
                            }
                        }, 5000);
                    }
                });
    }

    //Fungsi untuk menyimpan newFragment ke dalam frame_container
    private void callFragment(Fragment newFragment, int fragmentPosition) {

        // Example: going from orders (1) to help (4) slides in from the right and sets
        // startingPosition to 4. Returning to 1 then slides in from the left. An equal position
        // adds no custom animation.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Fragments are tagged with their class name. When a fragment with that tag exists, it is
        // put back, and the freshly built one is dropped along with its arguments.
        Fragment oldFragment = fragmentManager.findFragmentByTag(newFragment.getClass().getName());

        if (fragmentPosition > startingPosition) {

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            startingPosition = fragmentPosition;

        } else if (fragmentPosition < startingPosition) {

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            startingPosition = fragmentPosition;
        }

        if (oldFragment == null) {
            fragmentTransaction.replace(R.id.frame_container, newFragment, newFragment.getClass().getName());
        } else {
            fragmentTransaction.replace(R.id.frame_container, oldFragment);
        }

        // Each switch is pushed onto the back stack, but onBackPressed handles back itself and
        // never calls the superclass to pop it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment now in the container decides what back does.
        newFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);

        if (newFragment instanceof PembayaranBungkusFragment){
            panggilFragmentPesanan();
        }else if (newFragment instanceof MenuBungkusFragment){
            panggilFragmentPesanan();
        }else if (newFragment instanceof BantuanBungkusFragment){
            panggilFragmentPesanan();
        }else if (newFragment instanceof PengaturanBungkusFragment){
            panggilFragmentPesanan();
        }else{
            // From orders, or any other fragment, back opens Dashboard with a slide-down exit and
            // finishes this activity.
            startActivity(new Intent(HomeBungkus.this, Dashboard.class));
            overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
            finish();
        }
    }

    //Fungsi untuk memanggil Pesanan Fragment setelah kembali dari halaman lain
    private void panggilFragmentPesanan() {
        Bundle bundle = new Bundle();
        newFragment = new TabPesananDalamProsesBungkus();
        newFragment.setArguments(bundle);
        callFragment(newFragment, 1);

        // Keeps the bar's selection in step with the orders fragment now shown.
        navView.getMenu().getItem(0).setChecked(true);
    }
}
