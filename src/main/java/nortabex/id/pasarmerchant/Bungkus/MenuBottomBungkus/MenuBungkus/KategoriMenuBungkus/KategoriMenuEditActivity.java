/*
 * Edits or deletes one menu category whose fields arrive as intent extras, then asks
 * KategoriMenuFragment to reload its list. onCreate reads the extras, fills the name field and the
 * status spinner, and wires the back, delete and save controls. Delete first shows a confirmation
 * dialog and only then runs deleteDaganganAction. Both requests go through Retrofit with the
 * restaurant id held in HomeBungkus.restaurant_id and block touches through showDialog until a
 * response or failure arrives. On success each one closes the screen before refreshing the
 * fragment.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.KategoriMenuBungkus;

import android.app.Dialog;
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

public class KategoriMenuEditActivity extends AppCompatActivity {
    ImageView ic_back, btn_delete_dagangan;
    String status;
    Spinner spinnerkategori;

    /**
     * Copies of the intent extras; category_id identifies the row in both the delete and the edit
     * request.
     */
    String category_id, merchant_id, category_name, category_description;

    private Button btnSimpanEditDagangan;

    public EditText et_nama_category;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_kategori_menu_edit);

        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        btnSimpanEditDagangan = findViewById(R.id.btnSimpanEditDagangan);

        btn_delete_dagangan = findViewById(R.id.iv_delete_dagangan);
        btn_delete_dagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on each tap, so the listeners below belong only to this
                // instance.
                final Dialog dialog = new Dialog(KategoriMenuEditActivity.this);
                dialog.setContentView(R.layout.popup_delete_bungkus);

                Button btnBatal = dialog.findViewById(R.id.btn_batal);
                Button btnHapus = dialog.findViewById(R.id.btn_hapus);

                btnBatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnHapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request only starts here and runs asynchronously, so the dialog
                        // closes at once while the progress bar stays until the reply arrives.
                        deleteDaganganAction();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        et_nama_category = findViewById(R.id.et_nama_category);
        spinnerkategori = findViewById(R.id.sp_kategori);

        // These keys must match what KategoriMenuFragment.onItemClick puts. A missing key yields
        // null, which leaves the name field empty and, for status, selects index 1.
        category_id = getIntent().getStringExtra("category_id");
        merchant_id = getIntent().getStringExtra("merchant_id");
        category_name = getIntent().getStringExtra("category_name");
        category_description = getIntent().getStringExtra("category_description");
        status = getIntent().getStringExtra("status");

        // The name is prefilled here and the spinner below from status ("publish" is active).
        et_nama_category.setText(category_name);

        // The list order fixes the mapping used on save: index 0 is Aktif and index 1 is Tidak
        // Aktif.
        List<String> listSpinnerKategori= new ArrayList<String>();
        listSpinnerKategori.add("Aktif");
        listSpinnerKategori.add("Tidak Aktif");
        ArrayAdapter<String> HariArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,listSpinnerKategori);
        spinnerkategori.setAdapter(HariArrayAdapter);
        // Only the exact string "publish" selects index 0. Any other value, including null,
        // selects index 1.
        spinnerkategori.setSelection("publish".equals(status) ? 0 : 1);

        btnSimpanEditDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty name is rejected. A name made only of spaces passes
                // TextUtils.isEmpty and is sent as typed.
                if (TextUtils.isEmpty(et_nama_category.getText().toString())) {
                    Toast.makeText(KategoriMenuEditActivity.this, "Mohon masukan nama kategori", Toast.LENGTH_SHORT).show();
                } else {
                    actionEditDagangan();
                }
            }
        });
    }

    /**
     * Sends category_id with the restaurant id to category_delete. Success is a top-level status
     * equal to "success", and any other status shows the failure toast.
     */
    private void deleteDaganganAction() {

        showDialog();
        final String baseUrl = HostSetting.url("https://app.shop-alpha.example/api/");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        IApiBungkus akses = retrofit.create(IApiBungkus.class);
        Call<ResponseBody> loginCall = akses.category_delete(category_id, HomeBungkus.restaurant_id);
        loginCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before parsing, so touches come back even when the parsing below throws.
                hideDialog();
                try {
                    JSONObject jsonObject;
                    // A non-2xx reply is read from errorBody. For example, a 400 carrying a JSON
                    // status of failure still reaches the else branch and shows the failure toast.
                    String objects = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    jsonObject = new JSONObject(objects);
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(KategoriMenuEditActivity.this, "Berhasil! Hapus Kategori", Toast.LENGTH_SHORT).show();
                        // finish runs before the reload. lemparDataParameter is static and works
                        // on the fragment's stored views, so it does not need this activity to
                        // stay open.
                        finish();
                        KategoriMenuFragment.lemparDataParameter();
                    } else {
                        Toast.makeText(KategoriMenuEditActivity.this, "Gagal! Hapus kategori", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(KategoriMenuEditActivity.this, "Gagal Koneksi! " +t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the restaurant id, the typed name, the status derived from the spinner and category_id
     * to editMenuKategoriList. Unlike delete, success here is a status field equal to the string
     * "200".
     */
    private void actionEditDagangan() {

        showDialog();
        final String baseUrl = HostSetting.url("https://app.shop-alpha.example/api/");

        // This local hides the field of the same name, so the extra received at start is left
        // unchanged and only the typed text is sent.
        final String category_name = et_nama_category.getText().toString();
        // spinner position 0 = "Aktif" is sent as status 1
        final int selectedId = spinnerkategori.getSelectedItemPosition()+1;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        IApiBungkus akses = retrofit.create(IApiBungkus.class);
        Call<ResponseBody> loginCall = akses.editMenuKategoriList(HomeBungkus.restaurant_id, category_name, selectedId, category_id);

        loginCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hideDialog();

                JSONObject jsonObject;
                try {

                    String objects = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    jsonObject = new JSONObject(objects);
                    // Any other status value shows no message and keeps the screen open for
                    // another try.
                    if (jsonObject.getString("status").equals("200")) {
                        Toast.makeText(KategoriMenuEditActivity.this, "Berhasil Edit Kategori", Toast.LENGTH_SHORT).show();
                        finish();
                        KategoriMenuFragment.lemparDataParameter();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion failures land here, and the throwable's message is
                // appended to the toast.
                hideDialog();
                Toast.makeText(KategoriMenuEditActivity.this, "Gagal Koneksi! " +t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    // shows the progress bar and blocks touches while a request runs
    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clears the flag that showDialog set. Each request calls this once, in onResponse or in
     * onFailure.
     */
    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The back icon and a successful request both leave through this override, so they share the
     * slide-back animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
