/*
 * Shows an order that is still being handled. Header text comes from intent extras, and then two
 * requests run in parallel: one fills the item list, the other fills the driver name and phone.
 * Both use the ids held statically in Pesanan plus the order number from the intent, and both
 * raise the same progress bar and touch block. Only the item-list path lowers it, in
 * responDataJson or onFailure. Reply bodies are read whatever the HTTP status and are parsed by
 * hand with org.json.
 */
package nortabex.id.pasarmerchant.Pedagang.Pesanan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.AdapterPedagang.DetailPesananDalamProsesAdapter;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananDalamProsesModelArray;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DetailPesananDalamProses extends AppCompatActivity {
    ImageView ic_back;
    DetailPesananDalamProsesAdapter mAdapter;
    private RecyclerView recyclerView;
    private ArrayList<DetailPesananDalamProsesModelArray> mItemList;
    private Button btnAntarPesanan;
    /**
     * Copied from the intent in onCreate; order_no is the key for both requests, and the rest only
     * feed header text.
     */
    String order_no, jml_pesanan, tgl_pesanan, customer_name, customer_phone_no, customer_address, total, order_status, order_status_name;
    TextView status_order, tv_total_harga, tv_no_order, tv_nama_pembeli, tv_alamat_pembeli, jmlh_item_pesanan;
    TextView tv_nama_driver, tv_no_telp_pengantar;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_pesanan_dalam_proses);

        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before either request so responDataJson has a list to append to; it is never
        // cleared, so each call to that method adds to what is already there.
        mItemList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadingProgressBar = findViewById(R.id.progress_bar);
        jmlh_item_pesanan = findViewById(R.id.tv_jml_item_pesanan);
        status_order = findViewById(R.id.status);
        tv_total_harga = findViewById(R.id.tv_total_harga);
        tv_no_order = findViewById(R.id.tv_order_id);
        tv_nama_pembeli = findViewById(R.id.tv_nama_pembeli);
        tv_alamat_pembeli = findViewById(R.id.tv_alamat_pembeli);
        tv_nama_driver = findViewById(R.id.tv_nama_pengantar);
        tv_no_telp_pengantar = findViewById(R.id.tv_no_telp_pengantar);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and string concatenation then shows the
        // word null in the header, e.g. "Pesanan #null".
        order_no = intent.getStringExtra("order_no");
        tgl_pesanan = intent.getStringExtra("tgl_pesan");
        customer_name = intent.getStringExtra("customer_name");
        customer_phone_no = intent.getStringExtra("customer_phone_no");
        customer_address = intent.getStringExtra("customer_address");
        order_status = intent.getStringExtra("order_status");
        order_status_name = intent.getStringExtra("order_status_name");
        total = intent.getStringExtra("total");
        jml_pesanan = intent.getStringExtra("jml_pesanan");


        tv_no_order.setText("Pesanan #" + order_no);
        jmlh_item_pesanan.setText("Detail Pesanan (" + jml_pesanan + " Pesanan)");
        status_order.setText("Pesanan kamu " + order_status_name);
        tv_total_harga.setText("Rp. " + total);
        tv_nama_pembeli.setText(customer_name);
        tv_alamat_pembeli.setText(customer_address);


        // Both calls are asynchronous and return at once, so their callbacks may arrive in either
        // order.
        lemparDataParameter();
        ambilDataDriver();

    }

    /**
     * Reads the first element of the data array for the driver. An empty array makes
     * getJSONObject(0) throw, and the catch only logs it, so the driver labels keep whatever the
     * layout set.
     */
    private void ambilDataDriver() {
        showDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface client = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = client.ambilDataDriver(Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id, order_no);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // Error statuses are read from errorBody, so a server error with a JSON body
                    // is parsed like a success.
                    String jsonData = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject object = new JSONObject(jsonData);
                    String code = object.getString("code");
                    String status = object.getString("status");
                    String message = object.getString("data");

                    JSONArray jsonArray = object.getJSONArray("data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String driver_name = jsonObject.getString("driver_name");
                    String driver_phone_no = jsonObject.getString("driver_phone_no");

                    System.out.println("Makan");
                    System.out.println(driver_name);
                    System.out.println(driver_phone_no);


                    // Android's getString turns a JSON null into the text null, so this branch
                    // runs when both values are JSON null. If only one of them is null, the else
                    // branch shows that one as the literal text.
                    if (driver_name.equals("null") && driver_phone_no.equals("null")){
                        tv_nama_driver.setText("Sedang mencari driver");
                        tv_no_telp_pengantar.setText("");

                    }else{
                        tv_nama_driver.setText(driver_name);
                        tv_no_telp_pengantar.setText(driver_phone_no);
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shows a toast only; lowering the touch block is left to the item-list path.
                Toast.makeText(DetailPesananDalamProses.this, "Gagal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void lemparDataParameter() {
        showDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface client = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = client.detailPesanan(Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id, order_no);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Same read as in the driver request; an IOException from string() is logged,
                    // and responDataJson does not run.
                    String jsonData = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    responDataJson(jsonData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(DetailPesananDalamProses.this, "Gagal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the main thread, where Retrofit on Android delivers callbacks. As an activity
     * method, its this is the activity the adapter needs.
     */
    private void responDataJson(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            String code = jsonObject.getString("code");

            // Runs for any code that parsed, so the touch block lifts on success and on a server
            // error alike. If parsing fails, the catch below lifts it.
            hideDialog();

            if (code.equals("200")) {
                // Each item must have every key read below. One missing key throws, ends the loop
                // and skips setting the adapter, so the list shows nothing, not even the items
                // already added.
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);

                    String id = jo.getString("id");
                    String pasar_id = jo.getString("pasar_id");
                    // These locals shadow the order_no and total fields, so the header values keep
                    // the intent data.
                    String order_no = jo.getString("order_no");
                    String merchant_id = jo.getString("merchant_id");
                    String merchant_name = jo.getString("merchant_name");
                    String item_id = jo.getString("item_id");
                    String item_name = jo.getString("item_name");
                    String quantity = jo.getString("quantity");
                    String unit = jo.getString("unit");
                    String subtotal = jo.getString("subtotal");
                    String total = jo.getString("total");
                    String item_barcode = jo.getString("item_barcode");
                    String is_packing = jo.getString("is_packing");
                    String packing_at = jo.getString("packing_at");
                    String created_at = jo.getString("created_at");

                    mItemList.add(new DetailPesananDalamProsesModelArray(id, pasar_id, order_no, merchant_id, merchant_name, item_id, item_name, quantity, unit, subtotal, total, item_barcode, is_packing, packing_at, created_at));
                }
            }

            // Set for any parsed code. A code other than 200 adds no rows and leaves whatever the
            // list already held, which on the first call is an empty list.
            mAdapter = new DetailPesananDalamProsesAdapter(this, mItemList);
            recyclerView.setAdapter(mAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            hideDialog();
        }

    }

    /**
     * Uses FLAG_NOT_TOUCHABLE as value and mask, setting only that bit, so the whole window
     * ignores touches until hideDialog clears it.
     */
    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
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
        // Plays a slide-right exit after finishing; the back icon reaches it through finish().
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
