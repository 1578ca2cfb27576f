/*
 * Form screen that adds a menu item: photo, name, category, price, description and a show-in-app
 * switch, sent to the API for HomeBungkus.restaurant_id. onCreate wires the views and calls
 * ambilListCategories, which fills the category spinner; onItemSelected turns the chosen position
 * into id_kategori_item. A bottom sheet starts the photo pick, the cropped result arrives in
 * onActivityResult, and it is shown and Base64-encoded into foto_encode. The save button checks
 * the fields in order, then actionTambahDagangan posts everything and, on success, finishes and
 * reloads the list through ItemMenuFragmentBungkus.lemparDataParameter. showDialog and hideDialog
 * block touches while a request runs.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import nortabex.id.pasarmerchant.Bungkus.InterfaceBungkus.IApiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.ModelBungkus.CategoryItemMenuModelBungkus;
import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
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
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ItemMenuTambahActivityBungkus extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    public EditText et_nama, et_harga, et_keterangan;
    private Button btnSimpanEditDagangan;
    /**
     * Spinner labels kept in step with dataModel by index: label n is the name of dataModel entry
     * n, which onItemSelected depends on.
     */
    private ArrayList<String> nama_kategori = new ArrayList<>();
    Spinner spinnerkategori;
    public ImageView ic_back;
    ImageView iv_icon_change;
    RoundedImageView iv_foto_upload, iv_foto_dagangan;
    BottomSheetUploadFotoItemMenuTambahBungkus bottomSheet;
    Bitmap bitmap;
    Uri uri;
    ProgressBar loadingProgressBar;
    private ArrayList<CategoryItemMenuModelBungkus> dataModel;
    private SwitchCompat tampilkanDiAplikasi;
    /**
     * Filled at different times: foto_encode after cropping, id_kategori_item on spinner
     * selection, and the rest when save is pressed.
     */
    String foto_encode, nama_item, harga_item, keterangan_item, id_kategori_item, on_of_switch, foto_barang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_item_menu_tambah);

        et_nama = findViewById(R.id.et_nama);
        et_harga = findViewById(R.id.et_harga);
        et_keterangan = findViewById(R.id.et_keterangan);
        iv_foto_upload = findViewById(R.id.foto_upload);
        iv_foto_dagangan = findViewById(R.id.iv_foto_dagangan);
        iv_icon_change = findViewById(R.id.btn_icon_add_foto);
        tampilkanDiAplikasi = findViewById(R.id.switchCompat);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        // All three views open the same bottom sheet; it is kept in a field so onActivityResult
        // can dismiss it after the crop.
        iv_icon_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new BottomSheetUploadFotoItemMenuTambahBungkus();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        iv_foto_dagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new BottomSheetUploadFotoItemMenuTambahBungkus();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        iv_foto_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new BottomSheetUploadFotoItemMenuTambahBungkus();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        spinnerkategori = findViewById(R.id.sp_kategori);
        spinnerkategori.setOnItemSelectedListener(this);

        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSimpanEditDagangan = findViewById(R.id.btnSimpanEditDagangan);

        ambilListCategories();

        btnSimpanEditDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run top to bottom and the first one that fails shows its toast and
                // stops; they test only for emptiness, so any non-empty price text is accepted.
                if(iv_foto_upload.getDrawable() == null){

                    Toast.makeText(ItemMenuTambahActivityBungkus.this, "Mohon masukan foto item", Toast.LENGTH_SHORT).show();

                }else if(TextUtils.isEmpty(et_nama.getText().toString())){

                    Toast.makeText(ItemMenuTambahActivityBungkus.this, "Mohon masukan nama item", Toast.LENGTH_SHORT).show();

                }else if(spinnerkategori.getSelectedItem() == null || TextUtils.isEmpty(spinnerkategori.getSelectedItem().toString())){

                    Toast.makeText(ItemMenuTambahActivityBungkus.this, "Mohon pilih kategori item", Toast.LENGTH_SHORT).show();

                }else if(TextUtils.isEmpty(et_harga.getText().toString())){

                    Toast.makeText(ItemMenuTambahActivityBungkus.this, "Mohon masukan harga item", Toast.LENGTH_SHORT).show();

                }else if(TextUtils.isEmpty(et_keterangan.getText().toString())){

                    Toast.makeText(ItemMenuTambahActivityBungkus.this, "Mohon masukan keterangan item", Toast.LENGTH_SHORT).show();

                }else {

                    actionTambahDagangan();

                }

            }
        });

    }

    /**
     * Runs only from onCreate, so nama_kategori is appended to once and is never cleared.
     */
    private void ambilListCategories(){

        showDialog();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://app.merchant-service.example/api/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        final IApiBungkus getSpinnerCategoryAPI = retrofit.create(IApiBungkus.class);

        final Call<ResponseBody> calll = getSpinnerCategoryAPI.spinnerCategoryItemMenuEditBungkus(HomeBungkus.restaurant_id);

        calll.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hideDialog();

                try {

                    // Same envelope as the menu list but under "category":
                    // {"category":{"status":"success","data":[{"cat_id":..,"category_name":..}]}}.
                    String getResultsData = new JSONObject((response.isSuccessful() ? response.body() : response.errorBody()).string()).getString("category");
                    JSONObject jsonObject1 = new JSONObject(getResultsData);
                    String status_category = jsonObject1.getString("status");

                    if(status_category.equals("success")){

                        // dataModel stays null until this success branch runs, and onItemSelected
                        // reads from it.
                        dataModel = new ArrayList<>();
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++){

                            CategoryItemMenuModelBungkus listCategoryItemMenuItem = new CategoryItemMenuModelBungkus();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            listCategoryItemMenuItem.setCat_id(jsonObject.getString("cat_id"));
                            listCategoryItemMenuItem.setCategory_name(jsonObject.getString("category_name"));
                            dataModel.add(listCategoryItemMenuItem);

                        }

                        for(int j = 0 ; j < dataModel.size() ; j++) {

                            nama_kategori.add(dataModel.get(j).getCategory_name().toString());

                        }

                        hideDialog();

                        // Setting the adapter makes the spinner select position 0, which fires
                        // onItemSelected, so id_kategori_item holds the first category's id
                        // without any touch.
                        ArrayAdapter<String> spiner_adapter = new ArrayAdapter<String>(ItemMenuTambahActivityBungkus.this, R.layout.spinner_item, nama_kategori);
                        spiner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinnerkategori.setAdapter(spiner_adapter);

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                hideDialog();
                Toast.makeText(ItemMenuTambahActivityBungkus.this, "Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();

            }
        });


    }

    private void actionTambahDagangan(){

        showDialog();

        nama_item = et_nama.getText().toString().trim();
        harga_item = et_harga.getText().toString().trim();
        keterangan_item = et_keterangan.getText().toString().trim();

        // A checked switch is sent as "1" and an unchecked one as "2".
        if(tampilkanDiAplikasi.isChecked()){
            on_of_switch = "1";
        }else{
            on_of_switch = "2";
        }

        System.out.println(nama_item);
        System.out.println(harga_item);
        System.out.println(keterangan_item);
        System.out.println(id_kategori_item);
        System.out.println(on_of_switch);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://app.merchant-service.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final IApiBungkus postMerchantAPI = retrofit.create(IApiBungkus.class);

        final Call<ResponseBody> calll = postMerchantAPI.menuItemTambah(foto_encode, nama_item, harga_item, keterangan_item, id_kategori_item, on_of_switch, HomeBungkus.restaurant_id);

        calll.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hideDialog();

                try {

                    // Unlike the list calls, status is read from the top level of the reply, for
                    // example {"status":"success"}.
                    String getResultsData = new JSONObject((response.isSuccessful() ? response.body() : response.errorBody()).string()).toString();
                    JSONObject jsonObject1 = new JSONObject(getResultsData);
                    String response_edit = jsonObject1.getString("status");

                    if(response_edit.equals("success")){

                        Toast.makeText(ItemMenuTambahActivityBungkus.this, "Berhasil! Tambah data!", Toast.LENGTH_SHORT).show();
                        // The screen closes first, then the list is reloaded through the
                        // fragment's static state, which needs that fragment's init to have run in
                        // this process.
                        finish();
                        ItemMenuFragmentBungkus.lemparDataParameter();

                    }else{

                        Toast.makeText(ItemMenuTambahActivityBungkus.this, "Gagal! Tambah data", Toast.LENGTH_SHORT).show();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                hideDialog();
                Toast.makeText(ItemMenuTambahActivityBungkus.this, "Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches until hideDialog clears it; both
     * callbacks of each request call hideDialog first.
     */
    private void showDialog() {

        loadingProgressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    private void hideDialog() {

        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position maps straight into dataModel because nama_kategori was built from it in the
        // same order.
        id_kategori_item = dataModel.get(position).getCat_id();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the crop library's request code are handled, and only when the crop
        // ended with RESULT_OK.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                try {

                    // The cropped image is read back from its URI; the placeholder is hidden, the
                    // preview shown, the Base64 string stored for the upload, and the bottom sheet
                    // opened earlier is dismissed.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getApplication().getContentResolver(), result.getUri());
                    iv_foto_dagangan.setVisibility(View.GONE);
                    iv_foto_upload.setImageBitmap(bitmap);
                    foto_encode = imageToString(bitmap);
                    bottomSheet.dismiss();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * The bitmap is scaled to exactly 1024 by 1024 without keeping the aspect ratio, so an 800 by
     * 600 crop is stretched; it is then saved as JPEG at quality 100 and encoded with
     * Base64.DEFAULT, which inserts line breaks into the output.
     */
    private String imageToString(Bitmap bitmap) {

        Bitmap imagex = Bitmap.createScaledBitmap(bitmap, 1024, 1024, false);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        imagex.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] imageBytes = outputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);

    }

}
