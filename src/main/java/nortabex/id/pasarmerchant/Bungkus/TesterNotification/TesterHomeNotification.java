/*
 * Shows the restaurant id and name passed in the launching Intent and registers this device's
 * Firebase instance-id token for that restaurant through send_token. onCreate first reads the
 * extras into restaurant_id, which postToken sends with every request. It then asks Firebase for
 * the token asynchronously; on success the token is saved under token_tester in the TOKEN_FIREBASE
 * preferences and posted. The logout button posts null as the token and goes back to the login
 * screen.
 */
package nortabex.id.pasarmerchant.Bungkus.TesterNotification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus2;
import nortabex.id.pasarmerchant.R;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TesterHomeNotification extends AppCompatActivity {
    TextView tv_restaurant_id,tv_restaurant_nama;
    Button btn_keluar;
    /**
     * Set in onCreate before any postToken call, since every request sends it. It is null when the
     * Intent carries no restaurant_id extra.
     */
    String restaurant_id;
    SharedPreferences sharedPreferencesToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tester_home_notification);
        tv_restaurant_id = findViewById(R.id.tv_restaurant_id);
        tv_restaurant_nama = findViewById(R.id.tv_nama_restaurant);
        btn_keluar=findViewById(R.id.btn_logout);

        restaurant_id = getIntent().getStringExtra("restaurant_id");
        String restaurant_nama = getIntent().getStringExtra("restaurant_name");

        tv_restaurant_id.setText(restaurant_id);
        tv_restaurant_nama.setText(restaurant_nama);

        // The listener is bound to this activity, so it is dropped when the activity stops. It
        // stores the token and posts it.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(TesterHomeNotification.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();

                Log.e(" NEW TOKEN ", "token received");

                // The file name and key must match the read at the end of onCreate, or a later
                // launch will not find the saved token. apply() writes in the background without
                // blocking.
                SharedPreferences pref = getSharedPreferences("TOKEN_FIREBASE", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("token_tester", newToken);
                editor.apply();
                postToken(newToken);

            }
        });
        btn_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends null in place of a token for this restaurant. The request is only
                // enqueued, so the screen switches without waiting for its result.
                postToken(null);

                Intent intent = new Intent(TesterHomeNotification.this,TesterLoginNotificationActivity.class);
                startActivity(intent);
                // Calling finish() removes this screen, so pressing Back on the login screen does
                // not return here.
                finish();
            }
        });

        // The token fetch above completes asynchronously, so this posts a value saved on an
        // earlier run, if one is saved.
        sharedPreferencesToken = getSharedPreferences("TOKEN_FIREBASE",MODE_PRIVATE);
        String getToken = sharedPreferencesToken.getString("token_tester", null);
        if (getToken != null) {
            postToken(getToken);
        }
    }
    /**
     * A successful HTTP response shows the success toast; an error status, a transport or a
     * conversion failure shows the failure message.
     */
    private void postToken(String tokenfb){
        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, so the toasts can be shown directly.
        ApiClientBungkus2.getInstance().send_token(restaurant_id,tokenfb).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Toast.makeText(TesterHomeNotification.this,response.isSuccessful() ? "Berhasil kirim token" : "Gagal kirim token",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(TesterHomeNotification.this,"Gagal kirim token",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
