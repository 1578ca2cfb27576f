/*
 * Lets the merchant switch one item's availability on or off and save it to the server. onCreate
 * reads the item from intent extras and sets the switch. The save button computes the availability
 * code and opens BottomSheetSimpanKetersediaanItem, whose confirm button calls the static
 * simpanPerubahanKetersediaaItem. That static method reaches this screen through thisActivity, so
 * onCreate must have run first. A "200" status closes the screen with the slide-back animation set
 * in finish.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus;
import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiInterfaceBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionEditPengaturanKetersediaanBarangBungkus extends AppCompatActivity {

    TextView tv_toolbar, tv_notif, tv_sub_notif;
    ImageView iv_back;
    Button  btn_simpan;

    SwitchCompat switchCompatKetersedianItem;

    ProgressBar loadingProgressBar;

    /**
     * Filled from the launching intent's extras in onCreate, except param_is_available, which the
     * save button sets to "2" or "1" from the switch.
     */
    String item_id, merchant_id, item_name, item_description, status, category, price, photo, is_available, param_is_available, category_name;
    /**
     * Assigned in onCreate so the static save method, called from the confirmation sheet, can
     * reach this instance's fields, views and finish; it points at the most recently created
     * instance.
     */
    private static ActionEditPengaturanKetersediaanBarangBungkus thisActivity;
    BottomSheetSimpanKetersediaanItem bottomSheetSimpanKetersediaanItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_action_edit_pengaturan_ketersediaan_barang_bungkus);

        tv_notif = findViewById(R.id.tv_notif);
        tv_sub_notif = findViewById(R.id.tv_sub_notif);

        iv_back = findViewById(R.id.iv_back);
        tv_toolbar = findViewById(R.id.tv_toolbar);

        switchCompatKetersedianItem = findViewById(R.id.switchCompat);

        loadingProgressBar = findViewById(R.id.loading_progress_bar);

        btn_simpan = findViewById(R.id.btn_simpan);

        thisActivity = this;

        item_id = getIntent().getStringExtra("item_id");
        merchant_id = getIntent().getStringExtra("merchant_id");
        item_name = getIntent().getStringExtra("item_name");
        item_description = getIntent().getStringExtra("item_description");
        status = getIntent().getStringExtra("status");
        category = getIntent().getStringExtra("category");
        price = getIntent().getStringExtra("price");
        photo = getIntent().getStringExtra("photo");
        is_available =  getIntent().getStringExtra("is_available");
        category_name = getIntent().getStringExtra("category_name");

        tv_toolbar.setText("Edit Ketersediaan "+item_name);
        // "1" = not available (switch off), "2" = available (switch on)
        if(is_available.equals("1")){
            switchCompatKetersedianItem.setChecked(false);
        }else if(is_available.equals("2")){
            switchCompatKetersedianItem.setChecked(true);
        }else{
            // Any other value leaves the switch as the layout set it and only warns with a toast.
            Toast.makeText(this, "Status ketersediaan item tidak diketahui.", Toast.LENGTH_SHORT).show();
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sheet is shown on every tap; nothing is sent until its confirm button runs
                // simpanPerubahanKetersediaaItem.
                bottomSheetSimpanKetersediaanItem = new BottomSheetSimpanKetersediaanItem();
                bottomSheetSimpanKetersediaanItem.show(getSupportFragmentManager(), "bottomSheetSimpanKetersediaanBarang");
                // Map the switch back to the server code, checked to "2" and unchecked to "1"; the
                // two branches cover both states, so param_is_available is set in this same tap,
                // before the sheet's confirm can be pressed.
                if(switchCompatKetersedianItem.isChecked()){
                    param_is_available = "2";
                }else if(!switchCompatKetersedianItem.isChecked()){
                    param_is_available = "1";
                }
                System.out.println(item_id);
                System.out.println(param_is_available);
                System.out.println(HomeBungkus.restaurant_id);
            }
        });

    }

    /**
     * Sends item_id, param_is_available and HomeBungkus.restaurant_id, showing the spinner until a
     * reply or failure arrives. The reply's JSON "status" decides the outcome: "200" toasts
     * success and finishes, "400" and "600" show the same failure toast and keep the screen open,
     * and any other value shows a generic error.
     */
    public static void simpanPerubahanKetersediaaItem(){
        thisActivity.showLoading();
        ApiInterfaceBungkus apiInterfaceBungkus = ApiClientBungkus.getInstance();
        apiInterfaceBungkus.simpanKetersidaanItemBungkus(thisActivity.item_id, thisActivity.param_is_available, HomeBungkus.restaurant_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Hidden before parsing so the spinner clears on every branch, including
                        // the exception paths that only print a stack trace.
                        thisActivity.hideLoading();
                        try {
                            // The error body is parsed as well, so a non-2xx reply that carries
                            // JSON still reaches the status checks.
                            String responseData = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            JSONObject jsonRESULTS = new JSONObject(responseData);
                            String responseCallBackStatus = jsonRESULTS.getString("status");
                            if(responseCallBackStatus.equals("200")){
                                Toast.makeText(thisActivity, "Berhasil! Simpan ketersediaan item", Toast.LENGTH_SHORT).show();
                                thisActivity.finish();
                            }else if(responseCallBackStatus.equals("400")){
                                Toast.makeText(thisActivity, "Gagal! Simpan ketersediaan item", Toast.LENGTH_SHORT).show();
                            }else if(responseCallBackStatus.equals("600")){
                                Toast.makeText(thisActivity, "Gagal! Simpan ketersediaan item", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(thisActivity, "Gagal! Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a transport failure the screen stays open, so the save can be retried
                        // by tapping the button again.
                        thisActivity.hideLoading();
                        Toast.makeText(thisActivity, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showLoading(){
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Every close of this screen, from the back arrow or after a successful save, plays the
     * slide-back animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
