/*
 * Shows the menu items of the restaurant held in HomeBungkus.restaurant_id, lets the user pull to
 * reload them, and opens an edit screen for a tapped item. The list, views and adapter live in
 * static fields, so the static loader lemparDataParameter can run without an instance reference,
 * but onCreate must run first to fill them. The loader checks connectivity, shows the progress bar
 * and sends one asynchronous request. Its callback parses a nested JSON reply into dataModel and
 * binds a fresh adapter. onItemClick reads the tapped position back out of that same list.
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

import nortabex.id.pasarmerchant.Bungkus.AdapterBungkus.AdapterPengaturanKetersediaanItem;
import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus.ItemMenuFragmentBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.ModelKetersediaanItemBungkus;
import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PengaturanKetersediaanItem extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterPengaturanKetersediaanItem.OnItemClickListener {


    ImageView iv_back;

    /**
     * Latest created instance, used by the static loader as Context, toast owner and click
     * listener; it is set in onCreate.
     */
    private static PengaturanKetersediaanItem thisActivity;
    private static RecyclerView recyclerView;
    private static AdapterPengaturanKetersediaanItem mAdapter;

    /**
     * Backing list shared by the adapter and onItemClick, so adapter positions index straight into
     * it.
     */
    private static ArrayList<ModelKetersediaanItemBungkus> dataModel;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static ProgressBar loadingProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pengaturan_ketersediaan_item);

        // This must be assigned before the first lemparDataParameter call below, because that
        // method reads it.
        thisActivity = this;

        dataModel = new ArrayList<>();
        iv_back = findViewById(R.id.iv_back);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        loadingProgressBar = findViewById(R.id.pbLoadingIndicator);

        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);

       iv_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });

        // The first load happens on creation; later loads come from onRefresh.
        lemparDataParameter();




    }


    /**
     * Reloads the item list. When offline it only stops the swipe spinner and returns, with no
     * message and no request, so the old list stays. When online the swipe spinner is replaced by
     * the progress bar, and the request result arrives later in the callbacks below.
     */
    public static void lemparDataParameter() {

        if (ItemMenuFragmentBungkus.checkInternetConnection(thisActivity)) {

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The swipe spinner stops at once; the progress bar stands in for it until a callback
        // hides it.
        mSwipeRefreshLayout.setRefreshing(false);
        showDialog();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(HostSetting.url("https://service.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IApiBungkus iApiBungkus = retrofit.create(IApiBungkus.class);
        // The restaurant id is read when the call is built, so a reload picks up any change to
        // HomeBungkus.restaurant_id.
        retrofit2.Call<ResponseBody> call = iApiBungkus.menuItemList(HomeBungkus.restaurant_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // The bar is hidden before parsing, so it goes away even when parsing throws.
                hideDialog();
                try {
                    // Error bodies go through the same parsing, so a non-2xx reply with a JSON
                    // body still reaches the status check.
                    String jsonresponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                    JSONObject hasil = new JSONObject(jsonresponse);
                    // The "item" value is read as text and parsed again as its own object, which
                    // holds "status" and "data".
                    final String respon = hasil.getString("item");

                    JSONObject json = new JSONObject(respon);
                    String kode = json.getString("status");

                    if (kode.equals("success")) {

                        JSONArray data = json.getJSONArray("data");

                        // The list is cleared only on success; on "failure" or another status the
                        // previous items stay and are rebound below.
                        dataModel.clear();

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject dataItem = data.getJSONObject(i);

                            String item_id = dataItem.getString("item_id");
                            String merchant_id = dataItem.getString("merchant_id");
                            String item_name = dataItem.getString("item_name");
                            String item_description = dataItem.getString("item_description");
                            String status = dataItem.getString("status");
                            String category = dataItem.getString("category");
                            String price = dataItem.getString("price");
                            String photo = dataItem.getString("photo");
                            // The value passed on as is_available is read from the "not_available"
                            // key.
                            String is_available = dataItem.getString("not_available");
                            String category_name = dataItem.getString("category_name");

                            // A missing key in any entry throws JSONException; entries added
                            // before it stay in the list, but the adapter lines below are skipped.
                            dataModel.add(new ModelKetersediaanItemBungkus( item_id,  merchant_id,  item_name,  item_description,  status,  category,  price,  photo, is_available,  category_name));

                        }


                    } else if (kode.equals("failure")) {
                        Toast.makeText(thisActivity, "Resturant tidak ada! \\nData tidak ditemukan..!\"", Toast.LENGTH_SHORT).show();
                    }

                    // This runs for every parsed status, and a new adapter is built each time
                    // rather than the old one being notified.
                    mAdapter = new AdapterPengaturanKetersediaanItem(thisActivity, dataModel);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(thisActivity);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                hideDialog();
                // Only transport failures land here; HTTP error codes go to onResponse.
                Toast.makeText(thisActivity, "Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private static void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        lemparDataParameter();
    }

    @Override
    public void finish() {
        super.finish();
        // This slide runs in the opposite direction to the one used when the edit screen opens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onItemClick(int position) {

       Intent intent = new Intent(this, ActionEditPengaturanKetersediaanBarangBungkus.class);

        // The position indexes dataModel, the same list the current adapter was built from.
        ModelKetersediaanItemBungkus currentItem = dataModel.get(position);

        intent.putExtra("item_id", currentItem.getItem_id());
        intent.putExtra("merchant_id", currentItem.getMerchant_id());
        intent.putExtra("item_name", currentItem.getItem_name());
        intent.putExtra("item_description", currentItem.getItem_description());
        intent.putExtra("status", currentItem.getStatus());
        intent.putExtra("category", currentItem.getCategory());
        intent.putExtra("status", currentItem.getStatus());
        intent.putExtra("price", currentItem.getPrice());
        intent.putExtra("photo", currentItem.getPhoto());
        intent.putExtra("is_available", currentItem.getIs_available());
        intent.putExtra("category_name", currentItem.getCategory_name());

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }
}
