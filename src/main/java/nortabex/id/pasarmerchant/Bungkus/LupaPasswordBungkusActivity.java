/*
 * Standalone forgot-password screen. The trimmed email is checked for emptiness and sent through
 * ApiClientBungkus.getInstance().forgotPasswordBungkus, and the reply's "code" field decides the
 * feedback. It uses the same layout as the LoginBungkus bottom sheet and the same reply codes, but
 * keeps its own instance-based loading and snackbar helpers. Loading here only toggles the
 * progress bar and does not block touches, so the button can be tapped again while a request is
 * pending.
 */
package nortabex.id.pasarmerchant.Bungkus;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import nortabex.id.pasarmerchant.R;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LupaPasswordBungkusActivity extends AppCompatActivity {

    EditText et_email;
    Button btn_submit;
    ImageView iv_back;
    RelativeLayout rl_relative_layout;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lupa_password_bungkus);

        et_email = findViewById(R.id.et_email);
        btn_submit = findViewById(R.id.btn_submit_lupa_password);
        iv_back = findViewById(R.id.iv_back);
        rl_relative_layout = findViewById(R.id.rl_relative_layout);
        progressBar = findViewById(R.id.progressBar);

        //Control action button

        //Submit email button
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so no request is made and only a toast is
                // shown.
                if (TextUtils.isEmpty(et_email.getText().toString().trim())){
                    Toast.makeText(LupaPasswordBungkusActivity.this,"Masukan alamat email kamu",Toast.LENGTH_SHORT).show();
                }else {
                    kirimEmailForgotPassword();
                }
            }
        });

        //Back button
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /*
     * Area untuk mengirim request send email forgot password
     * */
    private void kirimEmailForgotPassword(){

        // Loading is shown before the call and cleared first in both callbacks.
        showLoading();
        //get value
        String email_pengguna = et_email.getText().toString().trim();

        ApiClientBungkus.getInstance()
                .forgotPasswordBungkus(email_pengguna)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        hideLoading();
                        try {
                            // The error body is read for non-2xx replies so the server's JSON code
                            // is still checked.
                            String responString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            JSONObject jsonObject = new JSONObject(responString);
                            String dataCode = jsonObject.getString("code");
                            // On "200" the field is cleared after the green snackbar; "600" means
                            // no account was found for that email.
                            if (dataCode.equals("200")){
                                snackBar("Berhasil ! Silahkan periksa email anda.",1);
                                et_email.setText("");
                            }else if (dataCode.equals("600")){
                                snackBar("Gagal ! Email tidak ditemukan.",2);
                            }else {
                                // Any other code falls through to a generic toast; JSON or read
                                // errors are only logged.
                                Toast.makeText(LupaPasswordBungkusActivity.this, "Terjadi kesalahan.", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(LupaPasswordBungkusActivity.this, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //SNACK BAR
    private void snackBar(String message, int check){
        // Green for check 1 and orange otherwise, as in LoginBungkus.snackBar. Unlike that
        // version, no timed dismissal is scheduled, so the indefinite bar stays until something
        // else dismisses it.
        final Snackbar snackbar = Snackbar.make(rl_relative_layout, message, Snackbar.LENGTH_INDEFINITE);
        // Warna latar belakang snackbar
        View snackBarView = snackbar.getView();
        if (check == 1){
            snackBarView.setBackgroundResource(R.color.colorHijau);
        }else {
            snackBarView.setBackgroundResource(R.color.colorOrangeNotif);
        }
        TextView snackTextView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        snackTextView.setTypeface(Typeface.createFromAsset(getAssets(),"stratos_regular.otf"));
        snackbar.show();
        //Hide Keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rl_relative_layout.getWindowToken(), 0);
    }

    //Loading
    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
    }
    private void hideLoading(){
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the back icon, slides out to the right.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
