/*
 * Shows one list of orders in the same two-step way as TabPesananDalamProses, using "2" as the
 * last parameter argument and the PesananSelesai model and adapter types. The first request's JSON
 * code chooses between fetching the list, showing an empty-state panel and showing an error toast.
 * The second request returns the array bound to the RecyclerView. All views, the client, the
 * parameter and the data are static, so lemparDataParameter can be started from Pesanan's refresh
 * button, from the other tab or from swipe-to-refresh, and ids come from Pesanan's static fields.
 * Tapping a row opens DetailPesananSelesai with that order's fields as extras.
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
import nortabex.id.pasarmerchant.Pedagang.AdapterPedagang.PesananSelesaiAdapter;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.PesananSelesaiModelArray;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.PesananSelesaiModelObject;
import nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray.PesananSelesaiParsingJsonArray;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TabPesananSelesai extends Fragment implements PesananSelesaiAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Static so the static request methods and callbacks can use them; each init overwrites them
     * with the newest instance's views.
     */
    private static RecyclerView recyclerView;
    private static RequestInterface client;
    private static PesananSelesaiAdapter adapter;
    private static ArrayList<PesananSelesaiModelArray> dataPesananSelesai;
    private static PesananSelesaiModelObject parameter;
    private static RelativeLayout rl_belum_ada_pesanan, rl_recyclerview, rl_no_connection;
    private static ProgressBar loadingProgressBar;
    private static TabPesananSelesai tabPesananSelesai;
    private static Context context;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static Retrofit retrofit;
    private static Retrofit.Builder builder;
    private static String user_id, pasar_id, merchant_id;
    private View tampilan;
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so init and the first request run once per instance.
        if (tampilan == null){
            tampilan = inflater.inflate(R.layout.fragment_tab_pesanan_selesai, container, false);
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
        // Bound before lemparDataParameter is called below, because that method shows the
        // ProgressBar immediately.
        loadingProgressBar = v.findViewById(R.id.loading);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(false);
        rl_belum_ada_pesanan = v.findViewById(R.id.rl_belum_ada_pesanan);
        rl_no_connection = v.findViewById(R.id.rl_no_connection);
        rl_recyclerview = v.findViewById(R.id.rl_recyclerview);
        mSwipeRefreshLayout = v.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);
        // The request starts before context and tabPesananSelesai are assigned. Retrofit posts its
        // callbacks to the main thread, so they run only after init returns and see both values.
        lemparDataParameter();
        context = getActivity();
        tabPesananSelesai = this;
    }

    /**
     * Needs this class's init and Pesanan.init to have run, because it uses static views and
     * Pesanan.btn_refresh without null checks.
     */
    public static void lemparDataParameter(){

        Pesanan.btn_refresh.setVisibility(View.GONE);
        rl_no_connection.setVisibility(View.GONE);
        rl_belum_ada_pesanan.setVisibility(View.GONE);
        showDialog();
        // The last argument is "2". The object is kept statically for
        // parsingDataArrayPesananSelesai, which resends it.
        parameter = new PesananSelesaiModelObject(Pesanan.user_id,Pesanan.pasar_id,Pesanan.merchant_id,"2");
        // A new Retrofit instance and client are built on every reload; the client is kept for the
        // second request.
        builder = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://api.shop.example/api/"))
                .addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        client = retrofit.create(RequestInterface.class);
        Call<PesananSelesaiModelObject> call = client.pesananSelesaiLemparData(parameter);
        call.enqueue(new Callback<PesananSelesaiModelObject>() {
            @Override
            public void onResponse(Call<PesananSelesaiModelObject> call, Response<PesananSelesaiModelObject> response) {
                // Shown before the body check, so a null body briefly shows it and then onFailure
                // hides it again.
                rl_recyclerview.setVisibility(View.VISIBLE);
                // The JSON "code" field decides the branch. An HTTP error status has no body and
                // is shown as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String code = response.body().getCode();
                // A null code, or any code besides "200" and "400", reaches the error toast branch
                // only if getCode() returns non-null.
                if (code.equals("200")) {
                    // The ProgressBar shown in lemparDataParameter stays visible until the second
                    // request ends.
                    parsingDataArrayPesananSelesai();
                }else if (code.equals("400")){
                    hideDialog();
                    mSwipeRefreshLayout.setRefreshing(false);
                    rl_belum_ada_pesanan.setVisibility(View.VISIBLE);
                }else{
                    hideDialog();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, "Terjadi kesalahan", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PesananSelesaiModelObject> call, Throwable t) {
                hideDialog();
                mSwipeRefreshLayout.setRefreshing(false);
                rl_no_connection.setVisibility(View.VISIBLE);
                rl_recyclerview.setVisibility(View.GONE);
                rl_belum_ada_pesanan.setVisibility(View.GONE);
                Pesanan.btn_refresh.setVisibility(View.VISIBLE);
                // The listener is replaced on each failure; a click reloads both tabs.
                Pesanan.btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lemparDataParameter();
                        TabPesananDalamProses.lemparDataParameter();
                    }
                });
            }
        });
    }

    private static void parsingDataArrayPesananSelesai(){

        // Unlike the other tab, this method does not call showDialog, because the spinner is still
        // showing from lemparDataParameter.
        mSwipeRefreshLayout.setRefreshing(false);
        Call<PesananSelesaiParsingJsonArray> call2 = client.pesananSelesaiAmbilDataArray(parameter);
        call2.enqueue(new Callback<PesananSelesaiParsingJsonArray>() {
            @Override
            public void onResponse(Call<PesananSelesaiParsingJsonArray> call, Response<PesananSelesaiParsingJsonArray> response) {
                // Hides the spinner directly, doing the same as hideDialog, before the body is
                // checked.
                loadingProgressBar.setVisibility(View.GONE);
                PesananSelesaiParsingJsonArray jsonResponse = response.body();
                // A null body or a missing data array goes through the failure path, which shows
                // the no-connection panel.
                if (jsonResponse == null || jsonResponse.getData() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Copied into a new list that both the adapter and onItemClick use, so adapter
                // positions match list indexes.
                dataPesananSelesai = new ArrayList<>(Arrays.asList(jsonResponse.getData()));
                adapter = new PesananSelesaiAdapter(dataPesananSelesai);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(tabPesananSelesai);

            }
            @Override
            public void onFailure(Call<PesananSelesaiParsingJsonArray> call, Throwable t) {
                hideDialog();
                mSwipeRefreshLayout.setRefreshing(false);
                rl_no_connection.setVisibility(View.VISIBLE);
                Pesanan.btn_refresh.setVisibility(View.VISIBLE);
                rl_recyclerview.setVisibility(View.GONE);
                // A click reloads both tabs; lemparDataParameter hides the button too, so the
                // extra hide in onClick changes nothing.
                Pesanan.btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lemparDataParameter();
                        TabPesananDalamProses.lemparDataParameter();
                        Pesanan.btn_refresh.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once, since the ProgressBar takes over during the reload of
        // both tabs.
        mSwipeRefreshLayout.setRefreshing(false);
        lemparDataParameter();
        TabPesananDalamProses.lemparDataParameter();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), DetailPesananSelesai.class);
        // The position comes from the adapter built on dataPesananSelesai; after a reload it
        // refers to the new list.
        PesananSelesaiModelArray clickedItem = dataPesananSelesai.get(position);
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
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Only toggles the ProgressBar; no dialog is involved.
     */
    private static void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }
}
