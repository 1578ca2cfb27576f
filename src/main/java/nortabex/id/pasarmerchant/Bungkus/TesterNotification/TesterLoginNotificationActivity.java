/*
 * A login screen with two buttons, each of which logs in one fixed account through loginBungkus.
 * If the JSON status of the reply is 200, it opens TesterHomeNotification with restaurant_id and
 * restaurant_name taken from the data object, then closes itself. A progress bar is shown when a
 * request starts and hidden in every callback. The two click handlers are copies that differ only
 * in the account, so any change to the parsing must be made in both.
 */
package nortabex.id.pasarmerchant.Bungkus.TesterNotification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TesterLoginNotificationActivity extends AppCompatActivity {
    Button btn_dev,btn_ivan;
    /**
     * Visible only between a button click and the callback of that request. showLoading and
     * hideLoading are the only code that changes it.
     */
    ProgressBar loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tester_login_notification);

        btn_dev = findViewById(R.id.btn_dev);
        btn_ivan = findViewById(R.id.btn_ivan);
        loading = findViewById(R.id.pb_loading);
        btn_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is shown before the request is queued. Both onResponse and onFailure
                // hide it first, so it is hidden whatever the outcome.
                showLoading();
                ApiClientBungkus.getInstance().loginBungkus("dev@merchant.example", "PASSWORD_PLACEHOLDER").enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideLoading();
                        // Declared outside the try block so that the else branch can print the raw
                        // reply.
                        String respon = null;
                        try {
                            // Reads the body on a 2xx response and the error body otherwise, so a
                            // JSON error reply is parsed the same way. string() consumes the
                            // stream, so the body can be read only once.
                            respon = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                            JSONObject jsonObject = new JSONObject(respon);
                            // org.json coerces a numeric status to text, so both "status":200 and
                            // "status":"200" pass. A value such as "401" falls through to the else
                            // branch. A missing status key throws JSONException instead.
                            String status = jsonObject.getString("status");
                            if(status.equals("200")) {
                                // data is read as a string and then parsed again. getString turns
                                // a nested object into its JSON text, and a JSON-encoded string
                                // parses the same way, so both forms work.
                                String dataString = jsonObject.getString("data");
                                JSONObject JSdata = new JSONObject(dataString);
                                String restaurant_name = JSdata.getString("restaurant_name");
                                // If either key is missing, the JSONException skips the
                                // navigation, and the user sees no message, only a printed stack
                                // trace.
                                String restaurant_id = JSdata.getString("restaurant_id");

                                Intent intent = new Intent(TesterLoginNotificationActivity.this, TesterHomeNotification.class);

                                intent.putExtra("restaurant_id", restaurant_id);
                                intent.putExtra("restaurant_name", restaurant_name);

                                // Calling finish() after starting the next screen keeps the login
                                // screen off the back stack.
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(TesterLoginNotificationActivity.this,"Username dan Password salah!",Toast.LENGTH_SHORT).show();
                                System.out.println("Username dan Password salah!");
                                System.out.println(respon);
                            }


                        } catch (IOException e) {
                            // Read and parse failures are only printed. The bar is already hidden,
                            // so the screen returns to idle with no toast.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Called for transport errors such as no connection or a timeout. HTTP
                        // error codes reach onResponse instead.
                        hideLoading();
                        Toast.makeText(TesterLoginNotificationActivity.this,"GAGAL!",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Same flow as the first button with a different account, so keep the two handlers in
        // step.
        btn_ivan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                ApiClientBungkus.getInstance().loginBungkus("tester@merchant.example", "PASSWORD_PLACEHOLDER").enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideLoading();
                        String respon = null;
                        try {
                            respon = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                            JSONObject jsonObject = new JSONObject(respon);
                            String status = jsonObject.getString("status");
                            if(status.equals("200")) {
                                String dataString = jsonObject.getString("data");
                                JSONObject JSdata = new JSONObject(dataString);
                                String restaurant_name = JSdata.getString("restaurant_name");
                                String restaurant_id = JSdata.getString("restaurant_id");

                                Intent intent = new Intent(TesterLoginNotificationActivity.this, TesterHomeNotification.class);

                                intent.putExtra("restaurant_id", restaurant_id);
                                intent.putExtra("restaurant_name", restaurant_name);

                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(TesterLoginNotificationActivity.this,"Username dan Password salah!",Toast.LENGTH_SHORT).show();
                                System.out.println("Username dan Password salah!");
                                System.out.println(respon);
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoading();
                        Toast.makeText(TesterLoginNotificationActivity.this,"GAGAL!",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * Called only from the click handlers, which run on the main thread, so no thread switch is
     * needed.
     */
    private void showLoading(){
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        loading.setVisibility(View.GONE);
    }
}
