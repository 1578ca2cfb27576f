/*
 * Shows the merchant settings screen and handles logout. The view is inflated once and cached.
 * init stores the progress bar, session preferences, context and instance in static fields, then
 * wires four rows that open the operating hours, item availability and password screens or the
 * logout sheet. Those static fields let BottomSheetLogoutBungkus and the asynchronous post_token
 * callback reach this fragment, so init must have run before either is used. On a "200" reply,
 * post_token clears the session keys, opens LoginBungkus and finishes HomeBungkus.activity.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus2;
import nortabex.id.pasarmerchant.Bungkus.LoginBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PengaturanBungkusFragment extends Fragment {

    private View tampilan;
    /**
     * Bank details, null until ambilJsonObjectDataBank parses them; public and static so they can
     * be read without a fragment instance.
     */
    public static String bank_name = null, bank_account_no = null, bank_account_name= null, bank_text = null;
    /**
     * Taken from LoginBungkus.sessionBungkus in init; static so the logout paths can edit the
     * session without an instance.
     */
    private static SharedPreferences sessionBungkus;
    /**
     * Static so showloading and hideLoading can be called from the logout sheet and the network
     * callback; assigned in init and again in tampilkanLayourPengaturan from the same cached view.
     */
    private static ProgressBar loadingProgressBar;
    public final Context activity = getActivity();
    final PengaturanBungkusFragment pengaturanBungkusFragment = this;
    /**
     * Replaced on each logout tap; BottomSheetLogoutBungkus dismisses itself through this field.
     */
    public static BottomSheetLogoutBungkus bottomSheetLogoutBungkus;

    /**
     * From getContext in init; post_token uses it for its toasts and to start LoginBungkus.
     */
    private static Context context;
    private static PengaturanBungkusFragment pengaturan;
    private boolean isLoaded;

    LinearLayout btnJamOperasional, btnKataSandi, btnKeluar, btn_ketersediaan_item;
    LinearLayout ly_pengaturan;
    TextView tv_nama, tv_email;
    Handler handler;

    /**
     * True only when an active network exists and reports both available and connected; with no
     * active network, the first check short-circuits to false.
     */
    public static boolean checkInternetConnection(Context context){
        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return con_manager.getActiveNetworkInfo() != null && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected();

    }

    SharedPreferences sharedpreferences;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call inflates and wires the view; later calls reuse it, so init and the click
        // listeners run once per fragment instance.
        if (tampilan== null) {
            tampilan = inflater.inflate(R.layout.pengaturan_bungkus_fragment,container,false);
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

    /**
     * Static fields are set before anything else so the static helpers have what they need;
     * ambilDataBanks runs before the rows are wired.
     */
    private void init (View view){
        ly_pengaturan = view.findViewById(R.id.ly_pengaturan);
        loadingProgressBar = view.findViewById(R.id.loading_progress_bar);
        sessionBungkus = LoginBungkus.sessionBungkus;
        context = getContext();
        pengaturan = this;

        ambilDataBanks();

        tampilkanLayourPengaturan();
    }

    private void tampilkanLayourPengaturan(){
        ly_pengaturan.setVisibility(View.VISIBLE);
        tv_nama = tampilan.findViewById(R.id.tv_nama_pedagang);
        tv_email = tampilan.findViewById(R.id.tv_email_pedagang);
        btnJamOperasional = tampilan.findViewById(R.id.ll_jam_operasional);
        btn_ketersediaan_item = tampilan.findViewById(R.id.ll_ketersediaan_item);
        btnKataSandi = tampilan.findViewById(R.id.ll_ganti_sandi);
        btnKeluar = tampilan.findViewById(R.id.ll_keluar);
        loadingProgressBar = tampilan.findViewById(R.id.loading_progress_bar);
        sharedpreferences = LoginBungkus.sessionBungkus;

        // Each row sets itself selected and a Handler clears that 50 ms later, giving a brief
        // pressed highlight, then opens its screen with a slide-in-from-right transition.
        btnJamOperasional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnJamOperasional.setSelected(true);
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnJamOperasional.setSelected(false);
                    }
                }, 50);
                startActivity(new Intent(getActivity(), PengaturanJamOperasionalBungkus.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_ketersediaan_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_ketersediaan_item.setSelected(true);
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_ketersediaan_item.setSelected(false);
                    }
                }, 50);
                startActivity(new Intent(getActivity(), PengaturanKetersediaanItem.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btnKataSandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnKataSandi.setSelected(true);
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnKataSandi.setSelected(false);
                    }
                }, 50);
                Intent intent = new Intent(getActivity(), PengaturanUbahKataSandiBungkus.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // Logout opens a confirmation sheet on the child fragment manager instead of a new screen,
        // and stores it where the sheet can dismiss itself.
        btnKeluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnKeluar.setSelected(true);
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnKeluar.setSelected(false);
                    }
                }, 50);
                bottomSheetLogoutBungkus = new BottomSheetLogoutBungkus();
                bottomSheetLogoutBungkus.show(getChildFragmentManager(), "opsiBottomSheet");
            }
        });

        // Read when the view is first built; since the view is cached, later changes to these
        // HomeBungkus values are not shown by this instance.
        tv_nama.setText(HomeBungkus.restaurant_name);
        tv_email.setText(HomeBungkus.email);
    }

    /**
     * Marks the session logged out, nulls the six identity keys that post_token also clears, and
     * opens LoginBungkus; commit writes synchronously, so the login screen starts with the cleared
     * values already stored.
     */
    private static void clearSharedPreferencesLogin(){
        SharedPreferences.Editor et = sessionBungkus.edit();
        et.putBoolean("session_status_bungkus",false);
        et.putString("identity", null);
        et.putString("email", null);
        et.putString("username", null);
        et.putString("user_id", null);
        et.putString("restaurant_id", null);
        et.putString("restaurant_name", null);
        et.commit();

        Intent intent = new Intent(context, LoginBungkus.class);
        context.startActivity(intent);
    }

    /**
     * Sends temp as the token for HomeBungkus.restaurant_id; logout passes null. Success is the
     * JSON "code" field equal to "200". Any other code, or a failed connection, shows a toast and
     * leaves the session untouched.
     */
    public static void post_token(final String temp) {
        ApiClientBungkus2.getInstance().send_token(HomeBungkus.restaurant_id, temp).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The error body is parsed too, so a non-2xx reply with a JSON code is handled
                    // by the same checks.
                    String responseData = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonRESULTS = new JSONObject(responseData);
                    final String token = jsonRESULTS.getString("code");
                    if (token.equals("200")) {
                        // Same keys as clearSharedPreferencesLogin, cleared inline before the
                        // spinner is hidden and the login screen opened.
                        SharedPreferences.Editor et = sessionBungkus.edit();
                        et.putBoolean("session_status_bungkus",false);
                        et.putString("identity", null);
                        et.putString("email", null);
                        et.putString("username", null);
                        et.putString("user_id", null);
                        et.putString("restaurant_id", null);
                        et.putString("restaurant_name", null);
                        et.commit();
                        hideLoading();
                        Intent intent = new Intent(context, LoginBungkus.class);
                        context.startActivity(intent);
                        // Closes the home activity so it is not left behind LoginBungkus.
                        HomeBungkus.activity.finish();
                    } else {
                        hideLoading();
                        Toast.makeText(context, "Error! Terjadi kesalahan!", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    Toast.makeText(context, "Error! Terjadi kesalahan!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The session stays, and logout can be tapped again.
                hideLoading();
                Toast.makeText(context, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the four bank fields in order from a JSON object. A missing key throws at that field,
     * so the fields before it hold new values and the rest keep their old ones, and the exception
     * is only printed.
     */
    private static void ambilJsonObjectDataBank(String jsonStringDataBank){
        try {
            JSONObject jsonObjectDataBank = new JSONObject(jsonStringDataBank);

            bank_name = jsonObjectDataBank.getString("bank_name");

            bank_account_no = jsonObjectDataBank.getString("bank_account_no");

            bank_account_name = jsonObjectDataBank.getString("bank_account_name");

            bank_text = jsonObjectDataBank.getString("bank_text");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the static bar stored by init, so it needs a created view; the logout sheet calls it
     * just before post_token.
     */
    public static void showloading(){
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(){
        loadingProgressBar.setVisibility(View.GONE);
    }

    public static void ambilDataBanks(){}

}
