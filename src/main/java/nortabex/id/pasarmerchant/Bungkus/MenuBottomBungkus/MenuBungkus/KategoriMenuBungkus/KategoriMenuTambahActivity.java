/*
 * Creates a new menu category from a typed name and an active or inactive choice, then closes and
 * asks KategoriMenuFragment to reload. onCreate wires the back button, the spinner and the save
 * button. Save rejects an empty name and otherwise calls actionEditDagangan, which posts to
 * tambahMenuKategoriList with the restaurant id from HomeBungkus. While that request runs,
 * showDialog shows the progress bar and blocks touches, and hideDialog undoes this in both
 * callbacks.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.KategoriMenuBungkus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KategoriMenuTambahActivity extends AppCompatActivity {
    ImageView ic_back, btn_delete_dagangan;
    String status;
    Spinner spinnerkategori;

    String category_id, merchant_id, category_name, category_description;

    private Button btnSimpanEditDagangan;

    public EditText et_nama_category;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_kategori_menu_tambah);

        ic_back = findViewById(R.id.iv_back);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSimpanEditDagangan = findViewById(R.id.btnSimpanEditDagangan);

        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        et_nama_category = findViewById(R.id.et_nama_category);
        spinnerkategori = findViewById(R.id.sp_kategori);

        // The order fixes the value sent: Aktif at index 1 of the count, and Tidak Aktif at index
        // 1 becomes 2.
        List<String> listSpinnerKategori = new ArrayList<String>();
        listSpinnerKategori.add("Aktif");
        listSpinnerKategori.add("Tidak Aktif");
        ArrayAdapter<String> HariArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, listSpinnerKategori);
        // No selection is set, so the spinner starts at index 0, Aktif.
        spinnerkategori.setAdapter(HariArrayAdapter);

        btnSimpanEditDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces is not empty and is accepted.
                if (TextUtils.isEmpty(et_nama_category.getText().toString())) {
                    Toast.makeText(KategoriMenuTambahActivity.this, "Mohon masukan nama kategori", Toast.LENGTH_SHORT).show();
                } else {
                    actionEditDagangan();
                }
            }
        });
    }

    private void deleteDaganganAction() {

        showDialog();
        final String baseUrl = HostSetting.url("https://app.shop-beta.example/api/");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


    }

    /**
     * Unlike the edit screen, no category_id is sent. The reply counts as success only when its
     * status field is the string "200".
     */
    private void actionEditDagangan() {

        showDialog();
        final String baseUrl = HostSetting.url("https://app.shop-alpha.example/api/");

        final String category_name = et_nama_category.getText().toString();
        // spinner position 0 = "Aktif" is sent as status 1
        final int selectedId = spinnerkategori.getSelectedItemPosition() + 1;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        IApiBungkus akses = retrofit.create(IApiBungkus.class);
        Call<ResponseBody> loginCall = akses.tambahMenuKategoriList(HomeBungkus.restaurant_id, category_name, selectedId);

        loginCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hideDialog();

                JSONObject jsonObject;
                try {

                    // An error reply is read from errorBody, so a non-2xx response with a JSON
                    // body is parsed the same way.
                    String objects = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    jsonObject = new JSONObject(objects);
                    // Any other status leaves the screen open with no message, so save can be
                    // tapped again.
                    if (jsonObject.getString("status").equals("200")) {
                        Toast.makeText(KategoriMenuTambahActivity.this, "Berhasil Tambah Kategori", Toast.LENGTH_SHORT).show();
                        finish();
                        // Called after finish. The static loader works on the fragment's stored
                        // views, not on this activity.
                        KategoriMenuFragment.lemparDataParameter();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Unlike the edit screen, this failure toast does not include the throwable's message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(KategoriMenuTambahActivity.this, "Gagal! Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // shows the progress bar and blocks touches while a request runs
    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The back icon and a successful save both leave through this override, so they share the same
     * slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
