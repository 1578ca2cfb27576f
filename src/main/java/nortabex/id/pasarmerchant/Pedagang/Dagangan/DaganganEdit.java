/*
 * Lets a merchant edit or delete one existing merchandise item. onCreate fills the form from
 * Intent extras, loads the current photo with Picasso and fetches the category list into a
 * spinner. A cropped photo arrives through onActivityResult and is kept as a Base64 JPEG. The
 * public static actionEditDagangan and deleteDaganganAction read their input from static fields
 * and views set in onCreate, so onCreate must have run first. Each network call shows a progress
 * bar and blocks touches until hideDialog; on success the screen finishes and
 * Dagangan.lemparDataParameter is called.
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
import android.util.Log;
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
import com.squareup.picasso.Picasso;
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
 * Also the spinner's selection listener, which keeps kategori_barang in step with the chosen
 * category.
 */
public class DaganganEdit extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Uri uri;
    Bitmap bitmap;

    ImageView ic_back;
    ImageView btn_delete_dagangan;

    /**
     * Held in a static field so onActivityResult can dismiss the photo option sheet once a crop
     * succeeds.
     */
    public static OpsiBottomSheetUploadFotoDaganganEdit bottomSheet;
    public static BottomSheetEditDagangan bottomSheetEditDagangan;
    public static BottomSheetHapusDagangan bottomSheetHapusDagangan;

    //    spinner kategori
    private ArrayList<String> nama_kategori = new ArrayList<>();
    private ArrayList<CategoryModel> categoryModelArray;

    /**
     * Base64 text of the last cropped photo, sent as the photo parameter of the edit request; null
     * means no new photo was chosen.
     */
    public static String foto_encode;

    /**
     * Public static so the static actionEditDagangan can read the current form text.
     */
    public static EditText et_nama_barang;
    public static EditText et_harga;

    TextView tv_nama_dagangan;
    TextView tv_harga_dagangan;

    TextView tv_kategori;
    View garis_kategori;

    RoundedImageView iv_foto_upload;
    RoundedImageView iv_foto_dagangan;

    ImageView iv_icon_change;

    Spinner spinnerkategori;

    /**
     * This field and the other static views below are static because the static request methods
     * and their callbacks need them without an instance.
     */
    private static SwitchCompat tampilkanDiAplikasi;
    private Button btnSimpanEditDagangan;

    private boolean isLoaded;
    private static ProgressBar loadingProgressBar;
    private static Context context;

    /**
     * Points at the instance from the latest onCreate; showDialog, hideDialog, the toasts and
     * finish calls in static code all go through it.
     */
    private static DaganganEdit daganganEdit;

    /**
     * Id of the edited item, read from the Intent and sent by both the delete and the edit
     * request.
     */
    static String item_id;
    static String merchant_id;
    static String pasar_id;
    static String user_id;

    /**
     * Values actually sent by actionEditDagangan, filled when it runs rather than in onCreate.
     */
    static String nama_barang;
    static String foto_barang;
    static String kategori_barang;
    static String harga_barang;
    static String deskripsi_barang;
    static String on_of_switch;

    /**
     * Values from the Intent used only to prefill the form and preselect the category.
     */
    static String nama;
    static String category;
    static String image;
    static String price;
    static String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dagangan_edit);

        tv_nama_dagangan = findViewById(R.id.tv_nama);
        tv_harga_dagangan = findViewById(R.id.tv_harga);

        tv_kategori = findViewById(R.id.tv_kategori);
        garis_kategori = findViewById(R.id.garis_kategori);

        // Set before ambilListCategories runs, because its showDialog call dereferences
        // daganganEdit.
        daganganEdit = this;
        context = getApplicationContext();

        //ic_back
        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_delete_dagangan = findViewById(R.id.iv_delete_dagangan);
        btn_delete_dagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a confirmation sheet; the delete request itself is deleteDaganganAction.
                bottomSheetHapusDagangan = new BottomSheetHapusDagangan();
                bottomSheetHapusDagangan.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });


//        progress bar
        loadingProgressBar = findViewById(R.id.progres_bar);

