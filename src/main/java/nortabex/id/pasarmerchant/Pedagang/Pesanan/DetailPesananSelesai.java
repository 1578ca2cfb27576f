/*
 * Shows a finished order: header text comes from intent extras, and a single request loads the
 * order's item rows into a list. The request uses the ids held statically in Pesanan and the order
 * number from the intent. showDialog raises the progress bar and touch block before the request,
 * and responDataJson or onFailure lowers it. Rows are parsed by hand with org.json into the same
 * model and adapter that the in-process order screen uses.
 */
package nortabex.id.pasarmerchant.Pedagang.Pesanan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.AdapterPedagang.DetailPesananDalamProsesAdapter;
import nortabex.id.pasarmerchant.Pedagang.AdapterPedagang.DetailPesananSelesaiAdapter;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananDalamProsesModelArray;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananSelesaiModelArray;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.DetailPesananSelesaiModelObject;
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

public class DetailPesananSelesai extends AppCompatActivity {
    ImageView ic_back;
    DetailPesananDalamProsesAdapter mAdapter;
    private RecyclerView recyclerView;
    private DetailPesananSelesaiAdapter adapter;
    private ArrayList<DetailPesananSelesaiModelArray> dataPesananSelesai;
    private ArrayList<DetailPesananDalamProsesModelArray> mItemList;
    String order_no, jml_pesanan, tgl_pesanan, customer_name, customer_phone_no, customer_address, total, order_status, order_status_name;
    TextView status_order, tv_total_harga, tv_no_order, tv_nama_pembeli, tv_alamat_pembeli, jmlh_item_pesanan;
    ProgressBar loadingProgressBar;

    DetailPesananSelesaiModelObject parameter;
    Retrofit retrofit;
    RequestInterface client;
    Retrofit.Builder builder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_pesanan_selesai);

        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Needed before the reply arrives, since responDataJson appends to it; it is never cleared
        // between calls.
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

        Intent intent = getIntent();
        // A missing extra yields null, which concatenation prints as the word null, e.g. "Rp.
        // null" for a missing total.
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
        // Unlike the in-process screen, this one shows the status name on its own, with no prefix.
        status_order.setText(order_status_name);
        tv_total_harga.setText("Rp. " + total);
        tv_nama_pembeli.setText(customer_name);
        tv_alamat_pembeli.setText(customer_address);

        lemparDataParameter();
    }

    /**
     * Builds a fresh Retrofit client with the base URL passed through HostSetting.url and sends
     * the order number read in onCreate, so it must run after the extras are read.
     */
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
                    // Non-2xx replies are read from errorBody and parsed the same way; a failure
                    // in string() is logged, and responDataJson is not reached.
                    String jsonData = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    responDataJson(jsonData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no HTTP reply arrives at all, such as on a lost connection; it lowers
                // the block itself because responDataJson will not run.
                hideDialog();
                Toast.makeText(DetailPesananSelesai.this, "Gagal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void responDataJson(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            // Android's getString coerces values, so a code sent as the number 200 or as the text
            // "200" matches below.
            String code = jsonObject.getString("code");

            // Runs for any code that parsed, so the touch block lifts on any server reply that
            // parses. If parsing fails, the catch below lifts it.
            hideDialog();

            if (code.equals("200")) {
                // Every key read below must exist in each item. A missing one throws, ends the
                // loop and skips the adapter, so rows added before it are not shown.
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);

                    String id = jo.getString("id");
                    String pasar_id = jo.getString("pasar_id");
                    // These locals shadow the order_no and total fields, so the header data stays
                    // as read from the intent.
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

            // Built for any parsed code; for a code other than 200, the list is empty on the first
            // call, so the screen shows no rows.
            mAdapter = new DetailPesananDalamProsesAdapter(this, mItemList);
            recyclerView.setAdapter(mAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            hideDialog();
        }

    }

    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Using the same bit as value and mask sets only FLAG_NOT_TOUCHABLE, so the window drops
        // touches until hideDialog clears it.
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
        // Slides the screen out to the right after it finishes; the back icon reaches here through
        // finish().
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
