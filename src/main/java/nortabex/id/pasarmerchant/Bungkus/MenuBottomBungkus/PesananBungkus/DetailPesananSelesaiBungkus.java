/*
 * Shows the details of a finished order using only the string extras of the launching Intent:
 * order number, item count, status name, total, customer name and address. onCreate binds the
 * views, fills them from the extras, then calls lemparDataParameter. That method shows the
 * progress bar and blocks touches before it builds a Retrofit instance with a Gson converter for
 * the base URL returned by HostSetting.url. Closing the screen plays the same slide animation as
 * the in-process detail screen.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PesananBungkus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DetailPesananSelesaiBungkus extends AppCompatActivity {
    ImageView ic_back;
    private RecyclerView recyclerView;
    ProgressBar loadingProgressBar;
    Retrofit retrofit;
    Retrofit.Builder builder;

    TextView jmlh_item_pesanan, status_order, tv_total_harga, tv_no_order, tv_nama_pembeli, tv_alamat_pembeli;
    /**
     * Header values taken from the Intent. A missing extra is null; setText shows null as empty
     * text, but string concatenation shows it as "null".
     */
    String order_no, tgl_pesanan, customer_name, customer_phone_no, customer_address, order_status, order_status_name,
            total, jml_pesanan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_pesanan_selesai_bungkus);
        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingProgressBar = findViewById(R.id.loading_progress_priv);

        jmlh_item_pesanan = findViewById(R.id.tv_jml_item_pesanan);
        status_order = findViewById(R.id.status);
        tv_total_harga = findViewById(R.id.tv_total_harga);
        tv_no_order = findViewById(R.id.tv_order_id);
        tv_nama_pembeli = findViewById(R.id.tv_nama_pembeli);
        tv_alamat_pembeli = findViewById(R.id.tv_alamat_pembeli);

        Intent intent = getIntent();
        order_no = intent.getStringExtra("order_no");
        // The extra key is "tgl_pesan", not the field name, so callers must send it under that
        // key.
        tgl_pesanan = intent.getStringExtra("tgl_pesan");
        customer_name = intent.getStringExtra("customer_name");
        customer_phone_no = intent.getStringExtra("customer_phone_no");
        customer_address = intent.getStringExtra("customer_address");
        order_status = intent.getStringExtra("order_status");
        order_status_name = intent.getStringExtra("order_status_name");
        total = intent.getStringExtra("total");
        jml_pesanan = intent.getStringExtra("jml_pesanan");

        tv_no_order.setText("Pesanan #" + order_no);
        // The item count is used exactly as the caller sends it. For example, "5" gives "Detail
        // Pesanan (5 Pesanan)".
        jmlh_item_pesanan.setText("Detail Pesanan (" + jml_pesanan + " Pesanan)");
        status_order.setText(order_status_name);
        // The total is shown raw after the "Rp. " prefix, with no rupiah formatting. For example,
        // "15000" shows as "Rp. 15000".
        tv_total_harga.setText("Rp. " + total);
        tv_nama_pembeli.setText(customer_name);
        tv_alamat_pembeli.setText(customer_address);

        lemparDataParameter();

    }

    private void lemparDataParameter() {
        // showDialog sets FLAG_NOT_TOUCHABLE on the window, and only hideDialog clears it again.
        showDialog();

        new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Shows the spinner and makes the window ignore touches.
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
     * Adds the slide animation to every close, including the one from the back icon.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
