/*
 * Hosts two order-list tab fragments in a ViewPager with a TabLayout. The refresh button and the
 * user, pasar and merchant ids are kept in static fields, so the tab classes can reach them
 * without holding a reference to this fragment. The view is inflated and set up once per instance
 * and then reused on later onCreateView calls. hitungJumlahPesananDalamProses is a static network
 * call that counts the entries of the response's data array and saves that count to shared
 * preferences. On failure it retries every five seconds while the fragment is attached, and it
 * relies on init having stored this instance and the ids first.
 */
package nortabex.id.pasarmerchant.Pedagang.Pesanan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import nortabex.id.pasarmerchant.Pedagang.ApiPedagang.ApiClientPedagang;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.HelperTabPesanan.SectionsPageAdapter;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pesanan extends Fragment {

    SharedPreferences sharedPreferencesBadgePedagang;
    private SectionsPageAdapter mSectionsPageAdapter;
    private ViewPager mViewPager;
    private static Pesanan thisActivity;
    public static ImageView btn_refresh;
    private View tampilan;
    private boolean isLoaded;
    public static String pasar_id, merchant_id, user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view, detaching it from any previous parent
        if (tampilan == null){
            // attachToRoot is false, so the view is not added to container here; the fragment
            // manager attaches the returned view itself.
            tampilan = inflater.inflate(R.layout.fragment_pesanan, container, false);
            init(tampilan);
            container.removeView(tampilan);
        } else {
            // A View can have only one parent, and returning a view that still has a parent makes
            // the fragment manager's addView throw IllegalStateException.
            ViewGroup parent = (ViewGroup) tampilan.getParent();
            if (parent != null){
                parent.removeView(tampilan);
            }
        }
        return tampilan;
    }

    private void init(View v){
        // Stored statically so both tabs can show, hide and rewire this button from their static
        // network callbacks.
        btn_refresh = v.findViewById(R.id.iv_refresh);
        // Kept so the static hitungJumlahPesananDalamProses can reach getActivity() and isAdded()
        // of the newest initialised instance.
        thisActivity = this;
        mSectionsPageAdapter = new SectionsPageAdapter(getChildFragmentManager());
        mViewPager = v.findViewById(R.id.container);
        setupViewPager(mViewPager);
        TabLayout tabLayout = v.findViewById(R.id.tabs);
        // The first colour is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#9191A8"), Color.parseColor("#FF292936"));
        tabLayout.setupWithViewPager(mViewPager);
        // getArguments() must be non-null. A missing key gives null, which is then sent as-is in
        // every tab request. These static values are shared by all instances, and a later init
        // overwrites them.
        user_id = getArguments().getString("user_id");
        pasar_id = getArguments().getString("pasar_id");
        merchant_id = getArguments().getString("merchant_id");

    }

    public static void hitungJumlahPesananDalamProses(){
        // Reads the static ids, so init must have set them first; an uninitialised thisActivity
        // would fail in the callbacks.
        Call<ResponseBody> model = ApiClientPedagang.getInstance().pesananDalamProsesPedagang(user_id,pasar_id,merchant_id,"1");
        model.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString = null;
                try {
                    // An HTTP error still has its error body parsed, so a JSON "code" in either
                    // body drives the branches below. A missing "code" key throws JSONException,
                    // which is only printed.
                    responseString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject jsonResults = new JSONObject(responseString);
                    String responseCode = jsonResults.getString("code");
                    if (responseCode.equals("200")) {
                        JSONArray getResult = jsonResults.getJSONArray("data");
                        System.out.println(getResult.length());
                        // getActivity() is null once the fragment is detached; the count is then
                        // not stored.
                        if (thisActivity.getActivity() == null) {
                            return;
                        }
                        SharedPreferences.Editor editor = thisActivity.getActivity().getSharedPreferences("jmlh_badge_pedagang", Context.MODE_PRIVATE).edit();
                        // The count is stored as a string; for example, a data array of 3 entries
                        // saves "3". Codes other than "200", "400" and "600" are ignored silently.
                        editor.putString("jmlh_pesanan_pedagang", Integer.toString(getResult.length()));
                        editor.commit();
                    } else if (responseCode.equals("400") || responseCode.equals("600")) {
                        Log.e("Respon code JSON ", responseCode);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retry the request after a pause, while the fragment is still attached
                if (thisActivity.isAdded()) {
                    // Retries have no count limit and only stop once the fragment is no longer
                    // added. Each retry re-reads the static ids at that moment.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hitungJumlahPesananDalamProses();
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Tabs appear in the order they are added, so "Dalam proses" is position 0 and "Selesai" is
     * position 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionsPageAdapter adapter = new SectionsPageAdapter(getChildFragmentManager());
        adapter.addFragment(new TabPesananDalamProses(), "Dalam proses");
        adapter.addFragment(new TabPesananSelesai(), "Selesai");
        viewPager.setAdapter(adapter);
    }
}
