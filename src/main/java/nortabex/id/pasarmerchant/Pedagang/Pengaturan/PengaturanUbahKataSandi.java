/*
 * Lets the merchant change their password: three fields feed one TextWatcher that enables the
 * submit button once all hold text, and a tap runs a local match check before posting the old and
 * new passwords with the ids held statically in Pesanan. The reply body, whether the HTTP status
 * is success or error, goes through responJson, which clears the fields on a code of 200.
 * showDialog and hideDialog bracket the request by showing the progress bar and making the window
 * ignore touches, so any path that shows it must hide it again or the screen stays frozen.
 */
package nortabex.id.pasarmerchant.Pedagang.Pengaturan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterfaceAction;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.Pesanan;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PengaturanUbahKataSandi extends AppCompatActivity {
    EditText et_sandi_lama, et_sandi_baru, et_konfirmasi_sandi;
    Button btnUbahSandi;
    ImageView ic_back;
    /**
     * Set from the trimmed field text on each submit; the watcher reads the views directly, never
     * these fields.
     */
    String sandi_lama, sandi_baru, konfirmasi_sandi;
    RelativeLayout rootLayout;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pengaturan_ubah_kata_sandi);

        loadingProgressBar = findViewById(R.id.progress_bar);
        rootLayout = findViewById(R.id.rootLayout);
        ic_back = findViewById(R.id.iv_back);
        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_sandi_lama = findViewById(R.id.et_kata_sandi_lama);
        et_sandi_lama.addTextChangedListener(textWatcher);
        et_sandi_baru = findViewById(R.id.et_kata_sandi_baru);
        et_sandi_baru.addTextChangedListener(textWatcher);
        et_konfirmasi_sandi = findViewById(R.id.et_konfirmasi_sandi);
        et_konfirmasi_sandi.addTextChangedListener(textWatcher);

        btnUbahSandi = findViewById(R.id.btn_ubah_kata_sandi);
        // Starts disabled because all three fields are empty at creation; after that only the
        // watcher toggles it.
        btnUbahSandi.setEnabled(false);
        btnUbahSandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionTambahDagangan();
            }
        });
    }

    /**
     * Called from the button; the progress block goes up first, so the early exit below and the
     * callbacks must each take it down.
     */
    private void actionTambahDagangan() {
        showDialog();

        sandi_lama = et_sandi_lama.getText().toString().trim();
        sandi_baru = et_sandi_baru.getText().toString().trim();
        konfirmasi_sandi = et_konfirmasi_sandi.getText().toString().trim();

        // Compares trimmed values. For example, new "abc1 " and confirm "abc1" both trim to "abc1"
        // and proceed. New "abc1" and confirm "abc2" stop here, and no request is sent.
        if (!sandi_baru.equals(konfirmasi_sandi)) {
            hideDialog();
            panggilSnackBar(Snackbar.make(rootLayout, "Gagal..!  Konfirmasi kata sandi tidak sama", Snackbar.LENGTH_SHORT));
            return;
        }

        // A fresh Retrofit client is built on every tap, with the base URL passed through
        // HostSetting.url.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterfaceAction client = retrofit.create(RequestInterfaceAction.class);
        // The ids, the old password and the new password are sent; the confirmation value is not.
        Call<ResponseBody> call = client.pengaturanUbahKataSandi(Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id, sandi_lama, sandi_baru);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Non-2xx replies are read from errorBody, so server errors still reach
                    // responJson as JSON text; string() consumes the body and can throw
                    // IOException.
                    String is = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    responJson(is);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(PengaturanUbahKataSandi.this, "Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void responJson(String response_auth) {

        try {
            JSONObject jsonObject = new JSONObject(response_auth);
            // Android's getString coerces values, so a numeric 200 and the text "200" both match
            // below; a missing code key throws and lands in the catch.
            String code = jsonObject.getString("code");

            if (code.equals("200")) {
                hideDialog();

                // Clearing the fields fires the watcher, which disables the button again until the
                // user types anew.
                et_sandi_lama.setText("");
                et_sandi_baru.setText("");
                et_konfirmasi_sandi.setText("");

                Snackbar snackbar = Snackbar.make(rootLayout, "Kata sandi berhasil diubah", Snackbar.LENGTH_SHORT);
                // Changing background color and message font
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.colorHijauBerhasil));
                TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "stratos_regular.otf"));
                snackbar.show();

            } else {

                hideDialog();
                // Any code other than 200 shows the same text as the local mismatch check, styled
                // by panggilSnackBar.
                Snackbar snackbar = Snackbar.make(rootLayout, "Gagal..!  Konfirmasi kata sandi tidak sama", Snackbar.LENGTH_SHORT);
                panggilSnackBar(snackbar);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives a snackbar the dark background and the bundled stratos font from assets, then shows
     * it; the success path styles its own snackbar green instead.
     */
    private void panggilSnackBar(Snackbar snackbar) {
        View view = snackbar.getView();
        view.setBackgroundColor(getResources().getColor(R.color.colorUIHitam));
        TextView textView = view.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "stratos_regular.otf"));
        snackbar.show();
    }

    /**
     * Initialised with the instance, so it exists before onCreate attaches it to the three fields.
     * On each keystroke it rereads all three. The old password is checked untrimmed while the
     * other two are trimmed, so an old password of only spaces counts as filled, but a new one of
     * only spaces does not.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String sandi_lama = PengaturanUbahKataSandi.this.et_sandi_lama.getText().toString();
            String sandi_baru = PengaturanUbahKataSandi.this.et_sandi_baru.getText().toString().trim();
            String konfirmasi_sandi = PengaturanUbahKataSandi.this.et_konfirmasi_sandi.getText().toString().trim();

            if (!TextUtils.isEmpty(sandi_lama) && !TextUtils.isEmpty(sandi_baru) && !TextUtils.isEmpty(konfirmasi_sandi)) {
                btnUbahSandi.setBackgroundResource(R.drawable.detail);
                btnUbahSandi.setEnabled(true);
            } else {
                btnUbahSandi.setEnabled(false);
                btnUbahSandi.setBackgroundResource(R.drawable.btn_disable);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Passing FLAG_NOT_TOUCHABLE as both value and mask sets just that bit, so the window
        // drops all touches, repeat taps included, while the request runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
