/*
 * Loads the finished orders from the server and lists them in a RecyclerView, with a progress bar
 * and a no-connection panel around each request. lemparDataParameter builds a Retrofit client,
 * sends the request with four fixed arguments and passes the reply text to parsingDataJson.
 * parsingDataJson rebuilds mItemList and a new adapter. On a network failure the refresh button of
 * PesananBungkusFragment is shown, and it repeats the request. The views, list, context and this
 * instance live in static fields so that these static methods can reach them after init.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nortabex.id.pasarmerchant.Bungkus.AdapterBungkus.PesananSelesaiAdapterBungkus;
import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabPesananSelesaiModelBungkus;
import nortabex.id.pasarmerchant.HostSetting;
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

public class TabPesananSelesaiBungkus extends Fragment implements PesananSelesaiAdapterBungkus.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{

    // deklarasi.
    private View tampilan;
    /**
     * Set once the layout is inflated, so a later onCreateView reuses the view and does not repeat
     * init or its fetch.
     */
    private boolean isLoaded;

    private static ProgressBar loadingProgressBar;
    private static RelativeLayout rl_no_connection;
    private static RelativeLayout rl_belum_ada_pesanan;
    private static RelativeLayout rl_recyclerview;

    private static SwipeRefreshLayout mSwipeRefreshLayout;

    private static Context context;
    /**
     * Kept so that the static parsingDataJson can register this fragment as the adapter's click
     * listener.
     */
    private static TabPesananSelesaiBungkus tabPesananSelesai;

    private static String user_id;
    private static String merchant_id;
    private static String pasar_id;

    private static ArrayList<TabPesananSelesaiModelBungkus> mItemList;
    private static RecyclerView recyclerView; // Variable untuk RecyclerView.
    private static PesananSelesaiAdapterBungkus mAdapter;

    public TabPesananSelesaiBungkus() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (!isLoaded){
            tampilan = inflater.inflate(R.layout.tab_pesanan_selesai_bungkus_fragment, container, false);

            init(tampilan);

            isLoaded = true;
        }
        return tampilan;
    }

    private void init(View view){

        tabPesananSelesai = this;

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        // Created before the fetch starts, since parsingDataJson clears and fills this list.
        mItemList = new ArrayList<>();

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

        // SwipeRefresh init and setOnRefreshListener.
        mSwipeRefreshLayout =  view.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);

        // The request is only queued here; its callback runs after init returns, and by then
        // context below has been set for the adapter.
        lemparDataParameter();

        context = getActivity();

    }

    /**
     * Public and static so it can be called without an instance, but it needs init to have run
     * first, because it uses the static views; each call builds a new Retrofit client.
     */
    public static void lemparDataParameter(){

        // The parent's retry button stays hidden while the request runs; onFailure shows it again.
        PesananBungkusFragment.btn_refresh.setVisibility(View.GONE);

        rl_no_connection.setVisibility(View.GONE);

        showDialog();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // initialisasi servis
        IApiBungkus service = retrofit.create(IApiBungkus.class);

        // panggil servis untuk siap di eksekusi
        Call<ResponseBody> data = service.pesananSelesaiBungkus("181",
                "7",
                "27",
                "2");

        // panggil antrian
        data.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response){
                try {

                    // respon berupa JSON berbentuk String
                    String isi_respone = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    parsingDataJson(isi_respone);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                rl_no_connection.setVisibility(View.VISIBLE);
                PesananBungkusFragment.btn_refresh.setVisibility(View.VISIBLE);
                // The listener is set again on each failure and replaces the previous one, so a
                // click restarts the request.
                PesananBungkusFragment.btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lemparDataParameter();
                    }
                });
            }
        });

    }

    private static void parsingDataJson(String hasil){
        // Hidden before parsing, so the progress bar also goes away when the reply is not valid
        // JSON.
        hideDialog();
        // parsing JSON
        try {
            JSONObject jsonObject = new JSONObject(hasil);
            String code = jsonObject.getString("code");
            // Read only so that a missing "status" field fails the parse.
            jsonObject.getString("status");

            // Compared as text, and getString returns "200" for a numeric 200 too; for any other
            // code the earlier rows stay and the new adapter below shows them again.
            if (code.equals("200")){
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                // Cleared only after the code is checked, so a reply with another code keeps the
                // earlier rows.
                mItemList.clear();

                for (int a = 0 ; a < jsonArray.length() ; a++){
                    // A missing key throws JSONException; the rows added before it stay in the
                    // list, and the adapter update below is skipped.
                    JSONObject o = jsonArray.getJSONObject(a);
                    String order_no = o.getString("order_no");
                    String tgl_pesan = o.getString("tgl_pesan");
                    String customer_name = o.getString("customer_name");
                    String customer_phone_no = o.getString("customer_phone_no");
                    String customer_address = o.getString("customer_address");
                    String order_status = o.getString("order_status");
                    String order_status_name = o.getString("order_status_name");
                    String total = o.getString("total");
                    String jml_pesanan = o.getString("jml_pesanan");

                    // looping dan hasilnya dimasukkan ke dalam mItemList.
                    mItemList.add(new TabPesananSelesaiModelBungkus(
                            order_no,
                            tgl_pesan,
                            customer_name,
                            customer_phone_no,
                            customer_address,
                            order_status,
                            order_status_name,
                            total,
                            jml_pesanan
                    ));
                }
            }

            // menampilkan ke Adapter
            mAdapter = new PesananSelesaiAdapterBungkus(context, mItemList);
            // The adapter is built over the same mItemList, so the positions given to onItemClick
            // index that list.
            recyclerView.setAdapter(mAdapter);

            // Set OnClickListener to open the order detail.
            mAdapter.setOnItemClickListener(tabPesananSelesai);

        }catch (JSONException e){
            // A malformed reply is only printed; no panel or message is shown.
            e.printStackTrace();
        }
    }

    // Swipe To Refresh.
    @Override
    public void onRefresh() {

        // Stops the swipe spinner at once; the progress bar shown by lemparDataParameter marks the
        // load, and the old rows stay on screen until a reply replaces them.
        mSwipeRefreshLayout.setRefreshing(false);

        lemparDataParameter();
    }

    // Membuka detail pesanan yang dipilih.
    @Override
    public void onItemClick(int position) {

        // make intent and send value to activity DetailPesananSelesaiBungkus.
        Intent detailPesananSelesai = new Intent(getActivity(), DetailPesananSelesaiBungkus.class);
        // Reads the row from mItemList at the position the adapter reports.
        TabPesananSelesaiModelBungkus clickItem = mItemList.get(position);

        // Keys repeat the JSON field names, and the nine values are passed as strings.
        detailPesananSelesai.putExtra("order_no", clickItem.getOrder_no());
        detailPesananSelesai.putExtra("tgl_pesan", clickItem.getTgl_pesan());
        detailPesananSelesai.putExtra("customer_name", clickItem.getCustomer_name());
        detailPesananSelesai.putExtra("customer_phone_no", clickItem.getCustomer_phone_no());
        detailPesananSelesai.putExtra("customer_address", clickItem.getCustomer_address());
        detailPesananSelesai.putExtra("order_status", clickItem.getOrder_status());
        detailPesananSelesai.putExtra("order_status_name", clickItem.getOrder_status_name());
        detailPesananSelesai.putExtra("total", clickItem.getTotal());
        detailPesananSelesai.putExtra("jml_pesanan", clickItem.getJml_pesanan());


        startActivity(detailPesananSelesai);
        // Set right after startActivity so the detail screen slides in from the right.
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);

    }

    private static void showDialog(){
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideDialog(){
        loadingProgressBar.setVisibility(View.GONE);
    }

}