//        nama_barang
        et_nama_barang = findViewById(R.id.et_nama_dagangan);
        et_nama_barang.addTextChangedListener(textWatcher);

//        harga_barang
        et_harga = findViewById(R.id.et_harga_dagangan);
        et_harga.addTextChangedListener(textWatcher);

//        foto_barang
        iv_foto_upload = findViewById(R.id.foto_upload);
        iv_foto_dagangan = findViewById(R.id.iv_foto_dagangan);

        iv_icon_change = findViewById(R.id.btn_icon_add_foto);

        iv_icon_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet = new OpsiBottomSheetUploadFotoDaganganEdit();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        iv_foto_dagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet = new OpsiBottomSheetUploadFotoDaganganEdit();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        iv_foto_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet = new OpsiBottomSheetUploadFotoDaganganEdit();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        // kategori_barang
        spinnerkategori = findViewById(R.id.sp_kategori);
        // Setting the adapter later fires onItemSelected for the first item, so kategori_barang
        // gets a value even if the user never touches the spinner.
        spinnerkategori.setOnItemSelectedListener(this);

//        switch_tampilkan
        tampilkanDiAplikasi = findViewById(R.id.switchCompat);

//        btn_simpan
        btnSimpanEditDagangan = findViewById(R.id.btnSimpanEditDagangan);

//        data_intent
        // A form opened afresh sends no photo until one is cropped on it.
        foto_encode = null;
        item_id = getIntent().getStringExtra("item_id");
        nama = getIntent().getStringExtra("nama");
        price = getIntent().getStringExtra("price");
        category = getIntent().getStringExtra("category");
        image = getIntent().getStringExtra("image");
        status = getIntent().getStringExtra("status");
        user_id = getIntent().getStringExtra("user_id");
        pasar_id = getIntent().getStringExtra("pasar_id");
        merchant_id = getIntent().getStringExtra("merchant_id");


        // Asynchronous: the photo may appear after the two setText calls below, so the watcher
        // keeps the save button disabled until Picasso reports success.
        loadImageFromUrl(image);
        // The watcher is already attached, so these setText calls run it; with no drawable yet
        // they leave the button disabled.
        et_nama_barang.setText(nama);
        et_harga.setText(price);

        // Only the exact text "Ya" turns the switch on; null or any other value leaves it off.
        if ("Ya".equals(status)) {
            tampilkanDiAplikasi.setChecked(true);
        } else {
            tampilkanDiAplikasi.setChecked(false);
        }

        // Runs last so that category, read above, is available to preselect the spinner when the
        // list arrives.
        ambilListCategories();


