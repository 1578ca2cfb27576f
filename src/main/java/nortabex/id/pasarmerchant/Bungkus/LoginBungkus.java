/*
 * Login screen for the merchant app. When a saved session exists it goes straight to HomeBungkus;
 * otherwise it posts the typed username and password with Retrofit and stores the returned user
 * and restaurant fields in the "share_sesssion_bungkus" preferences before opening HomeBungkus. It
 * also hosts the forgot-password flow, whose bottom sheet calls the static
 * kirimEmailForgotPassword. The static fields thisActivity, rootLayout and loadingProgressBar are
 * assigned in onCreate and used by the static loading, snackbar and forgot-password methods, so
 * onCreate must run before any of those are called.
 */
package nortabex.id.pasarmerchant.Bungkus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus;
import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginBungkus extends AppCompatActivity {

    EditText et_nama_pengguna;
    EditText et_kata_sandi;
    Button btnLoginBungkus;
    /**
     * Static so the static helpers can reach it; it holds the progress bar of the most recently
     * created instance.
     */
    static ProgressBar loadingProgressBar;
    /**
     * Used by the static methods for the window, assets, toasts and input service; reassigned on
     * each onCreate.
     */
    static Activity thisActivity;
    static RelativeLayout rootLayout;
    TextView btn_register;
    TextView btn_lupa_password;
    TextInputLayout textInputLayout;
    /**
     * Public and static, so any class can reach the session store once onCreate has assigned it.
     */
    public static SharedPreferences sessionBungkus;
    /**
     * True when an earlier successful login saved a session; it drives the redirect in onCreate.
     */
    Boolean dataSessionBungkus = false;
    String identity;
    String username;
    String email;
    String user_id;
    String restaurant_id;
    String restaurant_name;

    /**
     * Set by the forgot-password link before the sheet is shown; the sheet dismisses itself
     * through this reference.
     */
    public static BottomSheetChangePasswordBungkus bottomSheetChangePasswordBungkus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_bungkus);

        rootLayout = findViewById(R.id.rootLayout);
        thisActivity = this;
        et_nama_pengguna = findViewById(R.id.et_nama_pengguna);
        et_kata_sandi = findViewById(R.id.et_kata_sandi);
        btnLoginBungkus = findViewById(R.id.btn_login_bungkus);
        loadingProgressBar = findViewById(R.id.progressBar);
        btn_register = findViewById(R.id.tv_register);
        btn_lupa_password = findViewById(R.id.tv_lupa_password);
        textInputLayout = findViewById(R.id.txt_input_layout);

        //get session
        sessionBungkus    = getSharedPreferences("share_sesssion_bungkus",MODE_PRIVATE);
        dataSessionBungkus = sessionBungkus.getBoolean("session_status_bungkus",false);
        identity = sessionBungkus.getString("identity",null);
        username = sessionBungkus.getString("username",null);
        email = sessionBungkus.getString("email",null);
        user_id = sessionBungkus.getString("user_id",null);
        restaurant_id = sessionBungkus.getString("restaurant_id",null);
        restaurant_name = sessionBungkus.getString("restaurant_name",null);

        // With a saved session the stored fields are passed straight to HomeBungkus and this
        // screen is finished, though the rest of onCreate still runs on the finishing activity.
        if (dataSessionBungkus){
            Intent i = new Intent(this,HomeBungkus.class);
            i.putExtra("identity",identity);
            i.putExtra("username",username);
            i.putExtra("email",email);
            i.putExtra("user_id",user_id);
            i.putExtra("restaurant_id",restaurant_id);
            i.putExtra("restaurant_name",restaurant_name);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_up,R.anim.nothing);
        }
        //Menutup activity login
        ImageView img_close = findViewById(R.id.x_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Action Button Login
        btnLoginBungkus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //memunculkan loading
                showLoading();


                String et_username = et_nama_pengguna.getText().toString().trim();
                String et_password = et_kata_sandi.getText().toString().trim();



                // Emptiness is tested on the raw text, while the trimmed values above are what get
                // sent, so a field holding only spaces passes this check.
                if (TextUtils.isEmpty(et_nama_pengguna.getText().toString())){
                    //hilangkan loading
                    hideLoading();
                    et_nama_pengguna.setError("Masukan email kamu!");
                    et_nama_pengguna.requestFocus();
                }else if (TextUtils.isEmpty(et_kata_sandi.getText().toString())){
                    //hilangkan loading
                    hideLoading();
                    et_kata_sandi.setError("Masukan kata sandi kamu!");
                    et_kata_sandi.requestFocus();
                }else {
                    // A new Retrofit client is built on each tap, unlike the forgot-password
                    // request, which uses ApiClientBungkus.getInstance().
                    Retrofit retrofit2 = new Retrofit.Builder()
                            .baseUrl(HostSetting.url("https://app.shop.example/api/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    //Request API
                    IApiBungkus iApiBungkus = retrofit2.create(IApiBungkus.class);
                    //Connect Object Call
                    Call<ResponseBody> call = iApiBungkus.loginBungkus(et_username,et_password);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Loading is cleared before parsing, so a parsing failure still leaves
                            // the screen usable.
                            hideLoading();
                            try {
                                // Non-2xx replies are read from the error body so a JSON error
                                // status from the server is still parsed. string() consumes the
                                // body, so it is read only once.
                                String responString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                                responJsonApiLoginBungkus(responString);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            //hilangkan loading
                            hideLoading();
                            // Any transport failure is reported to the user as a connectivity
                            // problem.
                            Toast.makeText(LoginBungkus.this,"Periksa koneksi internet anda!",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        //move to register
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginBungkus.this, RegisterBungkusActivity.class));
                overridePendingTransition(R.anim.slide_in_up,R.anim.nothing);
            }
        });

        //Move to lupa password
        btn_lupa_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is created on each tap and stored in the static field that the sheet
                // uses to dismiss itself.
                bottomSheetChangePasswordBungkus = new BottomSheetChangePasswordBungkus();
                bottomSheetChangePasswordBungkus.show(getSupportFragmentManager(),"changePasswordBungkus");
            }
        });
    }

    /**
     * Parses the login reply. A "status" of "200" carries a nested "data" object whose six fields
     * are saved and forwarded to HomeBungkus; "400" means wrong credentials, and any other status
     * shows a generic error. A missing key or malformed JSON throws JSONException, which is only
     * logged, so the user sees no message.
     */
    private void responJsonApiLoginBungkus(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            //Ambil value dari json
            String code = jsonObject.getString("status");
            // getString returns numbers as text too, so both 200 and "200" from the server match.
            if (code.equals("200")){
                //ambil value dari json parse jadi json pada array
                String dataResult = jsonObject.getString("data");
                JSONObject jsonObject1 = new JSONObject(dataResult);

                //data result
                String userIdentity = jsonObject1.getString("identity");
                String userName = jsonObject1.getString("username");
                String userEmail = jsonObject1.getString("email");
                String userId = jsonObject1.getString("user_id");
                String userRestaurantId = jsonObject1.getString("restaurant_id");
                String userRestaurantName = jsonObject1.getString("restaurant_name");

                SharedPreferences.Editor editor = sessionBungkus.edit();
                editor.putBoolean("session_status_bungkus",true);
                editor.putString("identity",userIdentity);
                editor.putString("username",userName);
                editor.putString("email",userEmail);
                editor.putString("user_id",userId);
                editor.putString("restaurant_id",userRestaurantId);
                editor.putString("restaurant_name",userRestaurantName);
                // commit writes synchronously, so the session flag is stored before HomeBungkus
                // starts and the next launch of this screen redirects.
                editor.commit();

                //Move to homepage bungkus
                Intent i = new Intent(this,HomeBungkus.class);
                i.putExtra("identity",userIdentity);
                i.putExtra("username",userName);
                i.putExtra("email",userEmail);
                i.putExtra("user_id",userId);
                i.putExtra("restaurant_id",userRestaurantId);
                i.putExtra("restaurant_name",userRestaurantName);
                Toast.makeText(this,"Login Berhasil! \nSelamat Datang "+userRestaurantName,Toast.LENGTH_SHORT).show();
                startActivity(i);
                finish();
            }else if (code.equals("400")){
                Toast.makeText(this,"Nama pengguna atau kata sandi anda salah!",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"Terjadi Kesalahan",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Loading Progress Bar
    private static void showLoading(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        thisActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    private static void hideLoading(){
        loadingProgressBar.setVisibility(View.GONE);
        thisActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the back button and the close icon, goes through here and gets the
        // slide-down animation.
        overridePendingTransition(R.anim.no_animation,R.anim.slide_down);
    }

    /*
    * Area untuk mengirim request send email forgot password
    * */
    public static void kirimEmailForgotPassword(String email_pengguna){
        showLoading();
        ApiClientBungkus.getInstance()
                .forgotPasswordBungkus(email_pengguna)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        hideLoading();
                        try {
                            String responString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            JSONObject jsonObject = new JSONObject(responString);
                            String dataCode = jsonObject.getString("code");
                            if (dataCode.equals("200")){
                                snackBar("Berhasil! Silahkan periksa email anda.",1);
                            }else if (dataCode.equals("600")){
                                snackBar("Gagal ! Email tidak ditemukan.",2);
                            }else {
                                Toast.makeText(LoginBungkus.thisActivity, "Terjadi kesalahan.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        hideLoading();
                        Toast.makeText(LoginBungkus.thisActivity, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //SNACK BAR
    private static void snackBar(String message, int check){
        final Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_INDEFINITE);
        // Warna latar belakang snackbar
        View snackBarView = snackbar.getView();
        if (check == 1){
            snackBarView.setBackgroundResource(R.color.colorHijau);
        }else {
            snackBarView.setBackgroundResource(R.color.colorOrangeNotif);
        }
        TextView snackTextView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        snackTextView.setTypeface(Typeface.createFromAsset(LoginBungkus.thisActivity.getAssets(),"stratos_regular.otf"));
        snackbar.show();
        //Hide Keyboard
        InputMethodManager imm = (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        //setDismiss
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                snackbar.dismiss();
            }
        },3000);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the overridden finish so it gets the slide-down exit animation.
        finish();
    }
}
