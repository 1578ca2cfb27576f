/*
 * Screen for adding a new merchant product, with a photo, a name, a price, a category and a
 * publish switch. On start it fetches the category list into the spinner, and the spinner
 * selection stores the chosen category id. A cropped photo comes back through onActivityResult and
 * is held as a Base64 JPEG. The save button checks the inputs and opens a confirmation sheet. The
 * static actionTambahDagangan sends the upload and reaches this screen through static fields, so
 * onCreate must have run and a category must be selected before it is called.
 */
package nortabex.id.pasarmerchant.Pedagang.Dagangan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterfaceAction;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject.CategoryModel;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.Pesanan;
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

/**
 * Implements the spinner listener itself, so a category selection writes straight into the static
 * kategori_barang that the upload reads.
 */
public class DaganganTambah extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Display names kept in the same order as categoryModelArray, so a spinner position indexes
     * both lists alike.
     */
    private ArrayList<String> namaKategori = new ArrayList<>();
    private ArrayList<CategoryModel> categoryModelArray;
    public ImageView ic_back;
    ImageView iv_icon_change;
    public static BottomSheetTambahDagangan bottomSheetTambahDagangan;
    private Button btnSimpanEditDagangan;
    ProgressBar loadingProgressBar;
    public static EditText et_nama_barang,et_harga;
    /**
     * Static so that the static actionTambahDagangan can fill and read them without an instance.
     */
    private static String nama_barang,harga_barang,kategori_barang,foto_barang;
    /**
     * Points at the screen most recently created, set in onCreate, and used by the static methods
     * for the loading overlay, toasts and finish.
     */
    private static DaganganTambah daganganTambah;
    TextView tv_harga_dagangan,tv_nama_dagangan;
    private static  Context context;

    RoundedImageView iv_foto_upload,iv_foto_dagangan;
    Spinner spinnerkategori;

    private static SwitchCompat tampilkanDiAplikasi;
    /**
     * Holds "publish" when the switch is checked and "draft" otherwise, and is sent as the product
     * status.
     */
    private static String on_of_switch;


    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dagangan_tambah);

        loadingProgressBar = findViewById(R.id.pbLoading);
        daganganTambah = this;
        context = getApplicationContext();
        et_nama_barang = findViewById(R.id.et_nama_dagangan);
        // Both fields share one watcher, so editing either one re-evaluates the save button
        // against all three inputs.
        et_nama_barang.addTextChangedListener(textWatcher);

        et_harga = findViewById(R.id.et_harga_dagangan);
        et_harga.addTextChangedListener(textWatcher);

        iv_foto_upload = findViewById(R.id.foto_upload);
        iv_foto_dagangan = findViewById(R.id.iv_foto_dagangan);
        iv_icon_change = findViewById(R.id.btn_icon_add_foto);
        tampilkanDiAplikasi = findViewById(R.id.switchCompat);
        tv_nama_dagangan = findViewById(R.id.tv_nama);
        tv_harga_dagangan = findViewById(R.id.tv_harga);

        // All three photo views open the same options sheet, and each keeps it in bottomSheet so
        // that onActivityResult can dismiss it after cropping.
        iv_icon_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new OpsiBottomSheetUploadFotoDaganganTambah();
                bottomSheet.show(getSupportFragmentManager(),"opsiBottomSheet");
            }
        });

        iv_foto_dagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new OpsiBottomSheetUploadFotoDaganganTambah();
                bottomSheet.show(getSupportFragmentManager(),"opsiBottomSheet");
            }
        });

        iv_foto_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new OpsiBottomSheetUploadFotoDaganganTambah();
                bottomSheet.show(getSupportFragmentManager(),"opsiBottomSheet");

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

        // Shows the touch-blocking overlay until the category response arrives.
        ambilListCategories();

        btnSimpanEditDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: photo, name, category, price. Only the first missing input
                // gets a toast. The photo counts as present when iv_foto_upload has a drawable,
                // which onActivityResult sets.
                if(iv_foto_upload.getDrawable() == null){
                    Toast.makeText(DaganganTambah.this,"Mohon masukan foto dagangan",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_nama_barang.getText().toString())){
                    Toast.makeText(DaganganTambah.this,"Mohon masukan nama barang",Toast.LENGTH_SHORT).show();
                }else if(spinnerkategori.getSelectedItem() == null || TextUtils.isEmpty(spinnerkategori.getSelectedItem().toString())){
                    Toast.makeText(DaganganTambah.this,"Mohon pilih kategori barang",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(et_harga.getText().toString())){
                    Toast.makeText(DaganganTambah.this,"Mohon masukan harga barang",Toast.LENGTH_SHORT).show();
                }else {
                    // Passing every check only opens the confirmation sheet; no request is sent
                    // from here.
                    bottomSheetTambahDagangan = new BottomSheetTambahDagangan();
                    bottomSheetTambahDagangan.show(getSupportFragmentManager(),"opsiBottomSheet");
                }
            }
        });

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables save only when the name is non-empty, the trimmed price is non-empty and a
            // photo is shown. For example, name "Tomat", price "5000" and no photo keeps the
            // button disabled.
            if(!TextUtils.isEmpty(et_nama_barang.getText().toString()) && !TextUtils.isEmpty(et_harga.getText().toString().trim())){
                if(iv_foto_upload.getDrawable() == null){
                    btnSimpanEditDagangan.setBackgroundResource(R.drawable.btn_disable);
                    btnSimpanEditDagangan.setEnabled(false);
                }else{
                    btnSimpanEditDagangan.setBackgroundResource(R.drawable.detail);
                    btnSimpanEditDagangan.setEnabled(true);
                }
            }else{
                btnSimpanEditDagangan.setEnabled(false);
                btnSimpanEditDagangan.setBackgroundResource(R.drawable.btn_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    /**
     * Raw text is fetched through the scalars converter and parsed by hand in spinnerJSON. The
     * loading overlay is hidden there on success, or here on an error status, a null body or a failure.
     */
    private void ambilListCategories() {
        showLoadingAction();
         Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

        RequestInterface get_json_category = retrofit.create(RequestInterface.class);
        // Returns the raw response text, which spinnerJSON parses itself.
        Call<String> call = get_json_category.getJSONString();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful() && response.body() != null){
                    String respString = response.body().toString();
                    spinnerJSON(respString);
                }else{
                    hideLoadingAction();
                    Toast.makeText(DaganganTambah.this,"Terjadi kesalahan!",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideLoadingAction();
                Toast.makeText(DaganganTambah.this,"Tidak ada koneksi internet!",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Expects an object with a "data" array of items carrying "id" and "name". A JSONException is
     * only logged, and because hideLoadingAction comes after the parse, the overlay then stays up.
     */
    private void spinnerJSON(String json){
        try {
            JSONObject userjson = new JSONObject(json);

            categoryModelArray = new ArrayList<>();

            JSONArray mobilenya = userjson.getJSONArray("data");
            for(int i = 0; i<mobilenya.length(); i++ ){
                CategoryModel category = new CategoryModel();

                JSONObject object = mobilenya.getJSONObject(i);

                category.setId(object.getString("id"));
                category.setName(object.getString("name"));

                categoryModelArray.add(category);
            }

            // Names are appended in model order, which keeps position i in the spinner matching
            // categoryModelArray.get(i).
            for(int j=0; j<categoryModelArray.size();j++){
                namaKategori.add(categoryModelArray.get(j).getName().toString());

            }

            hideLoadingAction();
            // Items use spinner_item for both the closed and the dropdown view. Once the spinner
            // reports its first selection, kategori_barang holds the first category's id.
            ArrayAdapter<String> spinerMobilJson = new ArrayAdapter<>(DaganganTambah.this,R.layout.spinner_item,namaKategori);
            spinerMobilJson.setDropDownViewResource(R.layout.spinner_item);
            spinnerkategori.setAdapter(spinerMobilJson);

            View garis_namakategori = findViewById(R.id.garis_spinner);


        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    Uri uri;
    OpsiBottomSheetUploadFotoDaganganTambah bottomSheet;
    /**
     * Last cropped bitmap, replaced on each successful crop.
     */
    Bitmap bitmap;

    /**
     * Reads the static fields and the latest screen's foto_encode, then posts the product. Loading
     * is shown first and hidden in both callbacks.
     */
    public static void actionTambahDagangan(){

        daganganTambah.showLoadingAction();
        nama_barang = et_nama_barang.getText().toString().trim();
        harga_barang = et_harga.getText().toString().trim();
        // kategori_barang must already hold a numeric id, because it is parsed as an int before
        // the request is built.
        int barang_quantity = Integer.parseInt(kategori_barang);


        if(tampilkanDiAplikasi.isChecked()){
            on_of_switch = "publish";
        }else on_of_switch = "draft";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();



        RequestInterfaceAction action = retrofit.create(RequestInterfaceAction.class);
        // User, market and merchant ids come from static fields on Pesanan. foto_encode is null if
        // no crop has finished.
        Call<ResponseBody> call = action.DaganganTambahDagangan(Pesanan.user_id,Pesanan.pasar_id,Pesanan.merchant_id,nama_barang,harga_barang,on_of_switch,daganganTambah.foto_encode,kategori_barang);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                daganganTambah.hideLoadingAction();
                try{
                    // Reads the error body when the status is not successful, so a JSON error
                    // reply is still passed to the parser. A read failure is only logged.
                    String respon = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    parseCodeActionTambah(respon);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                daganganTambah.hideLoadingAction();
                Toast.makeText(daganganTambah,"Gagal",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Acts only when "code" equals the string "200": it shows a success toast, closes this screen,
     * then calls Dagangan.lemparDataParameter. Any other code does nothing, and a missing "code"
     * is logged as a JSONException.
     */
    private static void parseCodeActionTambah (String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getString("code").equals("200")) {
                Toast.makeText(daganganTambah,"Berhasil..! Menambah Dagangan",Toast.LENGTH_SHORT).show();
                daganganTambah.finish();
                Dagangan.lemparDataParameter();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore every touch, so each show must be paired with
     * hideLoadingAction or the screen stays frozen.
     */
    private void showLoadingAction(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideLoadingAction(){
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Every close, from the back icon or after a successful add, uses the slide-down exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation,R.anim.slide_down);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes categoryModelArray, which spinnerJSON built in the same order as the
        // adapter's names.
        kategori_barang = categoryModelArray.get(position).getId();
    }

    /**
     * Base64 JPEG of the latest cropped photo, null until a crop succeeds.
     */
    String foto_encode;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled, and a cancelled or failed crop changes nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    bitmap = MediaStore.Images.Media.
                            getBitmap(getApplication().getContentResolver(), result.getUri());
                    // Hides the placeholder image and shows the cropped photo in its place.
                    iv_foto_dagangan.setVisibility(View.GONE);
                    iv_foto_upload.setImageBitmap(bitmap);
                    foto_encode = imageToString(bitmap);

                    // Repeats the watcher's rule with the name trimmed and moves focus to the
                    // first empty field, since setting the image fires no text change.
                    if (TextUtils.isEmpty(et_nama_barang.getText().toString().trim())) {
                        btnSimpanEditDagangan.setEnabled(false);
                        btnSimpanEditDagangan.setBackgroundResource(R.drawable.btn_disable);
                        et_nama_barang.requestFocus();
                    } else if (TextUtils.isEmpty(et_harga.getText().toString().trim())) {
                        btnSimpanEditDagangan.setEnabled(false);
                        btnSimpanEditDagangan.setBackgroundResource(R.drawable.btn_disable);
                        et_harga.requestFocus();
                    } else {
                        btnSimpanEditDagangan.setEnabled(true);
                        btnSimpanEditDagangan.setBackgroundResource(R.drawable.detail);
                    }
                    // Closes the options sheet that started the crop.
                    bottomSheet.dismiss();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Scales to exactly 1024×1024 without filtering, whatever the source aspect ratio, so
     * non-square crops are stretched. The result is a quality-100 JPEG. Base64.DEFAULT output
     * includes line breaks.
     */
    private String imageToString(Bitmap bitmap) {
        bitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, false);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        byte[] imageBytes = outStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }


    /**
     * Leaves kategori_barang at its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
