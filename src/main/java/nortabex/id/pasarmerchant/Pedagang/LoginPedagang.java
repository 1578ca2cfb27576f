/*
 * Handles the merchant sign-in screen, sending a phone number and password to a login endpoint.
 * onCreate first reads the stored session from the "share_sesssion" preferences; when
 * session_status is true it forwards the stored user fields to HomePedagang and closes this screen
 * straight away. Otherwise the login button runs prosesLogin, which checks the fields, sends a
 * LoginModelObject through Retrofit and branches on the code string in the reply. A "200" reply
 * stores the returned user fields and session flag in preferences, then opens HomePedagang with
 * the same values as extras. showLoading and hideLoading bracket the request so the window ignores
 * touches while it is running.
 */
package nortabex.id.pasarmerchant.Pedagang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.LoginModelObject;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginPedagang extends AppCompatActivity {

    //Untuk Snackbar
    RelativeLayout rootLayout;

    // Bahan Login
    EditText et_noTelp;
    EditText et_password;
    Button btnLogin;
    ProgressBar loadingProgressBar;

    // Untuk Shared Preferences
    public static SharedPreferences sharedpreferences;
    /**
     * Becomes true only after a "200" login has stored session_status.
     */
    Boolean session = false;
    String user_id, nama, pasar_id, no_telp, email, merchant_id;

    // Tombol tutup
    ImageView ic_close;

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_pedagang);

        rootLayout                  = findViewById(R.id.rootLayout);
        btnLogin                    = findViewById(R.id.btnLoginPedagang);
        et_noTelp                   = findViewById(R.id.et_notelp);
        et_password                 = findViewById(R.id.et_password);
        loadingProgressBar          = findViewById(R.id.loadingProgressBar);

        // Button Close
        ic_close = findViewById(R.id.x_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Session key Share Pereference
        sharedpreferences = getSharedPreferences("share_sesssion", Context.MODE_PRIVATE);
        // Every stored string defaults to null, which is what HomePedagang receives when a key was
        // never written.
        session           = sharedpreferences.getBoolean("session_status", false);
        user_id           = sharedpreferences.getString("user_id", null);
        no_telp           = sharedpreferences.getString("no_telp", null);
        nama              = sharedpreferences.getString("nama", null);
        email             = sharedpreferences.getString("email", null);
        pasar_id          = sharedpreferences.getString("pasar_id", null);
        merchant_id       = sharedpreferences.getString("merchant_id", null);

        // Intent
        if (session) {
            Intent intent = new Intent(LoginPedagang.this, HomePedagang.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("no_telp", no_telp);
            intent.putExtra("nama", nama);
            intent.putExtra("email", email);
            intent.putExtra("pasar_id", pasar_id);
            intent.putExtra("merchant_id", merchant_id);
            // The overridden finish applies its own exit animation; the call to
            // overridePendingTransition after startActivity then sets the transition for the
            // opened screen.
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
        }

        // Set even when a stored session has already started HomePedagang, because the activity is
        // still finishing at this point.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prosesLogin();
            }
        });

    }

    private void prosesLogin() {

        // The loading state starts before validation, so every failed check below must call
        // hideLoading to restore touches.
        showLoading();
        // A leading "0" is added to the trimmed input, so "8123456" is sent as "08123456"; the
        // empty checks below read the field itself, not this prefixed value.
        String noTelp     = "0" + et_noTelp.getText().toString().trim();
        String password   = et_password.getText().toString().trim();

        // Validate the fields, then send phone number and password to the server

        // Show Snackbar for any error in login
        if (TextUtils.isEmpty(et_noTelp.getText().toString()) && TextUtils.isEmpty(et_password.getText().toString().trim())) {
            hideLoading();
            Snackbar snackbar = Snackbar
                    .make(rootLayout, "No Hp dan kata sandi harus diisi.", Snackbar.LENGTH_SHORT);
            displaySnackBar(snackbar);

            // when phone number is not entered
        } else if (TextUtils.isEmpty(et_noTelp.getText().toString())) {
            hideLoading();

            Snackbar snackbar = Snackbar
                    .make(rootLayout, "No Hp harus diisi.", Snackbar.LENGTH_SHORT);

            displaySnackBar(snackbar);

            // when Password is not entered
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            hideLoading();

            Snackbar snackbar = Snackbar
                    .make(rootLayout, "Kata sandi harus diisi.", Snackbar.LENGTH_SHORT);

            displaySnackBar(snackbar);

        } else {

            LoginModelObject m = new LoginModelObject(noTelp, password);

            // API setup
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HostSetting.url("https://merchant.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface request = retrofit.create(RequestInterface.class);

            // enqueue runs the request off the main thread and delivers onResponse or onFailure
            // back on it.
            Call<LoginModelObject> call = request.login(m);
            call.enqueue(new Callback<LoginModelObject>() {
                @Override
                public void onResponse(Call<LoginModelObject> call, Response<LoginModelObject> response) {
                    hideLoading();
                    // An error response has no body
                    String input = response.body() != null ? response.body().getCode() : null;
                    if ("200".equals(input)) {

                        String id           = response.body().getId();
                        String no_telp      = response.body().getNo_telp();
                        String name         = response.body().getName();
                        String email        = response.body().getEmail();
                        String pasar_id     = response.body().getPasar_id();
                        String merchant_id  = response.body().getMerchant_id();

                        // commit writes synchronously, so the session is already stored when
                        // HomePedagang starts and any later launch of this screen skips the form.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("session_status", true);
                        editor.putString("user_id", id);
                        editor.putString("no_telp", no_telp);
                        editor.putString("nama", name);
                        editor.putString("email", email);
                        editor.putString("pasar_id", pasar_id);
                        editor.putString("merchant_id", merchant_id);
                        editor.commit();

                        Intent toHome = new Intent(LoginPedagang.this, HomePedagang.class);
                        toHome.putExtra("user_id", id);
                        toHome.putExtra("no_telp", no_telp);
                        toHome.putExtra("nama", name);
                        toHome.putExtra("email", email);
                        toHome.putExtra("pasar_id", pasar_id);
                        toHome.putExtra("merchant_id", merchant_id);

                        // The values passed as extras are the same ones just stored, so
                        // HomePedagang gets identical data whether it is reached by login or
                        // through a stored session.
                        startActivity(toHome);
                        finish();
                        Toast.makeText(LoginPedagang.this, "Selamat datang " + name, Toast.LENGTH_SHORT).show();

                    } else if ("400".equals(input)) {
                        Snackbar snackbar = Snackbar

                                .make(rootLayout, "No Hp atau kata sandi salah.", Snackbar.LENGTH_SHORT);
                        displaySnackBar(snackbar);
                    } else {

                        Snackbar snackbar = Snackbar
                                .make(rootLayout, "Aplikasi sedang dalam perbaikan", Snackbar.LENGTH_SHORT);
                        displaySnackBar(snackbar);
                    }
                }

                @Override
                public void onFailure(Call<LoginModelObject> call, Throwable t) {
                    hideLoading();
                    Toast.makeText(LoginPedagang.this, "Tidak ada koneksi internet..!", Toast.LENGTH_SHORT).show();
                }
            }); // End Login

        }   // End Else

    }   // End prosesLogin

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touch input, so the login button cannot
        // be tapped again while a request is pending.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void displaySnackBar(Snackbar snackbar) {
        View sbv = snackbar.getView();

        // Styles every snackbar the same way before showing it.
        sbv.setBackgroundColor(getResources().getColor(R.color.color_snack_bar));
        TextView snackBarTextView = sbv.findViewById(R.id.snackbar_text);
        // The font is loaded from assets on each call; createFromAsset throws if
        // stratos_regular.otf is missing from the assets.
        snackBarTextView.setTypeface(Typeface.createFromAsset(getAssets(), "stratos_regular.otf"));
        snackbar.show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }
}   // End Class
