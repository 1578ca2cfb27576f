/*
 * Lets a merchant edit or delete one existing menu item. The item's current values arrive as
 * Intent extras and fill the form, Picasso loads the existing photo, and a category request fills
 * the spinner and preselects the item's category by name. A new photo comes back from a crop
 * result and is Base64-encoded into the static foto_encode. On save, the form is checked field by
 * field and then sent through Retrofit. Delete asks for confirmation first. Each request shows the
 * progress bar and blocks touches until a response arrives, and success closes the screen and
 * calls ItemMenuFragmentBungkus.lemparDataParameter().
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus;

import android.app.Dialog;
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
 * Registers itself as the spinner's selection listener, so picking a category fills
 * id_kategori_item_menu with the matching cat_id for the edit request.
 */
public class ItemMenuEditActivityBungkus extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    //DECLARE
    String item_id, merchant_id, item_name, item_description, status, price, category;
    /**
     * id_kategori_item_menu, harga_item and keterangan_item hold the values sent by
     * actionEditDagangan; category_name comes from the Intent and is used only to preselect the
     * spinner.
     */
    String photo, category_name, id_kategori_item_menu, harga_item, keterangan_item;
    /**
     * nama_item is read from the form on save; on_of_switch holds "publish" or "draft" before
     * being mapped into status.
     */
    String foto_barang, nama_item, on_of_switch;
    ImageView ic_back, iv_icon_change, btn_delete_dagangan;
    RoundedImageView iv_foto_upload, iv_foto_dagangan;
    ProgressBar loadingProgressBar;
    private SwitchCompat tampilkanDiAplikasi;
    Spinner spinnerkategori;
    /**
     * Static so onActivityResult can dismiss the sheet that started the crop; each tap on a photo
     * view replaces it with a new instance.
     */
    public static BottomSheetUploadFotoItemMenuEditBungkus bottomSheet;
    public EditText et_nama, et_harga, et_keterangan;
    private Button btnSimpanEditDagangan;
    /**
     * Base64 JPEG text of the latest cropped photo; it is static and is set only by
     * onActivityResult.
     */
    public static String foto_encode;
    Uri uri;
    /**
     * Kept in the same order as dataModel, so spinner position i names the category stored at
     * dataModel index i.
     */
    private ArrayList<String> nama_kategori = new ArrayList<>();
    private ArrayList<CategoryItemMenuModelBungkus> dataModel;
    private boolean isLoaded;
    Bitmap bitmap;
    public ItemMenuEditActivityBungkus() {
        // Required empty public constructor
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_item_menu_edit);

        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_delete_dagangan = findViewById(R.id.iv_delete_dagangan);
        // Deleting goes through a confirmation dialog; only its delete button sends the request.
        btn_delete_dagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(ItemMenuEditActivityBungkus.this);
                dialog.setContentView(R.layout.popup_delete_bungkus);
                Button btn_batal_hapus = dialog.findViewById(R.id.btn_batal);
                Button btn_hapus = dialog.findViewById(R.id.btn_hapus);

                btn_batal_hapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btn_hapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request runs asynchronously, so the dialog is dismissed at once
                        // while the progress bar covers the screen.
                        deleteDaganganAction();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        loadingProgressBar = findViewById(R.id.progress_loader);

        et_nama = findViewById(R.id.et_nama);
        et_harga = findViewById(R.id.et_harga);
        et_keterangan = findViewById(R.id.et_keterangan);
        iv_foto_upload = findViewById(R.id.foto_upload);
        iv_foto_dagangan = findViewById(R.id.iv_foto_dagangan);
        iv_icon_change = findViewById(R.id.btn_icon_add_foto);
        // The change icon, the placeholder image and the uploaded photo all open the same upload
        // bottom sheet, so any of them can start picking a new photo.
        iv_icon_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new BottomSheetUploadFotoItemMenuEditBungkus();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        iv_foto_dagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new BottomSheetUploadFotoItemMenuEditBungkus();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        iv_foto_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet = new BottomSheetUploadFotoItemMenuEditBungkus();
                bottomSheet.show(getSupportFragmentManager(), "opsiBottomSheet");
            }
        });

        //KATEGORI
        spinnerkategori = findViewById(R.id.sp_kategori);
        // The listener is attached before the spinner has an adapter; it first fires once
        // ambilListCategories sets the adapter and selection.
        spinnerkategori.setOnItemSelectedListener(this);

        //STATUS
        tampilkanDiAplikasi = findViewById(R.id.switchCompat);

        btnSimpanEditDagangan = findViewById(R.id.btnSimpanEditDagangan);

        //MENDAPATKAN PARAMETER
        // A form opened afresh sends no photo until one is cropped on it.
        foto_encode = null;
        // All values come as String extras; status is compared to "publish" below, and photo is a
        // URL for Picasso.
        item_id = getIntent().getStringExtra("item_id");
        merchant_id = getIntent().getStringExtra("merchant_id");
        item_name = getIntent().getStringExtra("item_name");
        item_description = getIntent().getStringExtra("item_description");
        status = getIntent().getStringExtra("status");
        category = getIntent().getStringExtra("category");
        price = getIntent().getStringExtra("price");
        photo = getIntent().getStringExtra("photo");
        category_name = getIntent().getStringExtra("category_name");

        // A successful load sets a drawable on iv_foto_upload, and the save button's photo check
        // relies on that drawable.
        loadImageFromUrl(photo);

        et_nama.setText(item_name);
        et_harga.setText(price);
        et_keterangan.setText(item_description);

        // Only the exact text "publish" turns the switch on; any other status leaves it off.
        if(status.equals("publish")) {
            tampilkanDiAplikasi.setChecked(true);
        } else {
            tampilkanDiAplikasi.setChecked(false);
        }


        // Runs asynchronously; until it succeeds the spinner stays empty and no category id is
        // set.
        ambilListCategories();

        // The checks run in a fixed order and only the first failing one shows a toast. For
        // example, with a name filled but an empty price, the user sees "Mohon masukan harga item"
        // and nothing is sent.
        btnSimpanEditDagangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A drawable is present either from the Picasso load of the existing photo or from
                // a freshly cropped image. foto_encode is set in onActivityResult and cleared in
                // onCreate.
                if (iv_foto_upload.getDrawable() == null) {
                    Toast.makeText(ItemMenuEditActivityBungkus.this, "Mohon masukan foto item", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(et_nama.getText().toString())) {
                    Toast.makeText(ItemMenuEditActivityBungkus.this, "Mohon masukan nama item", Toast.LENGTH_SHORT).show();
                } else if(spinnerkategori.getSelectedItem() == null || TextUtils.isEmpty(spinnerkategori.getSelectedItem().toString())) {
                    Toast.makeText(ItemMenuEditActivityBungkus.this, "Mohon pilih kategori item", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(et_harga.getText().toString())) {
                    Toast.makeText(ItemMenuEditActivityBungkus.this, "Mohon masukan harga item", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(et_keterangan.getText().toString())) {
                    Toast.makeText(ItemMenuEditActivityBungkus.this, "Mohon masukan keterangan item", Toast.LENGTH_SHORT).show();
                } else {
                    actionEditDagangan();
                }
            }
        });
    }

    /**
     * Sends item_id and HomeBungkus.restaurant_id to the delete endpoint, then reads a JSON
     * "status" of "success" as the result.
     */
    private void deleteDaganganAction() {

        showDialog();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(HostSetting.url("https://app.shop.example/api/")).addConverterFactory(GsonConverterFactory.create()).build();
        IApiBungkus api = retrofit.create(IApiBungkus.class);

        Call<ResponseBody> call = api.menuItemHapus(item_id, HomeBungkus.restaurant_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideDialog();
                try{
                    // Reads the error body when the HTTP status is not successful, so a JSON error
                    // reply is still parsed and reported as a failed delete.
                    String serverResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                    JSONObject jsonObjectResult = new JSONObject(serverResponse);
                    String beritaDiterima = jsonObjectResult.getString("status");
                    if(beritaDiterima.equals("success")) {
                        Toast.makeText(ItemMenuEditActivityBungkus.this, "Berhasil! Hapus item", Toast.LENGTH_SHORT).show();
                        // Closes this screen first and then asks the item list fragment to reload
                        // through its static method.
                        finish();
                        ItemMenuFragmentBungkus.lemparDataParameter();
                    } else {
                        Toast.makeText(ItemMenuEditActivityBungkus.this, "Gagal! Hapus item", Toast.LENGTH_SHORT).show();
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(ItemMenuEditActivityBungkus.this, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //RETROFIT - AMBIL LIST CATEGORY
    private void ambilListCategories() {

        // Fetches the restaurant's categories and builds the spinner from them. The reply is read
        // as raw text and parsed by hand.
        showDialog();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HostSetting.url("https://app.shop.example/api/")).addConverterFactory(ScalarsConverterFactory.create()).build();
        IApiBungkus api = retrofit.create(IApiBungkus.class);

        Call<ResponseBody> call = api.spinnerCategoryItemMenuEditBungkus(HomeBungkus.restaurant_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hideDialog();
                try {
                    String serverResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                    JSONObject jsonObjectResult = new JSONObject(serverResponse);
                    // The "category" value is read as text and parsed again. This works whether
                    // the server nests an object or a JSON string, because getString returns an
                    // object's JSON text.
                    String beritaDiterima = jsonObjectResult.getString("category");

                    JSONObject jsonRootObject = new JSONObject(beritaDiterima);

                    String status = jsonRootObject.getString("status");

                    // With any status other than "success", no adapter is set and the spinner
                    // stays empty.
                    if(status.equals("success")) {

                        dataModel = new ArrayList<>();
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                        //Iterate the jsonArray and build the category models
                        for (int i = 0; i < jsonArray.length(); i++) {

                            CategoryItemMenuModelBungkus categoryItemMenuModel = new CategoryItemMenuModelBungkus();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Each entry must have both cat_id and category_name. A missing key
                            // throws JSONException, which stops the loop and leaves the spinner
                            // unset.
                            categoryItemMenuModel.setCat_id(jsonObject.getString("cat_id"));
                            categoryItemMenuModel.setCategory_name(jsonObject.getString("category_name"));

                            dataModel.add(categoryItemMenuModel);
                        }

                        // Category names are added in dataModel order, which keeps spinner
                        // positions aligned with dataModel indexes.
                        for (int i = 0; i < dataModel.size(); i++) {
                            nama_kategori.add(dataModel.get(i).getCategory_name().toString());
                        }

                        hideDialog();
                        ArrayAdapter<String>arrayAdapter = new ArrayAdapter<>(ItemMenuEditActivityBungkus.this, R.layout.spinner_item, nama_kategori);
                        spinnerkategori.setAdapter(arrayAdapter);

                        // Preselects the item's current category by its display name. Setting the
                        // selection leads to onItemSelected, which stores that category's cat_id.
                        if(category_name != null) {
                            int spinnerPosition = arrayAdapter.getPosition(category_name);
                            spinnerkategori.setSelection(spinnerPosition);
                        }
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(ItemMenuEditActivityBungkus.this, "Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Collects the trimmed form values and the publish state, then sends them with foto_encode and
     * the selected category id to the edit endpoint.
     */
    private void actionEditDagangan() {
        showDialog();

        nama_item = et_nama.getText().toString().trim();
        harga_item = et_harga.getText().toString().trim();
        keterangan_item = et_keterangan.getText().toString().trim();

        // The switch is first turned into the same "publish"/"draft" words the Intent uses, and
        // then into the numeric code below.
        if (tampilkanDiAplikasi.isChecked()) {
            on_of_switch = "publish";
        } else {
            on_of_switch = "draft";
        }

        // The API expects "1" for published and "2" for draft
        if(on_of_switch.equals("publish")) {
            status = "1";
        } else {
            status = "2";
        }

        // Writes every outgoing field to standard output before the request is sent.
        System.out.println(foto_encode);
        System.out.println(nama_item);
        System.out.println(harga_item);
        System.out.println(keterangan_item);
        System.out.println(id_kategori_item_menu);
        System.out.println(item_id);
        System.out.println(status);
        System.out.println(HomeBungkus.restaurant_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(HostSetting.url("https://app.shop.example/api/")).addConverterFactory(GsonConverterFactory.create()).build();
        IApiBungkus api = retrofit.create(IApiBungkus.class);

        // Arguments are passed positionally, so their order must match the parameter order of
        // IApiBungkus.menuItemEdit. foto_encode is null when no photo was cropped on this screen.
        Call<ResponseBody> call = api.menuItemEdit(foto_encode, nama_item, harga_item, keterangan_item, id_kategori_item_menu, item_id, status, HomeBungkus.restaurant_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    String serverResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                    JSONObject jsonObjectResult = new JSONObject(serverResponse);
                    String beritaDiterima = jsonObjectResult.getString("status");

                    // Success here is the string "200" in "status", unlike the "success" that the
                    // delete reply uses.
                    if(beritaDiterima.equals("200")) {
                        Toast.makeText(ItemMenuEditActivityBungkus.this, "Berhasil! Edit item", Toast.LENGTH_SHORT).show();
                        finish();
                        ItemMenuFragmentBungkus.lemparDataParameter();
                    } else {
                        hideDialog();
                        Toast.makeText(ItemMenuEditActivityBungkus.this, "Gagal! Edit item", Toast.LENGTH_SHORT).show();
                    }
                }catch (IOException e) {
                    // A failure while reading the body is only logged; the progress bar and touch
                    // block stay on.
                    e.printStackTrace();
                }catch (JSONException e) {
                    // Unparseable JSON counts as a failed edit: the screen is unblocked and the
                    // failure toast is shown.
                    e.printStackTrace();
                    hideDialog();
                    Toast.makeText(ItemMenuEditActivityBungkus.this, "Gagal! Edit item", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(ItemMenuEditActivityBungkus.this, "Gagal! Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Show the progress bar and block touches while a request is running
    private void showDialog() {
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches, so the form can't be changed or
        // resubmitted mid-request; hideDialog clears the same flag.
        loadingProgressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    //HIDE PROGRESS BAR
    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Every way of leaving the screen goes through finish, so the back icon and successful
        // requests all use the same slide-out animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Loads the URL straight into iv_foto_upload; both callbacks are empty, so a failed load
     * simply leaves no drawable.
     */
    private void loadImageFromUrl(String url){
        Picasso.with(this).load(url).into(iv_foto_upload, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dataModel directly, because the adapter was built from dataModel in
        // the same order.
        id_kategori_item_menu = dataModel.get(position).getCat_id();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop activity's result is handled, and only when it returns RESULT_OK.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped image replaces the existing photo: the placeholder is hidden,
                    // the bitmap is shown and encoded, and the bottom sheet that started the pick
                    // is dismissed.
                    bitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), resultUri);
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

    private String imageToString(Bitmap bitmap) {
        // Every photo is stretched to 1024x1024 whatever its aspect, so an 800x600 crop is widened
        // and heightened unevenly; filter false skips smoothing. The JPEG is written at quality
        // 100, and Base64.DEFAULT adds line breaks to the text, which is about four thirds of the
        // byte size.
        Bitmap b = Bitmap.createScaledBitmap(bitmap, 1024, 1024, false);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] imgBytes = outputStream.toByteArray();
        return Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }

}
