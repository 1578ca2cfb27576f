/*
 * Changes the merchant's password. The screen checks three input fields, then sends the old and
 * new password with HomeBungkus.identity and reacts to the "status" text in the JSON reply. During
 * the request a progress bar shows and the window ignores touches; each callback undoes both.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PengaturanUbahKataSandiBungkus extends AppCompatActivity {

    EditText et_sandi_lama;
    EditText et_sandi_baru;
    EditText et_konfirmasi_sandi;
    Button btnUbahSandi;
    ProgressBar loadingProgressBar;
    ImageView ic_back;

    /**
     * These are filled from the fields only when a request is sent.
     */
    String sandi_lama, sandi_baru, konfirmasi_sandi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pengaturan_ubah_kata_sandi_bungkus);

        loadingProgressBar = findViewById(R.id.pbLoadingIndicator);

        ic_back = findViewById(R.id.iv_back);

        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_sandi_lama = findViewById(R.id.et_kata_sandi_lama);
        et_sandi_baru = findViewById(R.id.et_kata_sandi_baru);
        et_konfirmasi_sandi = findViewById(R.id.et_konfirmasi_sandi);

        btnUbahSandi = findViewById(R.id.btn_ubah_kata_sandi);
        btnUbahSandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and only the first problem is reported. Input is trimmed, so
                // a field holding only spaces counts as empty.
                if (et_sandi_lama.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Masukan Kata Sandi Lama", Toast.LENGTH_SHORT).show();

                } else if (et_sandi_baru.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Masukan Kata Sandi Baru", Toast.LENGTH_SHORT).show();

                } else if (et_konfirmasi_sandi.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Masukan Konfirmasi Kata Sandi Baru", Toast.LENGTH_SHORT).show();

                } else if (et_sandi_baru.getText().toString().trim().equals(et_konfirmasi_sandi.getText().toString().trim())) {
                    actionTambahDagangan();
                } else {
                    Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Konfirmasi kata sandi baru tidak sama", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }


    /**
     * Sends the change request. The confirmation value is read but not sent, since it was only
     * needed for the earlier match. showDialog blocks touches until a callback calls hideDialog.
     */
    private void actionTambahDagangan() {
        showDialog();

        sandi_lama = et_sandi_lama.getText().toString().trim();
        sandi_baru = et_sandi_baru.getText().toString().trim();
        konfirmasi_sandi = et_konfirmasi_sandi.getText().toString().trim();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(HostSetting.url("https://service.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IApiBungkus iApiBungkus = retrofit.create(IApiBungkus.class);
        retrofit2.Call<ResponseBody> call = iApiBungkus.gantiKataSandi(HomeBungkus.identity, sandi_lama, sandi_baru);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                hideDialog();
                try {

                    // Error bodies are parsed the same way, so the server's "status" text decides
                    // the message even on non-2xx replies.
                    String jsonresponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                    JSONObject jsonObject = new JSONObject(jsonresponse);
                    String kode = jsonObject.getString("status");
                    // If "msg" is missing, JSONException is thrown and no toast is shown at all.
                    String msg = jsonObject.getString("msg");


                    // The status is compared as text: "200" shows success and closes the screen,
                    // "400" shows a change failure, and any other value shows a generic error.
                    if (kode.equals("200")) {
                        Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Berhasil! Ganti Kata Sandi", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (kode.equals("400")) {
                        Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Gagal! Ganti Kata Sandi", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Gagal! Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

                hideDialog();
                // The throwable's message is appended to tell the user why the connection failed.
                Toast.makeText(PengaturanUbahKataSandiBungkus.this, "Koneksi Gagal! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads the key "code" rather than "status". "200" closes the screen with a success toast and
     * any other value shows a generic error. Bad JSON is only logged.
     */
    private void responJson(String jsonResponse) {

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);

            String kode = jsonObject.getString("code");


            if (kode.equals("200")) {

                finish();
                Toast.makeText(this, "Berhasil..!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Gagal! Terjadi kesalahan", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches, so the button cannot be pressed
     * again while a request is pending.
     */
    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);

        // This must run in both callbacks; if it didn't, the screen would stay unresponsive.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }


    @Override
    public void finish() {
        // The slide runs back the way the settings screens open.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
