/*
 * Loads the orders still in progress for the restaurant in HomeBungkus.restaurant_id from the
 * server and lists them in a RecyclerView, with a progress bar, an empty panel and a no-connection
 * panel switched around each request. init finds the views and then starts the first fetch. The
 * asynchronous callback parses the JSON reply into dataModel and builds a new adapter over that
 * list each time. A tap on a row opens the detail screen with that row's fields as intent extras,
 * and a swipe clears the list and fetches again. The views, list and adapter are held in static
 * fields, so they point to whichever instance ran init last.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PesananBungkus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nortabex.id.pasarmerchant.Bungkus.AdapterBungkus.PesananDalamProsesAdapterBungkus;
import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus2;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabPesananDalamProsesModelBungkus;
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

public class TabPesananDalamProsesBungkus extends Fragment implements PesananDalamProsesAdapterBungkus.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{

    private View tampilan;

    /**
     * Set once the layout is inflated, so a later onCreateView reuses the same view, and init with
     * its first fetch runs only once per fragment instance.
     */
    private boolean isLoaded;

    /**
     * Static so that the static showDialog and hideDialog can reach it; it is null until init has
     * run.
     */
    private static ProgressBar loadingProgressBar;
    private static RelativeLayout rl_no_connection;
    private static RelativeLayout rl_belum_ada_pesanan;
    private static RelativeLayout rl_recyclerview;

    private static SwipeRefreshLayout mSwipeRefreshLayout;

    private static Context context;

    private static RecyclerView recyclerView; // Variable untuk RecyclerView.
    private static PesananDalamProsesAdapterBungkus mAdapter; // Variable untuk Adapter.
    private static ArrayList<TabPesananDalamProsesModelBungkus> dataModel;

    /**
     * Scratch fields overwritten for each row of the reply; after a parse they hold the values of
     * the last row.
     */
    String id, order_no, status_id, driver_id,
            driver_name, driver_phone,
            customer_id, customer_name,
            customer_phone, subtotal,
            commission, total,
            created_at, updated_at;

    private static TabPesananDalamProsesBungkus tabPesananDalamProsesBungkus;

    public TabPesananDalamProsesBungkus() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On a later call the view inflated the first time is returned as it is, without a new
        // fetch.
        if (!isLoaded){
            tampilan = inflater.inflate(R.layout.tab_pesanan_dalam_proses_bungkus_fragment, container, false);

            init(tampilan);

            isLoaded = true;
        }
        return tampilan;
    }

    private void init(View view){

        context = getActivity();

        tabPesananDalamProsesBungkus = this;

        // A new list on every init, so a second instance replaces the rows of the first in this
        // shared field.
        dataModel = new ArrayList<>();

        // Menampilkan recyclerView.
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Menggunakan layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Empty state and no connection.
        rl_belum_ada_pesanan = view.findViewById(R.id.rl_belum_ada_pesanan);
        rl_no_connection = view.findViewById(R.id.rl_no_connection);

        rl_recyclerview = view.findViewById(R.id.rl_recyclerview);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        // SwipeRefresh init and setOnRefreshListener.
        mSwipeRefreshLayout =  view.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);

        // Runs last because the request uses the progress bar and the panels found above.
        parsingJsonPesananDalamProses();
    }

    private void parsingJsonPesananDalamProses(){

        // Hidden again by hideDialog in onResponse after a parse, or in onFailure.
        showDialog();
        rl_no_connection.setVisibility(View.GONE);

        // panggil kelas ApiClient
        Call<ResponseBody> data = ApiClientBungkus2
                .getInstance()
                .pesananDalamProsesBungkus(HomeBungkus.restaurant_id);

        // panggil antrian
        data.enqueue(new Callback<ResponseBody>() {
            // Retrofit on Android delivers this on the main thread, so the views can be changed
            // directly here.
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response){
                try
                {

                    // When the HTTP status is not 2xx the error body is read instead, so an error
                    // reply that is JSON is parsed the same way; string() consumes the body, so it
                    // can be read only once.
                    String jsonData = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                    JSONObject jsonObject = new JSONObject(jsonData);

                    // getString also turns a numeric 200 into "200", so both forms pass; for any
                    // other status the list is kept as it was and only the adapter below is
                    // rebuilt.
                    if(jsonObject.getString("status").equals("200")){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        System.out.println(jsonArray.length());

                        // An empty array shows the empty panel and hides the list; the list itself
                        // is not cleared here, and on a swipe onRefresh has already cleared it.
                        if(jsonArray.length()==0 || jsonArray.equals("[]")) {

                            rl_belum_ada_pesanan.setVisibility(View.VISIBLE);
                            rl_recyclerview.setVisibility(View.GONE);

                        }else{

                            rl_belum_ada_pesanan.setVisibility(View.GONE);
                            rl_recyclerview.setVisibility(View.VISIBLE);

                            // Cleared before the refill so each successful reply holds exactly its
                            // own rows, e.g. a reply with three entries leaves three rows.
                            dataModel.clear();

                            for (int i = 0; i < jsonArray.length(); i++){

                                JSONObject getData = jsonArray.getJSONObject(i);

                                // getString throws JSONException when a key is missing; this ends
                                // the loop, keeps the rows added so far, and is handled by the
                                // catch below.
                                id = getData.getString("id");
                                order_no = getData.getString("order_no");
                                status_id = getData.getString("status_id");
                                driver_id = getData.getString("driver_id");
                                driver_name = getData.getString("driver_name");
                                driver_phone = getData.getString("driver_phone");
                                customer_id = getData.getString("customer_id");
                                customer_name = getData.getString("customer_name");
                                customer_phone = getData.getString("customer_phone");
                                subtotal = getData.getString("subtotal");
                                commission = getData.getString("commission");
                                total = getData.getString("total");
                                created_at = getData.getString("created_at");
                                updated_at = getData.getString("updated_at");

                                // Tambahkan ke dataModel.
                                dataModel.add(new TabPesananDalamProsesModelBungkus(
                                        id,
                                        order_no,
                                        status_id,
                                        driver_id,
                                        driver_name,
                                        driver_phone,
                                        customer_id,
                                        customer_name,
                                        customer_phone,
                                        subtotal,
                                        commission,
                                        total,
                                        created_at,
                                        updated_at
                                ));

                            }
                        }
                    }

                    // Reached for status 200 and for any other status alike.
                    hideDialog();

                    // Mengatur Adapter ke recyclerView
                    mAdapter = new PesananDalamProsesAdapterBungkus(getActivity(),dataModel);

                    // A new adapter over the same dataModel object, so the positions passed to
                    // onItemClick index that list.
                    recyclerView.setAdapter(mAdapter);

                    // Set OnClickListener to open the order detail.
                    mAdapter.setOnItemClickListener(TabPesananDalamProsesBungkus.this);

                } catch (IOException e1){
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without the expected fields is told as a failure, and the list shows
                    // the rows it holds.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Calls this callback's own onFailure, so a malformed reply shows the
                    // no-connection panel and a toast with the parse error.
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a failure the list keeps the rows it holds, the no-connection panel shows over
                // it, and the message is shown as a toast.
                hideDialog();
                // The empty panel is hidden so it does not show together with the no-connection
                // panel.
                rl_belum_ada_pesanan.setVisibility(View.GONE);
                rl_no_connection.setVisibility(View.VISIBLE);

                // No toast once the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Gagal Koneksi! " +
                        t.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });

    }

    private static void showDialog(){
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideDialog(){
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {

        Intent detail_dalam_proses = new Intent(getActivity(),
                DetailPesananDalamProsesBungkus.class);

        // The position comes from the adapter, which holds this same dataModel list.
        TabPesananDalamProsesModelBungkus clickedItem = dataModel.get(position);

        // Extra keys repeat the JSON field names, and all fourteen values are passed as strings.
        detail_dalam_proses.putExtra("id", clickedItem.getId());
        detail_dalam_proses.putExtra("order_no", clickedItem.getOrder_no());
        detail_dalam_proses.putExtra("status_id", clickedItem.getStatus_id());
        detail_dalam_proses.putExtra("driver_id", clickedItem.getDriver_id());
        detail_dalam_proses.putExtra("driver_name", clickedItem.getDriver_name());
        detail_dalam_proses.putExtra("driver_phone", clickedItem.getDriver_phone());
        detail_dalam_proses.putExtra("customer_id", clickedItem.getCustomer_id());
        detail_dalam_proses.putExtra("customer_name", clickedItem.getCustomer_name());
        detail_dalam_proses.putExtra("customer_phone", clickedItem.getCustomer_phone());
        detail_dalam_proses.putExtra("subtotal", clickedItem.getSubtotal());
        detail_dalam_proses.putExtra("commission", clickedItem.getCommission());
        detail_dalam_proses.putExtra("total", clickedItem.getTotal());
        detail_dalam_proses.putExtra("created_at", clickedItem.getCreated_at());
        detail_dalam_proses.putExtra("updated_at", clickedItem.getUpdated_at());
        startActivity(detail_dalam_proses);
        // Called after startActivity so the detail screen slides in from the right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    // onRefresh for SwipeRefresh.
    @Override
    public void onRefresh() {

        // Stops the swipe spinner at once; the progress bar shown by the fetch marks the load
        // instead.
        mSwipeRefreshLayout.setRefreshing(false);

        // The list is cleared first so that a response with an empty array leaves no stale rows,
        // and the shown rows with it, so that a failed reload leaves no row to tap.
        dataModel.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        parsingJsonPesananDalamProses();
    }
}
