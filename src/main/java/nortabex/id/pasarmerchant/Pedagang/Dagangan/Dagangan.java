/*
 * Fragment that lists the merchant's goods. On first view creation it wires up the views and
 * starts a two-step load. lemparDataParameter posts the ids, and once that reply has a body,
 * parsingDataArrayDagangan fetches the goods array and binds it to a RecyclerView. Views, the
 * Retrofit client, the request parameter and the list live in static fields, so the public static
 * loader can run without an instance but depends on init having filled them. Any failure shows a
 * no-connection panel whose retry icon restarts the chain. A tapped item opens DaganganEdit; the
 * floating button opens DaganganTambah.
 */
package nortabex.id.pasarmerchant.Pedagang.Dagangan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.AdapterPedagang.DaganganAdapter;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DaganganModelArray;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.DaganganModelObject;
import nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray.DaganganParsingJsonArray;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.Pesanan;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Dagangan extends Fragment implements DaganganAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set after the first inflation, so later onCreateView calls return the same view and init
     * runs once per fragment instance.
     */
    private boolean isLoaded;
    private View tampilan;

    private static ImageView btn_refresh;
    private static RelativeLayout rl_no_connection, rl_btn_tambah, rl_recyclerview;
    private static ProgressBar loadingProgressBar;
    private static RecyclerView recyclerView;
    private static DaganganAdapter adapter;
    String user_id, pasar_id, merchant_id;

    FloatingActionButton btnTambahDagangan;

    /**
     * Built by lemparDataParameter and reused unchanged by the second request in
     * parsingDataArrayDagangan.
     */
    private static DaganganModelObject parameter;

    private static RequestInterface client;
    private static Retrofit retrofit;
    private static Retrofit.Builder builder;
    /**
     * Rebuilt on each successful load; onItemClick indexes into it by adapter position.
     */
    private static ArrayList<DaganganModelArray> dataPesanan;

    /**
     * Holds this fragment so the static list callback can register it as the adapter's item click
     * listener.
     */
    private static Dagangan dagangan;
    /**
     * Set in init from getActivity; checkInternetConnection and the adapter both rely on it, so it
     * must be assigned before any load starts.
     */
    private static Context context;

    private static SwipeRefreshLayout mSwipeRefreshLayout;

    // cek koneksi internet
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and is both available and connected; the network
        // info is read anew for each test.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!isLoaded) {
            tampilan = inflater.inflate(R.layout.fragment_dagangan, container, false);
            init(tampilan);
            isLoaded = true;
        }
        return tampilan;
    }

    private void init(View view) {
        rl_no_connection = view.findViewById(R.id.rl_no_connection);
        rl_btn_tambah = view.findViewById(R.id.rl_btn_tambah);
        rl_recyclerview = view.findViewById(R.id.rl_recyclerview);
        btn_refresh = view.findViewById(R.id.iv_refresh);

        btnTambahDagangan = view.findViewById(R.id.btn_tambah_dagangan);

        // These static assignments must come before lemparDataParameter below, which uses context
        // and the static views.
        context = getActivity();
        dagangan = this;

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        loadingProgressBar = view.findViewById(R.id.pb_loading);

        mSwipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);

        // getArguments must be non-null and carry these keys. The ids are used only as extras for
        // the edit screen, while the requests take theirs from Pesanan's static fields.
        user_id = getArguments().getString("user_id");
        pasar_id = getArguments().getString("pasar_id");
        merchant_id = getArguments().getString("merchant_id");

        lemparDataParameter();

        btnTambahDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DaganganTambah.class));
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);

            }
        });

    }

    public static void lemparDataParameter(){
        // Offline check done before any request. The offline state hides the list and the add
        // button and shows the retry icon, which calls this method again.
        if (!checkInternetConnection(context)) {

            mSwipeRefreshLayout.setRefreshing(false);

            rl_no_connection.setVisibility(View.VISIBLE);
            rl_btn_tambah.setVisibility(View.GONE);
            rl_recyclerview.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.VISIBLE);
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lemparDataParameter();

                }
            });
        }else {
            rl_btn_tambah.setVisibility(View.VISIBLE);
            rl_no_connection.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);

            // The pull indicator is cleared and the progress bar shown in its place; it stays up
            // until one of the callbacks hides it.
            mSwipeRefreshLayout.setRefreshing(false);
            showDialog();

            // The ids come from Pesanan's static fields, so they must already be set there when
            // this runs.
            parameter = new DaganganModelObject(Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id);

            // A new Retrofit and client are built on every call and replace the static ones;
            // parsingDataArrayDagangan then uses the latest client.
            builder = new Retrofit.Builder()
                    .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();

            client = retrofit.create(RequestInterface.class);

            client.daganganLemparData(parameter).enqueue(new Callback<DaganganModelObject>() {
                @Override
                public void onResponse(Call<DaganganModelObject> call, Response<DaganganModelObject> response) {

                    // The list container is shown before the body check; the failure path hides it
                    // again.
                    rl_recyclerview.setVisibility(View.VISIBLE);

                    // An HTTP error status has no body and shows the retry state, as a network or
                    // conversion failure does. Any other reply moves on to the list request.
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    response.body().getCode();

                    // The second request starts only after the first reply has a body. The
                    // progress bar is not hidden here, so it stays visible until the list request
                    // finishes.
                    parsingDataArrayDagangan();

                }

                @Override
                public void onFailure(Call<DaganganModelObject> call, Throwable t) {
                    // Shared by network or conversion errors and by the empty-body case above: the
                    // progress bar and spinner are cleared and the retry panel is shown.
                    hideDialog();
                    mSwipeRefreshLayout.setRefreshing(false);

                    rl_no_connection.setVisibility(View.VISIBLE);
                    rl_btn_tambah.setVisibility(View.GONE);
                    rl_recyclerview.setVisibility(View.GONE);
                    btn_refresh.setVisibility(View.VISIBLE);
                    btn_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lemparDataParameter();

                        }
                    });
                }
            });

        }
    }

    /**
     * Second step of the load: fetches the goods array with the same parameter and client, then
     * builds a fresh adapter over it. It must run after lemparDataParameter has set client and
     * parameter.
     */
    private static void parsingDataArrayDagangan() {

        mSwipeRefreshLayout.setRefreshing(false);
        showDialog();

        client.daganganAmbilDataArray(parameter).enqueue(new Callback<DaganganParsingJsonArray>() {
            @Override
            public void onResponse(Call<DaganganParsingJsonArray> call, Response<DaganganParsingJsonArray> response) {

                hideDialog();

                DaganganParsingJsonArray statusResponse = response.body();
                // A missing body or a missing data array goes to the failure path. An empty array
                // is not a failure and simply yields an adapter with zero items.
                if (statusResponse == null || statusResponse.getData() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Copied into an ArrayList so the adapter and onItemClick share the same list;
                // position n in the adapter maps to dataPesanan.get(n).
                dataPesanan = new ArrayList<>(Arrays.asList(statusResponse.getData()));

                // A new adapter replaces the old one on every load, so the click listener must be
                // set again each time.
                adapter = new DaganganAdapter(context, dataPesanan);

                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(dagangan);

            }

            @Override
            public void onFailure(Call<DaganganParsingJsonArray> call, Throwable t) {
                hideDialog();
                mSwipeRefreshLayout.setRefreshing(false);

                // Unlike the first step's failure, the list container is not hidden here and keeps
                // the visibility the first reply gave it.
                rl_no_connection.setVisibility(View.VISIBLE);
                rl_btn_tambah.setVisibility(View.GONE);
                btn_refresh.setVisibility(View.VISIBLE);
                btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lemparDataParameter();
                    }
                });
            }
        });
    }

    //click item listener dari DaganganAdapter.java
    @Override
    public void onItemClick(int position) {
        Intent detailIntent = new Intent(getActivity(), DaganganEdit.class);
        // position comes from the adapter built over dataPesanan, so the two stay in step until
        // the next load replaces both.
        DaganganModelArray clickedItem = dataPesanan.get(position);

        detailIntent.putExtra("item_id", clickedItem.getItem_id());
        detailIntent.putExtra("nama", clickedItem.getName());
        detailIntent.putExtra("price", clickedItem.getPrice());
        detailIntent.putExtra("category", clickedItem.getCategory());
        detailIntent.putExtra("image", clickedItem.getImage());
        detailIntent.putExtra("status", clickedItem.getStatus());
        // Passes this fragment's argument ids, not Pesanan's static ones used by the requests.
        detailIntent.putExtra("user_id", user_id);
        detailIntent.putExtra("pasar_id", pasar_id);
        detailIntent.putExtra("merchant_id", merchant_id);

        startActivity(detailIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onRefresh() {
        // Turned on here, but lemparDataParameter clears it straight away in both branches, so
        // loading is shown by the progress bar.
        mSwipeRefreshLayout.setRefreshing(true);

        lemparDataParameter();
    }

    // tampilkan loading
    private static void showDialog() {
        // Static so the static loaders and their callbacks can toggle the shared progress bar.
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    // sembunyikan loading
    private static void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }
}
