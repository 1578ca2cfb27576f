/*
 * Shows the merchant's settings screen: name, phone and email from the fragment arguments, plus
 * entries that open the password and bank-data screens and a logout sheet. On first creation it
 * also fetches the merchant's bank record asynchronously and stores it in public static fields
 * that PengaturanUbahDataBank reads to prefill its form. The fetch method is static and works
 * through static references to the context, progress bar and refresh icon captured in init, so it
 * can be rerun from the bank screen after an update, but only once this fragment has been
 * initialized.
 */
package nortabex.id.pasarmerchant.Pedagang.Pengaturan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.LoginPedagang;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.Pesanan;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;

import maes.tech.intentanim.CustomIntent;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Pengaturan extends Fragment {

    // SHARED PREFERENCES INISIALISASI
    SharedPreferences sharedpreferences;

    private boolean isLoaded;
    private View tampilan;

    RelativeLayout btnKataSandi, btnDataBank, btnKeluar;
    TextView tv_nama, tv_no_telp, tv_email;

    private static Context context;
    private static ProgressBar loadingProgressBar;
    private static ImageView btn_refresh;
    LinearLayout ly_pengaturan;


    String user_id, no_telp, nama, email, pasar_id, merchant_id;

    private static Pengaturan pengaturan;


    /**
     * Filled by ambilJsonObjectDataBank; they are null until the first successful fetch and keep
     * their previous values when a later fetch fails.
     */
    public static String bank_name, bank_account_no, bank_account_name, bank_text;
    public static BottomSheetLogout bottomSheetLogout;

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; with no active network the first check short-circuits to false.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // isLoaded and tampilan cache the inflated view, so a later onCreateView on the same
        // instance returns that view without re-inflating or fetching again.
        if (!isLoaded) {
            tampilan = inflater.inflate(R.layout.fragment_pengaturan, container, false);
            init(tampilan);
            isLoaded = true;
        }
        return tampilan;
    }

    private void init(View view) {
        btn_refresh = view.findViewById(R.id.iv_refresh);
        ly_pengaturan = view.findViewById(R.id.ly_pengaturan);
        loadingProgressBar = view.findViewById(R.id.pb_ambil_data);
        // These static assignments must happen before ambilDataBanks, which uses the progress bar
        // immediately and the context and refresh icon in its callback.
        context = getActivity();
        pengaturan = this;
        ambilDataBanks();
        tampilkanLayourPengaturan();
    }

    public static void ambilDataBanks() {
        showloading();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant.market.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface request = retrofit.create(RequestInterface.class);
        // The ids come from Pesanan's static fields, not from this fragment's arguments, and a new
        // Retrofit instance is built on every call.
        Call<ResponseBody> call = request.spinnerDataBanks(Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                try {
                    // A non-2xx reply is read from the error body and parsed the same way; if it
                    // lacks a data key, the JSONException is printed and the bank fields are left
                    // unchanged.
                    String responAmbilDataBanks = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonObject = new JSONObject(responAmbilDataBanks);
                    // getString on a nested object returns its JSON text, so for a reply of
                    // {"data":{"bank_name":"X"}} it yields the inner object as a string, which
                    // ambilJsonObjectDataBank parses again.
                    ambilJsonObjectDataBank(jsonObject.getString("data"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                // The refresh icon appears only after a failed fetch; tapping it reruns the whole
                // request, including the loading indicator.
                btn_refresh.setVisibility(View.VISIBLE);
                Toast.makeText(context, "Perikasa koneksi internet anda!", Toast.LENGTH_SHORT).show();
                btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ambilDataBanks();
                    }
                });
            }
        });
    }

    private void tampilkanLayourPengaturan() {
        btn_refresh.setVisibility(View.GONE);
        ly_pengaturan.setVisibility(View.VISIBLE);

        tv_nama = tampilan.findViewById(R.id.tv_nama_pedagang);
        tv_no_telp = tampilan.findViewById(R.id.tv_no_telp_pedagang);
        tv_email = tampilan.findViewById(R.id.tv_email_pedagang);
        btnKataSandi = tampilan.findViewById(R.id.rl_kata_sandi);
        btnDataBank = tampilan.findViewById(R.id.rl_data_bank);
        btnKeluar = tampilan.findViewById(R.id.rl_keluar);

        loadingProgressBar = tampilan.findViewById(R.id.pb_ambil_data);
        // SHARED PREFERENCES INISIALISASI
        sharedpreferences = LoginPedagang.sharedpreferences;

        btnKataSandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PengaturanUbahKataSandi.class));
                CustomIntent.customType(getActivity(), "left-to-right");
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        btnDataBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PengaturanUbahDataBank.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btnKeluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetLogout = new BottomSheetLogout();
                // Shown through the child fragment manager, so the sheet is tied to this fragment
                // and its getActivity returns the same host activity.
                bottomSheetLogout.show(Pengaturan.this.getChildFragmentManager(), "opsiBottomSheet");
            }
        });

        // getArguments must be non-null here or this throws; a missing key just yields null for
        // that field.
        user_id = getArguments().getString("user_id");
        no_telp = getArguments().getString("no_telp");
        nama = getArguments().getString("nama");
        email = getArguments().getString("email");
        pasar_id = getArguments().getString("pasar_id");
        merchant_id = getArguments().getString("merchant_id");

        tv_nama.setText(nama);
        tv_no_telp.setText(no_telp);
        tv_email.setText(email);
    }

    /**
     * Keys are read in order and assignment stops at the first missing one: if bank_account_name
     * is absent, bank_name and bank_account_no are updated while bank_account_name and bank_text
     * keep their old values.
     */
    private static void ambilJsonObjectDataBank(String jsonObjectDataBank) {
        try {
            JSONObject object = new JSONObject(jsonObjectDataBank);

            bank_name = object.getString("bank_name");
            bank_account_no = object.getString("bank_account_no");
            bank_account_name = object.getString("bank_account_name");
            bank_text = object.getString("bank_text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both helpers use the static progress bar set in init, so they throw if called before the
     * fragment has built its view.
     */
    private static void showloading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }
}
