/*
 * Shows one list of orders that is fetched in two steps. The first request's JSON code chooses
 * between loading the list, showing an empty-state panel or showing an error toast. The second
 * request sends the same parameter object and returns the array shown in the RecyclerView. Views,
 * client, parameter and data are all static, so the static lemparDataParameter can be started from
 * Pesanan's refresh button, from TabPesananSelesai and from swipe-to-refresh, and each new init
 * replaces them with the newest instance's views. Request ids come from Pesanan's static fields,
 * so Pesanan.init must have run before any request.
 */
package nortabex.id.pasarmerchant.Pedagang.Pesanan;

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

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.AdapterPedagang.PesananDalamProsesAdapter;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.PesananDalamProsesModelArray;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.PesananDalamProsesModelObject;
import nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray.PesananDalamProsesParsingJsonArray;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TabPesananDalamProses extends Fragment implements PesananDalamProsesAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Static so the static request methods and their callbacks can reach them without an instance.
     * Each init overwrites every one of them.
     */
    private static RecyclerView recyclerView;
    private static RequestInterface client;
    private static PesananDalamProsesAdapter adapter;
    private static ArrayList<PesananDalamProsesModelArray> dataPesanan;
    private static PesananDalamProsesModelObject parameter;
    private static RelativeLayout rl_belum_ada_pesanan, rl_recyclerview, rl_no_connection;
    private static ProgressBar loadingProgressBar;
    private static TabPesananDalamProses tabPesananDalamProses;
    private static Context context;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static Retrofit retrofit;
    private static Retrofit.Builder builder;
    private View tampilan;
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same reuse scheme as Pesanan: init, and with it the first request, runs once per
        // fragment instance.
        if (tampilan == null){
            tampilan = inflater.inflate(R.layout.fragment_tab_pesanan_dalam_proses, container, false);
            init(tampilan);
            container.removeView(tampilan);
        } else {
            ViewGroup parent = (ViewGroup) tampilan.getParent();
            if (parent != null){
                parent.removeView(tampilan);
            }
        }
        return tampilan;
    }

    private void init(View v){
        // Captured before the first request so the error Toast in the callbacks has a Context.
        context = getActivity();
        tabPesananDalamProses = this;
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(false);
        rl_belum_ada_pesanan = v.findViewById(R.id.rl_belum_ada_pesanan);
        rl_no_connection = v.findViewById(R.id.rl_no_connection);
        rl_recyclerview = v.findViewById(R.id.rl_recyclerview);
        loadingProgressBar = v.findViewById(R.id.loading);
        mSwipeRefreshLayout = v.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);
        // Starts loading as soon as the views are bound, so every field the callbacks use must be
        // assigned above this call.
        lemparDataParameter();

    }

    /**
     * Needs init to have run in this class and Pesanan.init to have run, because it touches static
     * views and Pesanan.btn_refresh with no null checks.
     */
    public static void lemparDataParameter(){

        // Clears the refresh button and the no-connection and empty panels from any earlier
        // attempt before the spinner shows.
        Pesanan.btn_refresh.setVisibility(View.GONE);
        rl_no_connection.setVisibility(View.GONE);
        rl_belum_ada_pesanan.setVisibility(View.GONE);
        showDialog();
        // The last argument is "1". This object is kept statically because parsingDataArrayPesanan
        // sends the same parameter, so that call has to follow this one.
        parameter = new PesananDalamProsesModelObject(Pesanan.user_id,Pesanan.pasar_id,Pesanan.merchant_id,"1");
        // A new Retrofit and client are built on every reload, and the client is stored for the
        // second request.
        builder = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://api.shop.example/api/"))
                .addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        client = retrofit.create(RequestInterface.class);
        Call<PesananDalamProsesModelObject> call = client.pesananDalamProsesLemparData(parameter);
        call.enqueue(new Callback<PesananDalamProsesModelObject>() {
            @Override
            public void onResponse(Call<PesananDalamProsesModelObject> call, Response<PesananDalamProsesModelObject> response) {
                // The JSON "code" field decides the branch. An HTTP error status has no body and
                // is shown as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String code = response.body().getCode();
                // Made visible before branching, so it is also shown on the "400" and other-code
                // paths.
                rl_recyclerview.setVisibility(View.VISIBLE);
                if (code.equals("200")) {
                    // The spinner stays on here; it is hidden only when the second request ends.
                    parsingDataArrayPesanan();
                }else if (code.equals("400")){
                    hideDialog();
                    mSwipeRefreshLayout.setRefreshing(false);
                    rl_belum_ada_pesanan.setVisibility(View.VISIBLE);
                }else{
                    hideDialog();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Any code other than "200" or "400" ends here, for example "500" or "600".
                    Toast.makeText(context, "Terjadi kesalahan", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PesananDalamProsesModelObject> call, Throwable t) {
                hideDialog();
                mSwipeRefreshLayout.setRefreshing(false);
                rl_no_connection.setVisibility(View.VISIBLE);
                rl_recyclerview.setVisibility(View.GONE);
                rl_belum_ada_pesanan.setVisibility(View.GONE);
                Pesanan.btn_refresh.setVisibility(View.VISIBLE);
                // The listener is replaced on each failure. A click reloads both tabs, and
                // lemparDataParameter hides the button again as it starts.
                Pesanan.btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lemparDataParameter();
                        TabPesananSelesai.lemparDataParameter();
                    }
                });
            }
        });
    }

    private static void parsingDataArrayPesanan(){
        // Stops the swipe indicator so that only the ProgressBar shows while the list loads.
        mSwipeRefreshLayout.setRefreshing(false);
        showDialog();
        Call<PesananDalamProsesParsingJsonArray> call2 = client.pesananDalamProsesAmbilDataArray(parameter);
        call2.enqueue(new Callback<PesananDalamProsesParsingJsonArray>() {
            @Override
            public void onResponse(Call<PesananDalamProsesParsingJsonArray> call, Response<PesananDalamProsesParsingJsonArray> response) {
                hideDialog();
                PesananDalamProsesParsingJsonArray jsonResponse = response.body();
                // A null body, from an HTTP error or an unparseable response, or a missing data
                // array is treated like a network failure.
                if (jsonResponse == null || jsonResponse.getData() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Copied into a new list so that onItemClick indexes exactly the list the adapter
                // displays. Each load replaces both the list and the adapter.
                dataPesanan = new ArrayList<>(Arrays.asList(jsonResponse.getData()));
                adapter = new PesananDalamProsesAdapter(dataPesanan);
                recyclerView.setAdapter(adapter);
                // Uses the stored instance because this static callback has no this.
                adapter.setOnItemClickListener(tabPesananDalamProses);

            }
            @Override
            public void onFailure(Call<PesananDalamProsesParsingJsonArray> call, Throwable t) {
                hideDialog();
                mSwipeRefreshLayout.setRefreshing(false);
                rl_no_connection.setVisibility(View.VISIBLE);
                rl_recyclerview.setVisibility(View.GONE);
                Pesanan.btn_refresh.setVisibility(View.VISIBLE);
                // Unlike the first failure handler, this one leaves rl_belum_ada_pesanan alone,
                // because lemparDataParameter already hid it before the request.
                Pesanan.btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lemparDataParameter();
                        TabPesananSelesai.lemparDataParameter();
                        Pesanan.btn_refresh.setVisibility(View.GONE);

                    }
                });
            }
        });
    }

    /**
     * Only toggles the ProgressBar; no dialog is shown.
     */
    private static void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), DetailPesananDalamProses.class);
        PesananDalamProsesModelArray clickedItem = dataPesanan.get(position);
        intent.putExtra("order_no", clickedItem.getOrder_no());
        intent.putExtra("tgl_pesan", clickedItem.getTgl_pesan());
        intent.putExtra("customer_name", clickedItem.getCustomer_name());
        intent.putExtra("customer_address", clickedItem.getCustomer_address());
        intent.putExtra("customer_phone_no", clickedItem.getCustomer_phone_no());
        intent.putExtra("order_status", clickedItem.getOrder_status());
        intent.putExtra("order_status_name", clickedItem.getOrder_status_name());
        intent.putExtra("total", clickedItem.getTotal());
        intent.putExtra("jml_pesanan", clickedItem.getJml_pesanan());
        startActivity(intent);
        // Runs after startActivity so the slide animation applies to this transition;
        // getActivity() is non-null while the fragment is attached.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once, because lemparDataParameter shows the ProgressBar
        // instead. Both tabs reload together.
        mSwipeRefreshLayout.setRefreshing(false);
        lemparDataParameter();
        TabPesananSelesai.lemparDataParameter();
    }
}
