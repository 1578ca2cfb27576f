/*
 * Shows the details of one wrap order that is still in process. The header fields come from the
 * string extras of the launching Intent, and the item list is fetched from the API using the order
 * id and HomeBungkus.restaurant_id. onCreate binds the views, reads the extras and fills the
 * header, then calls parsingDetailPesananDalamProses. That method shows the progress bar and
 * blocks touches until the Retrofit callback hides it again. Parsed items collect in dataModel,
 * which is handed to a new DetailPesananDalamProsesAdapterBungkus for the RecyclerView, and finish
 * is overridden so every close plays a slide animation.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PesananBungkus;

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

import nortabex.id.pasarmerchant.Bungkus.AdapterBungkus.DetailPesananDalamProsesAdapterBungkus;
import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus2;
import nortabex.id.pasarmerchant.Bungkus.CollectionMethodBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.DetailPesananDalamProsesModelBungkus;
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

public class DetailPesananDalamProsesBungkus extends AppCompatActivity {
    ImageView ic_back;
    private RecyclerView recyclerView;
    DetailPesananDalamProsesAdapterBungkus mAdapter;
    ProgressBar loadingProgressBar;

    TextView tv_no_order, tv_nama_pembeli, tv_nama_driver, tv_no_telp_driver, tv_jmlh_item_pesanan, tv_status_order, tv_total_harga;
    /**
     * Item rows for the RecyclerView. The list is created once in onCreate and only appended to
     * inside the response callback.
     */
    private ArrayList<DetailPesananDalamProsesModelBungkus> dataModel;
    /**
     * Header values copied from the Intent extras, where an absent key leaves the field null. Only
     * id is sent to the API, as the order key.
     */
    String id, order_no, status_id, driver_id, driver_name, driver_phone, customer_id, customer_name, customer_phone, subtotal, commission, total, created_at, updated_at;
    private Button btnAntarPesanan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_pesanan_dalam_proses_bungkus);
        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadingProgressBar = findViewById(R.id.loading_progress_priv);
        tv_no_order = findViewById(R.id.tv_order_id);
        tv_nama_pembeli = findViewById(R.id.tv_nama_pembeli);
        tv_nama_driver = findViewById(R.id.tv_nama_driver);
        tv_no_telp_driver = findViewById(R.id.tv_no_telp_driver);
        tv_jmlh_item_pesanan = findViewById(R.id.tv_jml_item_pesanan);
        tv_status_order = findViewById(R.id.tv_status_order);
        tv_total_harga = findViewById(R.id.tv_total_harga);

        dataModel = new ArrayList<DetailPesananDalamProsesModelBungkus>();

        // getStringExtra returns null for a missing key, so a missing order_no would show as
        // "Pesanan #null" below.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        order_no = intent.getStringExtra("order_no");
        status_id = intent.getStringExtra("status_id");
        driver_id = intent.getStringExtra("driver_id");
        driver_name = intent.getStringExtra("driver_name");
        driver_phone = intent.getStringExtra("driver_phone");
        customer_id = intent.getStringExtra("customer_id");
        customer_name = intent.getStringExtra("customer_name");
        customer_phone = intent.getStringExtra("customer_phone");
        subtotal = intent.getStringExtra("subtotal");
        commission = intent.getStringExtra("commission");
        total = intent.getStringExtra("total");
        created_at = intent.getStringExtra("created_at");
        updated_at = intent.getStringExtra("updated_at");

        tv_no_order.setText("Pesanan #" + order_no);
        tv_nama_driver.setText(driver_name);
        tv_no_telp_driver.setText(driver_phone);
        tv_nama_pembeli.setText(customer_name);
        // The header total is the Intent value formatted by
        // CollectionMethodBungkus.convertToRupiah, not a sum of the fetched items.
        tv_total_harga.setText(CollectionMethodBungkus.convertToRupiah(total));

        // Writes every extra to standard output, which Android sends to logcat.
        System.out.println(id);
        System.out.println(order_no);
        System.out.println(status_id);
        System.out.println(driver_id);
        System.out.println(driver_name);
        System.out.println(driver_phone);
        System.out.println(customer_id);
        System.out.println(customer_name);
        System.out.println(customer_phone);
        System.out.println(subtotal);
        System.out.println(commission);
        System.out.println(total);
        System.out.println(created_at);
        System.out.println(updated_at);

        // This must run after the extras are read, because the request uses id.
        parsingDetailPesananDalamProses();
    }

    /**
     * Sends the request with enqueue, so it runs off the main thread. On Android, Retrofit
     * delivers these callbacks on the main thread, so the views can be updated directly. Both
     * callbacks call hideDialog first, which makes the window touchable again whatever the
     * outcome.
     */
    private void parsingDetailPesananDalamProses() {
        showDialog();
        ApiClientBungkus2.getInstance().detailPesananDalamProses(id, HomeBungkus.restaurant_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideDialog();
                        try {
                            // On a non-2xx reply the error body is read instead, so the server's
                            // JSON with its own code field is still parsed. string() consumes the
                            // body, so it can be read only once.
                            String myResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            JSONObject json = new JSONObject(myResponse);
                            // org.json's getString turns a number into text, so both "200" and 200
                            // in the JSON match here.
                            if (json.getString("code").equals("200")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                // The heading counts array entries. For example, three items give
                                // "Detail Pesanan (3 Pesanan)".
                                tv_jmlh_item_pesanan.setText("Detail Pesanan (" + Integer.toString(jsonArray.length()) + " Pesanan)");
                                // An empty array only shows a toast and adds nothing to dataModel.
                                if(jsonArray.length() == 0||jsonArray==null||jsonArray.equals("null")){
                                    Toast.makeText(DetailPesananDalamProsesBungkus.this,"Item pesanan tidak ada!",Toast.LENGTH_SHORT).show();
                                }else {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // These locals hide the activity's subtotal and total
                                        // fields, which keep their Intent values. getString throws
                                        // JSONException when a key is missing, which stops the
                                        // loop and skips the adapter setup below.
                                        String subtotal = jsonObject.getString("subtotal");
                                        String total = jsonObject.getString("total");
                                        String order_id = jsonObject.getString("order_id");
                                        String item_id = jsonObject.getString("item_id");
                                        String item_name = jsonObject.getString("item_name");
                                        String quantity = jsonObject.getString("quantity");
                                        String note = jsonObject.getString("note");
                                        String price = jsonObject.getString("price");
                                        dataModel.add(new DetailPesananDalamProsesModelBungkus(subtotal, total, order_id,
                                                item_id, item_name, quantity, note, price));
                                    }
                                }
                            }
                                // This runs after the code check, so any reply that parses,
                                // including a non-200 one, installs a new adapter over the current
                                // contents of dataModel.
                                mAdapter = new DetailPesananDalamProsesAdapterBungkus(DetailPesananDalamProsesBungkus.this
                                        , dataModel);
                                recyclerView.setAdapter(mAdapter);
                            } catch(IOException e){
                                e.printStackTrace();
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure (Call < ResponseBody > call, Throwable t){
                            hideDialog();
                            Toast.makeText(DetailPesananDalamProsesBungkus.this, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches, including the back icon, until
     * hideDialog clears it.
     */
    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Plays slide_in_left and slide_out_right on every close, including the one from the back
     * icon.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
