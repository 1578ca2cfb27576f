/*
 * Shows a restaurant's weekly opening hours as a list loaded from the server, and opens the
 * per-day editor when a row is tapped. onCreate binds the views, stores the instance in a static
 * field and then calls the static loader. The loader enqueues a Retrofit call keyed by
 * HomeBungkus.restaurant_id. On status "200" it refills dataModel and attaches a fresh adapter.
 * Pull-to-refresh and the per-day editor's successful save both call the same static loader, which
 * works only after onCreate has set thisActivity.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nortabex.id.pasarmerchant.Bungkus.AdapterBungkus.PengaturanListJamOperasionalAdapter;
import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.ModelListJadwalOperasionalBungkus;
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

public class PengaturanJamOperasionalBungkus extends AppCompatActivity implements PengaturanListJamOperasionalAdapter.OnItemClickListener,
SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    PengaturanListJamOperasionalAdapter adapter;
    ImageView iv_back;
    ProgressBar loadingProgressBar;
    /**
     * Static handle to the most recently created instance; the static loader reaches every view
     * and the row list through it, so it must be assigned before the loader first runs.
     */
    private static PengaturanJamOperasionalBungkus thisActivity;
    private int index_row = -1;
    /**
     * Row data in display order; onItemClick indexes it by the tapped adapter position, so the two
     * must stay in step.
     */
    ArrayList<ModelListJadwalOperasionalBungkus> dataModel = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pengaturan_jam_operasional);
        loadingProgressBar = findViewById(R.id.progress_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorUI);
        refreshLayout.setOnRefreshListener(this);
        thisActivity = this;
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //set up rv item
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        parsingListJadwalOperasionalBungkus();
    }

    public static void parsingListJadwalOperasionalBungkus(){
        // Stops the swipe spinner at once and shows the progress bar instead, so a pull-to-refresh
        // shows only one indicator while the request runs.
        thisActivity.refreshLayout.setRefreshing(false);
        thisActivity.showLoading();
        ApiClientBungkus.getInstance().listJadwalOperasionalBungkus(HomeBungkus.restaurant_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                thisActivity.hideLoading();
                JSONObject obj = null;
                try {
                    // Takes the error body when the HTTP call fails, so the server's JSON status
                    // is parsed either way; string() consumes the body, so it can be read only
                    // once.
                    String res = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    obj = new JSONObject(res);

                    // The status is compared as a string, so a numeric "200" in the JSON still
                    // matches; a missing key throws JSONException and skips the adapter rebuild
                    // below.
                    String status = obj.getString("status");
                    if (status.equals("200")){
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Clearing first keeps a reload from duplicating rows; it happens only on
                        // "200", so the other statuses keep the previous rows.
                        thisActivity.dataModel.clear();
                        for (int j=0; j < jsonArray.length(); j++)
                        {
                            JSONObject itemData = jsonArray.getJSONObject(j);

                            // Every entry needs day, open and close; a missing key throws mid-loop
                            // and leaves only the rows added so far.
                            String day = itemData.getString("day");
                            String open = itemData.getString("open");
                            String close = itemData.getString("close");

                            thisActivity.dataModel.add(new ModelListJadwalOperasionalBungkus(day, open, close));
                        }
                    } else if (status.equals("400")){
                        Toast.makeText(thisActivity, "Data Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("600")){
                        Toast.makeText(thisActivity, "Data Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(thisActivity, "Error! Sedang terjadi kesalahan", Toast.LENGTH_SHORT).show();
                    }

                    // A new adapter is built and attached on every response that parses, whatever
                    // its status, and it shows whatever dataModel currently holds.
                    thisActivity.adapter = new PengaturanListJamOperasionalAdapter(thisActivity, thisActivity.dataModel);
                    thisActivity.recyclerView.setAdapter(thisActivity.adapter);
                    // The listener has to be registered again each time, because a new adapter
                    // replaces the old one on every load.
                    thisActivity.adapter.setOnItemClickListener(thisActivity);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                thisActivity.hideLoading();
                Toast.makeText(thisActivity, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        String kode_hari = null;
        // The server sends Indonesian day names; the editor sends this English lowercase key when
        // it saves, e.g. "Rabu" becomes "wednesday".
        String hari_aktif = dataModel.get(position).getDay();
        switch (hari_aktif) {
            case "Senin":
                kode_hari = "monday";
                break;
            case "Selasa":
                kode_hari = "tuesday";
                break;
            case "Rabu":
                kode_hari = "wednesday";
                break;
            case "Kamis":
                kode_hari = "thursday";
                break;
            case "Jumat":
                kode_hari = "friday";
                break;
            case "Sabtu":
                kode_hari = "saturday";
                break;
            case "Minggu":
                kode_hari = "sunday";
                break;
            // An unrecognised day only shows a toast; kode_hari stays null and the intent below
            // still carries it.
            default:
                Toast.makeText(this, "Error! Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
        }

        // The editor reads the current open and close times to decide which mode it starts in.
        Intent i = new Intent(this, PengaturanJamOperasionalPerhariBungkus.class);
        i.putExtra("name_day_english", kode_hari);
        i.putExtra("name_day", dataModel.get(position).getDay());
        i.putExtra("time_open", dataModel.get(position).getOpen());
        i.putExtra("time_close", dataModel.get(position).getClose());
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Adds the reverse slide, matching the forward slide used when the editor opens.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void showLoading(){
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        parsingListJadwalOperasionalBungkus();
    }
}
