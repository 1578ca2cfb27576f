/*
 * Lists the merchant's menu items from a remote API, with pull-to-refresh, a no-connection panel
 * and a button that opens the add-item screen. onCreateView inflates the layout only once, and
 * init stores the views, the row list and the fragment itself in static fields before it calls
 * lemparDataParameter. That static loader checks connectivity, enqueues a Retrofit request keyed
 * by HomeBungkus.restaurant_id, refills dataModel from the JSON and installs a fresh adapter.
 * Because the state is static, other classes such as the add screen can trigger a reload, but only
 * after init has run at least once. Tapping a row copies its fields into the edit screen's intent.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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

import nortabex.id.pasarmerchant.Bungkus.AdapterBungkus.TabItemMenuAdapterBungkus;
import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabItemMenuModelBungkus;
import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class ItemMenuFragmentBungkus extends Fragment implements TabItemMenuAdapterBungkus.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Root view kept across onCreateView calls, so init and the first network load run only when
     * it is still null.
     */
    private View tampilan;
    /**
     * These static fields are assigned in init and read by the static loader and its callbacks; a
     * later init overwrites them with the newest fragment's views.
     */
    private static RecyclerView recyclerView;
    private static TabItemMenuAdapterBungkus mAdapter;
    private static ArrayList<TabItemMenuModelBungkus> dataModel;
    private static ProgressBar loadingProgressBar;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static ItemMenuFragmentBungkus itemMenuFragmentBungkus;
    FloatingActionButton btnTambahDagangan;
    private static Context context;
    private static RelativeLayout rl_no_connection,rl_btn_tambah,rl_recyclerview;
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        if (tampilan == null) {
            tampilan = inflater.inflate(R.layout.tab_item_menu_bungkus_fragment, container, false);
            init(tampilan);
            container.removeView(tampilan);
        } else {
            // A reused view can still be attached to its old parent, and returning it while
            // attached would fail when the fragment adds it again, so it is detached first.
            ViewGroup parent = (ViewGroup) tampilan.getParent();
            if (parent != null)
                parent.removeView(tampilan);
        }

        return tampilan;

    }

    private void init(View view) {

        rl_no_connection = view.findViewById(R.id.rl_no_connection);
        rl_btn_tambah = view.findViewById(R.id.rl_btn_tambah);
        rl_recyclerview = view.findViewById(R.id.rl_recyclerview);
        dataModel = new ArrayList<>();
        btnTambahDagangan = view.findViewById(R.id.btn_tambah_dagangan);
        // The context and the self-reference are stored so the static loader can show toasts,
        // build the adapter and register this fragment as the row click listener.
        context = getActivity();
        itemMenuFragmentBungkus = this;

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        mSwipeRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);

        // The first load is started only after every static field it touches has been assigned;
        // calling it earlier would dereference nulls.
        lemparDataParameter();

        btnTambahDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ItemMenuTambahActivityBungkus.class));
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
            }
        });

    }

    /**
     * Returns false when there is no active network, otherwise true only if that network is both
     * available and connected.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() == null) {
            return false;
        } else {
            return cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
        }
    }

    public static void lemparDataParameter() {

        if (checkInternetConnection(context)) {

            rl_btn_tambah.setVisibility(View.VISIBLE);
            rl_no_connection.setVisibility(View.GONE);
            rl_recyclerview.setVisibility(View.VISIBLE);
            // The swipe spinner is cleared as soon as the request is sent; the progress bar shows
            // instead until a response or failure arrives.
            mSwipeRefreshLayout.setRefreshing(false);
            showDialog();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HostSetting.url("https://app.merchant-service.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            final IApiBungkus getMerchantAPIItemMenu = retrofit.create(IApiBungkus.class);

            final Call<ResponseBody> calll = getMerchantAPIItemMenu.menuItemList(HomeBungkus.restaurant_id);

            calll.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    hideDialog();

                    try {

                        // The error body is parsed when the reply is not successful, so a non-2xx
                        // reply in the same shape is still read; the expected shape is
                        // {"item":{"status":"success","data":[...]}}, with "item" taken as a
                        // string and parsed again below.
                        String getResultsData = new JSONObject((response.isSuccessful() ? response.body() : response.errorBody()).string()).getString("item");
                        JSONObject jsonObject1 = new JSONObject(getResultsData);
                        String response_item = jsonObject1.getString("status");

                        if (response_item.equals("success")) {

                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            String item_id, merchant_id, item_name, item_description, status, category, price, photo, category_name;
                            // Clearing before refilling makes a refresh replace the rows instead
                            // of appending; every row must carry all nine keys, or getString
                            // throws a JSONException that is caught and logged and the adapter
                            // below is not rebuilt.
                            dataModel.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                item_id = jsonObject.getString("item_id");
                                merchant_id = jsonObject.getString("merchant_id");
                                item_name = jsonObject.getString("item_name");
                                item_description = jsonObject.getString("item_description");
                                status = jsonObject.getString("status");
                                category = jsonObject.getString("category");
                                price = jsonObject.getString("price");
                                photo = jsonObject.getString("photo");
                                category_name = jsonObject.getString("category_name");

                                dataModel.add(new TabItemMenuModelBungkus(item_id, merchant_id, item_name, item_description, status, category, price, photo, category_name));

                            }

                        } else if (response_item.equals("failure")) {
                            // On "failure", or any other status, dataModel keeps its previous
                            // rows, and the adapter below is still rebuilt from them.
                            Toast.makeText(context, "Resturant tidak ada! \\nData tidak ditemukan..!\"", Toast.LENGTH_SHORT).show();
                        }

                        // A new adapter is built on every response instead of notifying the old
                        // one, so the click listener must be set on it again.
                        mAdapter = new TabItemMenuAdapterBungkus(context, dataModel);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(itemMenuFragmentBungkus);

                    } catch (IOException e) {
                        e.printStackTrace();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideDialog();
                    Toast.makeText(context, "Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // Offline: the list and add button are hidden and the no-connection panel shown; no
            // request is sent.
            mSwipeRefreshLayout.setRefreshing(false);
            rl_no_connection.setVisibility(View.VISIBLE);
            rl_btn_tambah.setVisibility(View.GONE);
            rl_recyclerview.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        lemparDataParameter();
    }

    private static void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * position indexes dataModel, the same list handed to the adapter, so it matches the tapped
     * row; each field is passed as an extra under its JSON field name.
     */
    @Override
    public void onItemClick(int position) {

        Intent detailIntent = new Intent(getActivity(), ItemMenuEditActivityBungkus.class);
        TabItemMenuModelBungkus clickedItem = dataModel.get(position);

        detailIntent.putExtra("item_id", clickedItem.getItem_id());
        detailIntent.putExtra("merchant_id", clickedItem.getMerchant_id());
        detailIntent.putExtra("item_name", clickedItem.getItem_name());
        detailIntent.putExtra("item_description", clickedItem.getItem_description());
        detailIntent.putExtra("status", clickedItem.getStatus());
        detailIntent.putExtra("category", clickedItem.getCategory());
        detailIntent.putExtra("status", clickedItem.getStatus());
        detailIntent.putExtra("price", clickedItem.getPrice());
        detailIntent.putExtra("photo", clickedItem.getPhoto());
        detailIntent.putExtra("category_name", clickedItem.getCategory_name());

        startActivity(detailIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

}