//        btn_edit
        btnSimpanEditDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order photo, name, category, price, and only the first failure is
                // shown. Passing them opens a confirmation sheet and does not send anything.
                if (iv_foto_upload.getDrawable() == null) {
                    Toast.makeText(DaganganEdit.this, "Mohon masukan foto dagangan", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_nama_barang.getText().toString())) {
                    Toast.makeText(DaganganEdit.this, "Mohon masukan nama barang", Toast.LENGTH_SHORT).show();
                } else if (spinnerkategori.getSelectedItem() == null || TextUtils.isEmpty(spinnerkategori.getSelectedItem().toString())) {
                    Toast.makeText(DaganganEdit.this, "Mohon pilih kategori barang", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_harga.getText().toString())) {
                    Toast.makeText(DaganganEdit.this, "Mohon masukan harga barang", Toast.LENGTH_SHORT).show();
                } else {

                    bottomSheetEditDagangan = new BottomSheetEditDagangan();
                    bottomSheetEditDagangan.show(getSupportFragmentManager(), "opsiBottomSheet");

                }
            }
        });

    }

    /**
     * Sends the delete request for item_id. The user, market and merchant ids come from Pesanan's
     * static fields, not from the ids read from this screen's Intent.
     */
    public static void deleteDaganganAction() {

        DaganganEdit.showDialog();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final RequestInterfaceAction request = retrofit.create(RequestInterfaceAction.class);
        Call<ResponseBody> call = request.daganganDeleteDagangan(
                Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id, item_id
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The error body is read too, so a non-2xx reply carrying JSON still reaches
                    // responseAction; its code decides the outcome.
                    responseAction((response.isSuccessful() ? response.body() : response.errorBody()).string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DaganganEdit.hideDialog();
                Toast.makeText(daganganEdit, "Perikasa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Hides the progress bar before parsing, so it is cleared even when the text is not valid
     * JSON. Any code other than "200" only clears the bar.
     */
    private static void responseAction(String s) {

        try {
            DaganganEdit.hideDialog();
            JSONObject jsonObject = new JSONObject(s);
            String kode = jsonObject.getString("code");

            if (kode.equals("200")) {

                // Finishes first and shows the toast next; the toast uses the finishing activity
                // as its context.
                daganganEdit.finish();
                Toast.makeText(daganganEdit, "Delete dagangan berhasil", Toast.LENGTH_SHORT).show();
                Dagangan.lemparDataParameter();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the scalars converter so the body arrives as raw JSON text for spinJSON to parse by
     * hand.
     */
    private void ambilListCategories() {

        showDialog();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        final RequestInterface request = retrofit.create(RequestInterface.class);
        Call<String> call = request.getJSONString();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                // On a non-2xx reply the progress bar is hidden and nothing else happens, leaving
                // the spinner empty.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());

                        String jsonresponse = response.body().toString();
                        spinJSON(jsonresponse);

                    } else {
                        Log.i("Respon tidak ada", "Returned empty response");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                hideDialog();

                Toast.makeText(DaganganEdit.this, "Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Expects an object whose "data" array holds items with "id" and "name". categoryModelArray
     * and nama_kategori are filled in the same order, so spinner position i is index i of
     * categoryModelArray, which onItemSelected relies on.
     */
    private void spinJSON(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            categoryModelArray = new ArrayList<>();

            JSONArray dataArray = obj.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                CategoryModel categoryModel = new CategoryModel();
                JSONObject dataobj = dataArray.getJSONObject(i);

                categoryModel.setId(dataobj.getString("id"));
                categoryModel.setName(dataobj.getString("name"));

                categoryModelArray.add(categoryModel);
            }
            // Appends to nama_kategori without clearing it; a single ambilListCategories call per
            // onCreate keeps the two lists the same length.
            for (int j = 0; j < categoryModelArray.size(); j++) {
                nama_kategori.add(categoryModelArray.get(j).getName().toString());
            }

            hideDialog();

            ArrayAdapter<String> pilihKategori = new ArrayAdapter<String>(this, R.layout.spinner_item, nama_kategori);
            pilihKategori.setDropDownViewResource(R.layout.spinner_item);
            spinnerkategori.setAdapter(pilihKategori);

            // Matches by name, not id. With names ["Sayur","Buah"] and category "Buah", position 1
            // is selected, and onItemSelected then stores the id at index 1.
            if (category != null) {

                int spinnerPosition = pilihKategori.getPosition(category);
                spinnerkategori.setSelection(spinnerPosition);

            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the form, maps the switch to a status word and sends everything with kategori_barang
     * and foto_encode. As with delete, the account ids come from Pesanan.
     */
    public static void actionEditDagangan() {

        showDialog();

        // Both values are trimmed here, although the watcher and the save checks test the name
        // untrimmed.
        nama_barang = et_nama_barang.getText().toString().trim();

        harga_barang = et_harga.getText().toString().trim();

        // The request uses "publish" or "draft", while the Intent's status uses "Ya" for the on
        // state.
        if(tampilkanDiAplikasi.isChecked()){
            on_of_switch = "publish";
        } else {
            on_of_switch = "draft";
        }

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant-api.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final RequestInterfaceAction request = retrofit.create(RequestInterfaceAction.class);
        Call<ResponseBody> call = request.DaganganEditDagangan(
                Pesanan.user_id,
                Pesanan.pasar_id,
                Pesanan.merchant_id,
                nama_barang,
                harga_barang,
                on_of_switch,
                foto_encode,
                kategori_barang,
                item_id
        );
        call.enqueue(new Callback<ResponseBody>() {
            // Retrofit calls this for every HTTP reply; an error status is shown as a failure. The
            // body is not inspected here.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The reply body is ignored; any 2xx status counts as a saved edit.
                DaganganEdit.hideDialog();
                Toast.makeText(DaganganEdit.daganganEdit, "Berhasil..! Edit Dagangan", Toast.LENGTH_SHORT).show();

                daganganEdit.finish();


                // Called after finish so the list screen can reload with the edited item.
                Dagangan.lemparDataParameter();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                DaganganEdit.hideDialog();
                Toast.makeText(DaganganEdit.daganganEdit, "Gagal..! Edit Dagangan \n Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Enables the save button only when the name and trimmed price are non-empty and a photo
     * drawable is present. A name of only spaces passes this test, but a price of only spaces does
     * not.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The arguments are ignored and the fields are read directly, which is why other code
            // can call this with null and zeros.
            String nama_barang = et_nama_barang.getText().toString();
            String harga = et_harga.getText().toString().trim();

            if (!TextUtils.isEmpty(nama_barang) && (!TextUtils.isEmpty(harga))) {
                // A photo loaded or cropped later runs this check again.
                if (iv_foto_upload.getDrawable() == null) {
                    btnSimpanEditDagangan.setBackgroundResource(R.drawable.btn_disable);
                    btnSimpanEditDagangan.setEnabled(false);
                } else {
                    btnSimpanEditDagangan.setBackgroundResource(R.drawable.detail);
                    btnSimpanEditDagangan.setEnabled(true);
                }
            } else {
                btnSimpanEditDagangan.setEnabled(false);
                btnSimpanEditDagangan.setBackgroundResource(R.drawable.btn_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches, so the form is blocked until hideDialog
     * clears the flag. Every showDialog needs a matching hideDialog.
     */
    private static void showDialog() {
        // Mengaktifkan progress bar
        loadingProgressBar.setVisibility(View.VISIBLE);
        daganganEdit.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    /**
     * Safe to call more than once; ambilListCategories hides the bar both in its callback and in
     * spinJSON.
     */
    private static void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
        daganganEdit.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }


    /**
     * Every exit, including the back icon and finishes after save or delete, slides out with this
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    private void loadImageFromUrl(String url) {
        // A loaded photo runs the save button check again. If loading fails, iv_foto_upload keeps
        // no drawable, and saving is then refused by the photo check.
        Picasso.with(this).load(url).into(iv_foto_upload, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                // Passes null and zeros because the watcher reads the fields itself.
                textWatcher.onTextChanged(null, 0, 0, 0);
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * i indexes categoryModelArray, which matches the adapter order built in spinJSON.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {

        kategori_barang = categoryModelArray.get(i).getId();

    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Handles only results from the crop screen, and only when the crop finished with RESULT_OK; a
     * cancelled crop leaves the photo and foto_encode unchanged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // Reads the cropped image from its content Uri; an IOException skips the rest,
                    // leaving the old photo and foto_encode unchanged.
                    bitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), result.getUri());

                    // Hides the second image view so the new bitmap in iv_foto_upload is what is
                    // seen.
                    iv_foto_dagangan.setVisibility(View.GONE);
                    iv_foto_upload.setImageBitmap(bitmap);
                    // A photo now exists, so this can enable the save button if both text fields
                    // are filled.
                    textWatcher.onTextChanged(null, 0, 0, 0);

                    // foto_encode is assigned here, after a successful crop, and cleared in onCreate.
                    foto_encode = imageToString(bitmap);
                    bottomSheet.dismiss();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales to exactly 1024 by 1024 without keeping the aspect ratio, so an 800 by 600 crop is
     * stretched. It then compresses to JPEG at quality 100 and Base64-encodes with DEFAULT flags,
     * which wrap the text with line breaks.
     */
    private String imageToString(Bitmap bitmap) {
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, false);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        byte[] imagebyte = outputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imagebyte, Base64.DEFAULT);

        return encodedImage;
    }


}
