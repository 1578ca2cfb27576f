/*
 * Lists the restaurant's menu categories in a RecyclerView with pull-to-refresh, and opens the
 * edit screen for a tapped row or the add screen from the button. The views, list, adapter and
 * context are static so the edit and add activities can call lemparDataParameter directly after a
 * save. init fills these fields when the view is first inflated. lemparDataParameter checks
 * connectivity, switches between the no-connection panel and the list, fetches categories through
 * Retrofit and rebuilds the adapter with this fragment as its click listener. onItemClick passes
 * the tapped row's fields to the edit screen as intent extras.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.KategoriMenuBungkus;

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

import nortabex.id.pasarmerchant.Bungkus.AdapterBungkus.TabKategoriMenuAdapterBungkus;
import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.TabKategoriMenuModelBungkus;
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

public class KategoriMenuFragment extends Fragment implements TabKategoriMenuAdapterBungkus.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Static state is shared by every instance and is set in init. The static loader reads it, so
     * lemparDataParameter must not run before init has run once.
     */
    private static ArrayList<TabKategoriMenuModelBungkus> dataModel;
    private static RecyclerView recyclerView;
    private static TabKategoriMenuAdapterBungkus mAdapter;
    private static ProgressBar loadingProgressBar;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    private static Context context;
    private static KategoriMenuFragment kategoriMenuFragment;
    String user_id;
    String merchant_id;
    String pasar_id;
    /**
     * Holds the inflated root so onCreateView can return the same view with its listeners already
     * wired.
     */
    private View tampilan;

    private static RelativeLayout rl_no_connection;
    private static RelativeLayout rl_btn_tambah;
    private static RelativeLayout rl_recyclerview;
    private boolean isLoaded;

    FloatingActionButton btnTambahDagangan;

    /**
     * Returns true only when an active network exists and reports both available and connected. No
     * active network counts as offline.
     */
    public static boolean checkInternetConnection(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // the view is inflated once and reused when the fragment is shown again
        if (tampilan == null) {
            tampilan = inflater.inflate(R.layout.tab_kategori_menu_bungkus_fragment, container, false);
            init(tampilan);
            container.removeView(tampilan);

        } else {
            // On a later call the cached view may still hang under its previous parent. It is
            // detached first because a view can have only one parent.
            ViewGroup parent = (ViewGroup) tampilan.getParent();
            if (parent != null) {
                parent.removeView(tampilan);
            }

        }

        return tampilan;

    }

    private void init(View v) {

        rl_no_connection = v.findViewById(R.id.rl_no_connection);
        rl_btn_tambah = v.findViewById(R.id.rl_btn_tambah);
        rl_recyclerview = v.findViewById(R.id.rl_recyclerview);

        btnTambahDagangan = v.findViewById(R.id.btn_tambah_dagangan);

        // Stored statically so the loader can build adapters, show toasts and check connectivity
        // without a fragment instance.
        KategoriMenuFragment.context = getActivity();

        // Kept so the static response callback can register this fragment as the adapter's click
        // listener.
        kategoriMenuFragment = KategoriMenuFragment.this;

        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        loadingProgressBar = v.findViewById(R.id.loadingProgressBar);

        mSwipeRefreshLayout = v.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);

        // The first load runs only after every static view above is assigned, since the loader
        // touches each of them.
        lemparDataParameter();

        btnTambahDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KategoriMenuTambahActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
            }
        });
    }


    /**
     * Called from init, onRefresh and, after a save or delete, from the edit and add activities.
     * Both branches turn the refresh spinner off before anything else.
     */
    public static void lemparDataParameter() {

        // Offline: only the no-connection panel stays visible and no request is sent.
        if (checkInternetConnection(context) == false) {
            mSwipeRefreshLayout.setRefreshing(false);
            rl_no_connection.setVisibility(View.VISIBLE);
            rl_btn_tambah.setVisibility(View.GONE);
            rl_recyclerview.setVisibility(View.GONE);
        } else {
            rl_btn_tambah.setVisibility(View.VISIBLE);
            rl_no_connection.setVisibility(View.GONE);
            rl_recyclerview.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            showDialog();
            // Each reload uses a new list, shown at once and again by the adapter onResponse builds
            // around it. onItemClick therefore reads the same list the adapter shows.
            dataModel = new ArrayList<TabKategoriMenuModelBungkus>();
            // An adapter exists only after an earlier response. In that case the shown rows are
            // swapped at once for the new empty list. On the first load nothing is attached until
            // the response arrives.
            if (mAdapter != null) {
                mAdapter = new TabKategoriMenuAdapterBungkus(context, dataModel);
                recyclerView.setAdapter(mAdapter);
            }
            final String baseUrl = HostSetting.url("https://app.shop-alpha.example/api/");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            IApiBungkus akses = retrofit.create(IApiBungkus.class);
            Call<ResponseBody> loginCall = akses.menuKategoriList(HomeBungkus.restaurant_id);

            loginCall.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideDialog();
                    JSONObject jsonObject;
                    try {
                        // An error reply is parsed from errorBody, so a non-2xx response with a
                        // JSON body follows the same path as a success.
                        String objects = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        jsonObject = new JSONObject(objects);
                        // the "category" field holds a JSON object encoded as a string
                        String categories = jsonObject.getString("category");
                        JSONObject jsonObjectCategories = new JSONObject(categories);
                        // A status other than success or failure leaves the list empty without a
                        // message, and the adapter below is still rebuilt.
                        if ((jsonObjectCategories.getString("status").equals("success"))) {
                            JSONArray jsonArray = jsonObjectCategories.getJSONArray("data");

                            // The callback reads whichever list the static field holds when the
                            // reply arrives. If two loads overlap, clearing first stops the second
                            // reply from appending duplicate rows.
                            dataModel.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject o = jsonArray.getJSONObject(i);
                                // Every field is read with getString, so a missing key throws
                                // JSONException, which skips the adapter rebuild below.
                                String cat_id = o.getString("cat_id");
                                String merchant_id = o.getString("merchant_id");
                                String category_name = o.getString("category_name");
                                String category_description = o.getString("category_description");
                                String status = o.getString("status");

                                dataModel.add(new TabKategoriMenuModelBungkus(cat_id, merchant_id, category_name, category_description, status));
                            }
                        } else if (jsonObjectCategories.getString("status").equals("failure")) {
                            Toast.makeText(context, "Resturant tidak ada! \nData tidak ditemukan..!", Toast.LENGTH_SHORT).show();
                        }

                        // Rebuilt after every parsed reply, including failure or an empty result,
                        // so earlier rows are replaced by whatever dataModel now holds.
                        mAdapter = new TabKategoriMenuAdapterBungkus(context, dataModel);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(kategoriMenuFragment);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The list area is left as it was; only the progress bar is hidden.
                    hideDialog();
                    Toast.makeText(context, "Gagal", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private static void parsingDatajson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {
        // The loader turns refreshing off again straight away, so the swipe spinner gives way to
        // the progress bar as soon as the request is sent.
        mSwipeRefreshLayout.setRefreshing(true);
        lemparDataParameter();
    }

    private static void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private static void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {

        Intent detailIntent = new Intent(getActivity(), KategoriMenuEditActivity.class);
        TabKategoriMenuModelBungkus clickedItem = dataModel.get(position);

        detailIntent.putExtra("category_id", clickedItem.getCategory_id());
        detailIntent.putExtra("merchant_id", clickedItem.getMerchant_id());
        detailIntent.putExtra("category_name", clickedItem.getCategory_name());
        detailIntent.putExtra("category_description", clickedItem.getCategory_description());
        detailIntent.putExtra("status", clickedItem.getStatus());

        startActivity(detailIntent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }
}
