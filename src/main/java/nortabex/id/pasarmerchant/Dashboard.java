/*
 * Main screen. It reads the stored sessions of two services from shared preferences, asks each
 * service's API for its orders in process, and shows the count as a badge on that service's menu
 * icon. Both requests are asynchronous Retrofit calls whose callbacks run on the main thread. They
 * store the returned arrays in static fields and then switch the badges on or off. Tapping a menu
 * opens that service's login screen with a slide-up animation, while one menu only shows a toast.
 * Back opens the exit bottom sheet instead of closing the screen, and a slider cycles through
 * guide images.
 */
package nortabex.id.pasarmerchant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus2;
import nortabex.id.pasarmerchant.Bungkus.LoginBungkus;
import nortabex.id.pasarmerchant.Pedagang.ApiPedagang.ApiClientPedagang;
import nortabex.id.pasarmerchant.Pedagang.LoginPedagang;
import nortabex.id.pasarmerchant.nusakitabaru.LoginNusakita;

import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that BottomSheetKeluarApp can dismiss itself through it. It is replaced by a new
     * sheet on each Back press.
     */
    public static BottomSheetKeluarApp bottomSheetKeluarApp;
    /**
     * Last order arrays received with code 200, readable from anywhere in the process. Each stays
     * null until its first successful response.
     */
    public static JSONArray jsonArray_bungkus;
    public static JSONArray jsonArray_pedagang;
    ImageView menu_bingkis;
    ImageView menu_bungkus;
    ImageView menu_nusa_kita;
    ImageView menu_pasar;
    String merchant_id_pedagang;
    String pasar_id_pedagang;
    String restaurant_id_bungkus;
    String restaurant_name_bungkus;
    SharedPreferences sharedPreferencesBadgeBungkus;
    SharedPreferences sharedPreferencesBadgePedagang;
    TextView tv_jmlh_badge_bungkus;
    TextView tv_jmlh_badge_pedagang;
    String user_id_bungkus;
    String user_id_pedagang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashboard_v2);
        this.menu_pasar = findViewById(R.id.menu_pasar);
        this.menu_bingkis = findViewById(R.id.menu_bingkis);
        this.menu_bungkus = findViewById(R.id.menu_bungkus);
        this.menu_nusa_kita = findViewById(R.id.menu_nusa_kita);
        this.tv_jmlh_badge_pedagang = findViewById(R.id.tv_jmlh_badge_pedagang);
        // The Pedagang session is read from "share_sesssion" and the Bungkus session from
        // "share_sesssion_bungkus". File and key names must match whatever writes them.
        this.sharedPreferencesBadgePedagang = getSharedPreferences("share_sesssion", MODE_PRIVATE);
        // getString returns null for a missing key. The logged-out checks below rely on that.
        this.user_id_pedagang = this.sharedPreferencesBadgePedagang.getString("user_id", null);
        this.pasar_id_pedagang = this.sharedPreferencesBadgePedagang.getString("pasar_id", null);
        this.merchant_id_pedagang = this.sharedPreferencesBadgePedagang.getString("merchant_id", null);
        this.tv_jmlh_badge_bungkus = findViewById(R.id.tv_jmlh_badge_bungkus);
        this.sharedPreferencesBadgeBungkus = getSharedPreferences("share_sesssion_bungkus", MODE_PRIVATE);
        this.user_id_bungkus = this.sharedPreferencesBadgeBungkus.getString("user_id", null);
        this.restaurant_id_bungkus = this.sharedPreferencesBadgeBungkus.getString("restaurant_id", null);
        this.restaurant_name_bungkus = this.sharedPreferencesBadgeBungkus.getString("restaurant_name", null);
        // Status bar colouring needs API 21. On older devices the default status bar is left as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has no effect without this flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_white));
            // Dark status bar icons on the white status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Only fetch the badge counts for the services the user is logged in to
        if (this.user_id_pedagang == null && this.pasar_id_pedagang == null && this.merchant_id_pedagang == null) {
            // A service counts as logged out only when all three of its stored values are null.
            this.tv_jmlh_badge_pedagang.setVisibility(View.GONE);
            hitungJumlahPesananDalamProsesBungkus();
        } else if (this.user_id_bungkus == null && this.restaurant_id_bungkus == null && this.restaurant_name_bungkus == null) {
            this.tv_jmlh_badge_bungkus.setVisibility(View.GONE);
            hitungJumlahPesananDalamProsesPedagang();
        } else {
            hitungJumlahPesananDalamProsesPedagang();
            hitungJumlahPesananDalamProsesBungkus();
        }
        this.menu_pasar.setOnClickListener(this);
        this.menu_bingkis.setOnClickListener(this);
        this.menu_bungkus.setOnClickListener(this);
        this.menu_nusa_kita.setOnClickListener(this);
        System.out.println("user_id_pedagang => " + this.user_id_pedagang);
        System.out.println("pasar_id_pedagang => " + this.pasar_id_pedagang);
        System.out.println("merchant_id_pedagang => " + this.merchant_id_pedagang);
        System.out.println("user_id_bungkus => " + this.user_id_bungkus);
        System.out.println("restaurant_id_bungkus => " + this.restaurant_id_bungkus);
        System.out.println("restaurant_name_bungkus => " + this.restaurant_name_bungkus);
        SliderView sliderView = findViewById(R.id.imageSlider);
        // The slider takes its page count and images from AdapterSliderDashboard.
        sliderView.setSliderAdapter(new AdapterSliderDashboard(this));
        sliderView.setIndicatorAnimation(IndicatorAnimations.SLIDE);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // Each page stays for four seconds. startAutoCycle then starts timed paging with the
        // settings above.
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();
    }

    /**
     * Requests the Pedagang orders in process for the stored user, market and merchant ids, with a
     * fixed fourth argument "1", and updates the Pedagang badge from the reply. On a network
     * failure it schedules itself again after 5 seconds.
     */
    private void hitungJumlahPesananDalamProsesPedagang() {
        ApiClientPedagang.getInstance().pesananDalamProsesPedagang(this.user_id_pedagang, this.pasar_id_pedagang, this.merchant_id_pedagang, "1").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Error bodies are parsed as well, because the JSON code field decides the
                    // outcome, not the HTTP status. string() consumes the body, so it can be read
                    // only once.
                    String jsonData = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The code is compared as a string. A missing "code" key throws JSONException,
                    // which is caught below and leaves the badge unchanged.
                    String status = jsonObject.getString("code");
                    if (status.equals("200")) {
                        // getJSONArray throws JSONException if "data" is missing or is not an
                        // array.
                        Dashboard.jsonArray_pedagang = jsonObject.getJSONArray("data");
                        System.out.println(Dashboard.jsonArray_pedagang.length());
                        if (Dashboard.jsonArray_pedagang != null && Dashboard.jsonArray_pedagang.length() != 0 && !Dashboard.jsonArray_pedagang.equals("null")) {
                            // The badge shows the array length, e.g. 3 orders gives "3".
                            Dashboard.this.tv_jmlh_badge_pedagang.setText(Integer.toString(Dashboard.jsonArray_pedagang.length()));
                            Dashboard.this.tv_jmlh_badge_pedagang.setVisibility(View.VISIBLE);
                        } else {
                            Dashboard.this.tv_jmlh_badge_pedagang.setVisibility(View.GONE);
                        }
                    } else if (status.equals("400") || status.equals("600")) {
                        Dashboard.this.tv_jmlh_badge_pedagang.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retry after a pause until the request succeeds, while the Dashboard is open
                if (!Dashboard.this.isFinishing()) {
                    // Posting to the main looper runs the retry on the UI thread, like the
                    // callbacks. Each failure schedules exactly one new attempt.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Dashboard.this.hitungJumlahPesananDalamProsesPedagang();
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Requests the Bungkus orders in process using only the stored restaurant id. Unlike the
     * Pedagang request, the outcome is read from "status", and a failure shows a toast with no
     * retry.
     */
    private void hitungJumlahPesananDalamProsesBungkus() {
        ApiClientBungkus2.getInstance().pesananDalamProsesBungkus(this.restaurant_id_bungkus).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String jsonData = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    // Only "200" is handled. Any other status leaves the badge as it was.
                    if (status.equals("200")) {
                        Dashboard.jsonArray_bungkus = jsonObject.getJSONArray("data");
                        if (Dashboard.jsonArray_bungkus != null && Dashboard.jsonArray_bungkus.length() != 0 && !Dashboard.jsonArray_bungkus.equals("[]")) {
                            Dashboard.this.tv_jmlh_badge_bungkus.setText(Integer.toString(Dashboard.jsonArray_bungkus.length()));
                            Dashboard.this.tv_jmlh_badge_bungkus.setVisibility(View.VISIBLE);
                        } else {
                            Dashboard.this.tv_jmlh_badge_bungkus.setVisibility(View.GONE);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A null throwable message is concatenated as the text "null".
                Toast.makeText(Dashboard.this, "Gagal! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Each of the four menus is registered in onCreate with this
        // activity as its listener.
        switch (v.getId()) {
            case R.id.menu_bingkis:
                // This menu opens no screen. It only shows a not-available toast.
                Toast.makeText(this, "Layanan Belum Tersedia", Toast.LENGTH_SHORT).show();
                return;
            case R.id.menu_bungkus:
                startActivity(new Intent(this, LoginBungkus.class));
                // Called straight after startActivity so that the new screen slides up while this
                // one uses the nothing animation.
                overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
                return;
            case R.id.menu_nusa_kita:
                startActivity(new Intent(this, LoginNusakita.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
                return;
            case R.id.menu_pasar:
                startActivity(new Intent(this, LoginPedagang.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back does not close this activity. A new sheet is built on
        // each press and stored in the static field the sheet uses to dismiss itself.
        bottomSheetKeluarApp = new BottomSheetKeluarApp();
        bottomSheetKeluarApp.show(getSupportFragmentManager(), "opsiBottomSheet");
    }

    /**
     * Applies one colour resource id to both the status bar and the action bar. The status bar
     * part runs only on API 21 and up.
     */
    public void changeColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), color));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
    }
}
