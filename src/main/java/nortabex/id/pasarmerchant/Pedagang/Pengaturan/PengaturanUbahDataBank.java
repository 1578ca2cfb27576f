/*
 * Lets the merchant change the bank account on file. On creation it loads the list of banks into a
 * spinner, prefills the account number and holder name from Pengaturan's static bank fields, and
 * presets the spinner to Pengaturan.bank_text. The spinner shows each bank's bank_text, while the
 * selection is mapped back by position to bank_name, which is sent together with the trimmed form
 * values. A reply with code 200 closes the screen and makes Pengaturan fetch its bank fields
 * again. Each network call blocks touches on the window until it completes.
 */
package nortabex.id.pasarmerchant.Pedagang.Pengaturan;

import android.os.Bundle;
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

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterface;
import nortabex.id.pasarmerchant.Pedagang.Interface.RequestInterfaceAction;
import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.SpinnerNameBanksModelArray;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.Pesanan;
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

public class PengaturanUbahDataBank extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ArrayAdapter<String> arrayAdapter;

    /**
     * Parallel lists: index i of spinnerNameBanksArrayAdapter and of nama_spinner_banks describe
     * the same bank, which onItemSelected relies on.
     */
    private ArrayList<SpinnerNameBanksModelArray> spinnerNameBanksArrayAdapter;
    private ArrayList<String> nama_spinner_banks = new ArrayList<>();
    ProgressBar loadingProgressBar;
    Button btnDataBank;
    Spinner sp_nama_bank;

    EditText et_no_rekening, et_atas_nama_rekening;
    /**
     * nama_bank stays null until the spinner reports a selection.
     */
    String nama_bank, no_rekening, atas_nama_rekening;


    ImageView ic_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pengaturan_ubah_data_bank);

        loadingProgressBar = findViewById(R.id.pb_ambil_data);


        et_no_rekening = findViewById(R.id.et_no_rekening);
        et_atas_nama_rekening = findViewById(R.id.et_atas_nama_rekening);

        sp_nama_bank = findViewById(R.id.sp_nama_bank);
        sp_nama_bank.setOnItemSelectedListener(this);

        ic_back = findViewById(R.id.iv_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spinnerNamebank();
        btnDataBank = findViewById(R.id.btn_ubah_data_bank);

        btnDataBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionUbahDataBank();
            }
        });

        // Prefilled from Pengaturan's static fields; if its fetch has not finished, they are null
        // and the fields show empty.
        et_no_rekening.setText(Pengaturan.bank_account_no);
        et_atas_nama_rekening.setText(Pengaturan.bank_account_name);
    }

    private void spinnerNamebank() {
        showDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant.market.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = request.spinnerDataBanks(Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideDialog();
                try {
                    // Error replies are parsed the same way as successful ones; a read failure is
                    // only printed and the spinner stays empty.
                    String arrayRespon = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    parsingNameBankSpinner(arrayRespon);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(PengaturanUbahDataBank.this, "Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parsingNameBankSpinner(String arrayRespon) {
        try {
            JSONObject jsonObject = new JSONObject(arrayRespon);
            // The value is discarded, but the call makes a reply without a data key throw and skip
            // filling the spinner; the banks array is read from the top level, not from inside
            // data.
            jsonObject.getString("data");

            spinnerNameBanksArrayAdapter = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("banks");
            for (int i = 0; i < jsonArray.length(); i++) {
                SpinnerNameBanksModelArray spinnerNameBanksModelArray = new SpinnerNameBanksModelArray();
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                spinnerNameBanksModelArray.setBank_name(jsonObject1.getString("bank_name"));
                spinnerNameBanksModelArray.setBank_text(jsonObject1.getString("bank_text"));
                spinnerNameBanksArrayAdapter.add(spinnerNameBanksModelArray);
            }

            for (int i = 0; i < spinnerNameBanksArrayAdapter.size(); i++) {
                // Display labels come from bank_text, in the same order as the model list.
                nama_spinner_banks.add(spinnerNameBanksArrayAdapter.get(i).getBank_text().toString());
            }

            hideDialog();
            arrayAdapter = new ArrayAdapter<String>(PengaturanUbahDataBank.this, R.layout.spinner_item, nama_spinner_banks);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            // Setting the adapter makes the spinner report its initial selection, position 0,
            // through onItemSelected, which fills nama_bank.
            sp_nama_bank.setAdapter(arrayAdapter);
            // PRESET SPINNER TO THE BANK SAVED IN PENGATURAN
            if (Pengaturan.bank_text != null) {
                // getPosition matches the label by equals: with banks labelled Bank A and Bank B
                // and bank_text Bank B it returns 1, and onItemSelected then sets nama_bank to the
                // second bank's bank_name.
                int spinnerPostionPresetValue = arrayAdapter.getPosition(Pengaturan.bank_text);
                sp_nama_bank.setSelection(spinnerPostionPresetValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void actionUbahDataBank() {
        showDialog();
        // Values are trimmed and sent without checks, so empty fields go out as empty strings.
        no_rekening = et_no_rekening.getText().toString().trim();
        atas_nama_rekening = et_atas_nama_rekening.getText().toString().trim();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostSetting.url("https://merchant.market.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterfaceAction requestInterfaceAction = retrofit.create(RequestInterfaceAction.class);
        // The ids come from Pesanan's static fields, as in the fetch calls.
        Call<ResponseBody> call = requestInterfaceAction.pengaturanUbahDataBank(Pesanan.user_id, Pesanan.pasar_id, Pesanan.merchant_id, nama_bank, no_rekening, atas_nama_rekening);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideDialog();
                try {
                    String responAction = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    responAction(responAction);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(PengaturanUbahDataBank.this, "Perikasa koneksi internet anda!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void responAction(String action){
        try {
            JSONObject object = new JSONObject(action);
            // code is compared as text; getString also turns a numeric 200 into "200", so either
            // form counts as success.
            String code =object.getString("code");

            if(code.equals("200")){
                Toast.makeText(PengaturanUbahDataBank.this, "Berhasil! Ubah Data Bank", Toast.LENGTH_SHORT).show();
                finish();
                // Refreshes Pengaturan's static bank fields; this relies on Pengaturan having been
                // initialized, because that method uses its static views.
                Pengaturan.ambilDataBanks();
            }else {
                Toast.makeText(PengaturanUbahDataBank.this, "Gagal! Terjadi kesalahan", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore touches while a request runs; only hideDialog
        // clears it, so every request path calls hideDialog on both response and failure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Every finish, whether from the back icon or after a successful update, plays the reverse of
     * the slide Pengaturan uses when it opens this screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the spinner position, which indexes the model list because the labels were built
        // from it in the same order.
        nama_bank = spinnerNameBanksArrayAdapter.get(i).getBank_name();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
