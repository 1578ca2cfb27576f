/*
 * Edits one day's opening hours in one of three modes: 24 hours, closed or custom times. onCreate
 * reads the day and times from the intent and selects the starting mode. The switch handlers keep
 * the three modes exclusive and preset the hours jam_buka and jam_tutup for the two fixed modes.
 * The save button requires a mode, copies custom times from the labels and shows a bottom sheet.
 * The static simpanEditJamOperasionalBungkus reads those fields through thisActivity and sends
 * them with the English day key and HomeBungkus.restaurant_id. On status "200" it closes this
 * screen and reloads the list screen, so the fields must be filled before it runs.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import nortabex.id.pasarmerchant.Bungkus.ApiBungkus.ApiClientBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.R;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PengaturanJamOperasionalPerhariBungkus extends AppCompatActivity {
    TextView tv_toolbar, tv_jam_buka, tv_jam_tutup;
    private Button btn_simpan;
    private LinearLayout btn_ubah_jam_buka, btn_ubah_jam_tutup;
    private Calendar calendar;
    private SwitchCompat switchCompat24Jam, switchCompatTutup, switchCompatAturJam;
    private RelativeLayout rl_atur_jam;
    private View garis_atur_jam;
    private TimePickerDialog timePickerDialog;
    ProgressBar loadingProgresbar;
    /**
     * Extras sent by the list screen; name_day_english is the day key sent with the save, while
     * name_day only labels the toolbar.
     */
    private String name_day_english, name_day, time_open, time_close;
    /**
     * Set only when the opening-time picker opens; the closing-time picker reuses them, so until
     * then both are 0 and that picker starts at 00:00.
     */
    int currentHour, currentMinute;
    /**
     * jam_buka and jam_tutup hold the hours the save request sends: the preset modes set them
     * directly, and custom mode fills them from the labels when Save is tapped.
     */
    String amPm, jam_buka, jam_tutup;
    /**
     * Static handle the static save method uses to reach this screen's fields and views.
     */
    private static PengaturanJamOperasionalPerhariBungkus thisActivity;
    ImageView iv_back;
    BottomSheetSimpanJamOperasional bottomSheetSimpanJamOperasional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pengaturan_jam_operasional_perhari_bungkus);
        tv_toolbar = findViewById(R.id.tv_toolbar);

        //------------------------ PARAMS --------------------------//
        thisActivity = this;

        //------------------------ INIT LAYOUT ----------------------------//
        loadingProgresbar = findViewById(R.id.progress_bar);
        iv_back = findViewById(R.id.iv_back);
        btn_ubah_jam_buka = findViewById(R.id.ll_jam_buka);
        btn_ubah_jam_tutup = findViewById(R.id.ll_jam_tutup);
        tv_jam_buka = findViewById(R.id.tv_jam_buka);
        tv_jam_tutup = findViewById(R.id.tv_jam_tutup);
        switchCompat24Jam = findViewById(R.id.switchCompat24Jam);
        switchCompatTutup = findViewById(R.id.switchCompatTutup);
        switchCompatAturJam = findViewById(R.id.switchCompatAturJam);
        rl_atur_jam = findViewById(R.id.rl_tampil_atur_jam);
        garis_atur_jam = findViewById(R.id.garis_atur_jam);
        btn_simpan = findViewById(R.id.btn_simpan);
        // One bottom sheet instance is created here and shown again on every valid Save tap.
        bottomSheetSimpanJamOperasional = new BottomSheetSimpanJamOperasional();

        //------------------------ RECEIVE DATA FROM INTENT ----------------------------//
        name_day_english = getIntent().getStringExtra("name_day_english");
        name_day = getIntent().getStringExtra("name_day");
        time_open = getIntent().getStringExtra("time_open");
        time_close = getIntent().getStringExtra("time_close");
        tv_toolbar.setText("Ubah Jadwal Hari " + name_day);
        // Order matters. "Belum diatur" or the literal "null" on both sides means unset, shows
        // 00:00 and checks no switch. Two empty strings mean closed, "00:00" to "23:59" means 24
        // hours, and anything else is custom and is the only case that shows the time rows. A preset
        // mode also presets the hours a save sends.
        if (time_open.equals("Belum diatur") && time_close.equals("Belum diatur")){
            tv_jam_buka.setText("00:00");
            tv_jam_tutup.setText("00:00");
        } else if (time_open.isEmpty() && time_close.isEmpty()){
            switchCompatTutup.setChecked(true);
            jam_buka = "";
            jam_tutup = "";
        } else if (time_open.equals("00:00") && time_close.equals("23:59")){
            switchCompat24Jam.setChecked(true);
            jam_buka = "00:00";
            jam_tutup = "23:59";
        } else if (time_open.equals("null") && time_close.equals("null")){
            tv_jam_buka.setText("00:00");
            tv_jam_tutup.setText("00:00");
        } else {
            switchCompatAturJam.setChecked(true);
            rl_atur_jam.setVisibility(View.VISIBLE);
            tv_jam_buka.setText(time_open);
            tv_jam_tutup.setText(time_close);
        }

        //------------------------ ACTION POINT LAYOUT ----------------------------//
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These are click listeners rather than checked-change listeners, so the setChecked calls
        // made in one handler never fire the others.
        switchCompat24Jam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_atur_jam.setVisibility(View.GONE);
                garis_atur_jam.setVisibility(View.VISIBLE);
                // Unchecking the other two switches keeps at most one mode selected.
                switchCompatTutup.setChecked(false);
                switchCompatAturJam.setChecked(false);
                jam_buka = "00:00";
                jam_tutup = "23:59";
            }
        });

        switchCompatTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_atur_jam.setVisibility(View.GONE);
                garis_atur_jam.setVisibility(View.VISIBLE);
                switchCompat24Jam.setChecked(false);
                switchCompatAturJam.setChecked(false);
                jam_buka = "";
                jam_tutup = "";
            }
        });

        switchCompatAturJam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only custom mode shows the time rows and hides the divider; switching it off
                // leaves jam_buka and jam_tutup unchanged.
                if (switchCompatAturJam.isChecked()){
                    switchCompat24Jam.setChecked(false);
                    switchCompatTutup.setChecked(false);
                    garis_atur_jam.setVisibility(View.GONE);
                    rl_atur_jam.setVisibility(View.VISIBLE);
                } else {
                    rl_atur_jam.setVisibility(View.GONE);
                    garis_atur_jam.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_ubah_jam_buka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the device's current time. The false flag selects a 12-hour
                // dial, but onTimeSet still receives the hour as 0–23.
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(PengaturanJamOperasionalPerhariBungkus.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                                if (i >= 12) {
                                    amPm = "PM";
                                } else {
                                    amPm = "AM";
                                }
                                // Zero-padding gives the same "HH:mm" shape onCreate compares
                                // against, e.g. hour 9 and minute 5 become "09:05".
                                tv_jam_buka.setText(String.format("%02d:%02d", i, i1));
                            }
                        }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });

        btn_ubah_jam_tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses currentHour and currentMinute as captured by the opening-time picker.
                timePickerDialog = new TimePickerDialog(PengaturanJamOperasionalPerhariBungkus.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                                tv_jam_tutup.setText(String.format("%02d:%02d", i, i1));
                            }
                        }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save requires one of the three modes; with none checked it only shows a toast.
                if (!switchCompat24Jam.isChecked() && !switchCompatTutup.isChecked() && !switchCompatAturJam.isChecked()){
                    Toast.makeText(PengaturanJamOperasionalPerhariBungkus.this, "Mohon untuk memilih salah satu!", Toast.LENGTH_SHORT).show();
                } else {
                    // The sheet is shown before the fields below are set, but all of this runs in
                    // one click handler on the main thread, so the fields are filled before the
                    // sheet can respond to input.
                    bottomSheetSimpanJamOperasional.show(getSupportFragmentManager(),
                            "opsi_pilihan_simpan_perubahan_jam_operasional");
                    // Custom times are read from the labels at save time, so the last picked value
                    // wins, e.g. labels 08:00 and 21:30 send "08:00" and "21:30"; the preset modes
                    // already set both fields.
                    if (switchCompatAturJam.isChecked()){
                        jam_buka = tv_jam_buka.getText().toString();
                        jam_tutup = tv_jam_tutup.getText().toString();
                    }
                    System.out.println(name_day_english);
                    System.out.println(jam_buka);
                    System.out.println(jam_tutup);
                }
            }
        });
    }

    /**
     * Static so code outside this instance can trigger the save; it depends on thisActivity and on
     * jam_buka and jam_tutup being set by a Save tap.
     */
    public static void simpanEditJamOperasionalBungkus(){
        thisActivity.showLoading();
        ApiClientBungkus.getInstance().simpanEditJamOperasionalBungkus(thisActivity.name_day_english,
                thisActivity.jam_buka,
                thisActivity.jam_tutup, HomeBungkus.restaurant_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                thisActivity.hideLoading();
                JSONObject obj = null;
                try {
                    // The error body is read as well when the HTTP call fails, so the server's
                    // status field is checked either way; the body can be consumed only once.
                    String res = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    obj = new JSONObject(res);

                    String status = obj.getString("status");
                    if (status.equals("200")){
                        // After finishing, the list screen's static loader fetches the schedule
                        // again through that screen's own static instance, so the list shows the
                        // saved hours.
                        thisActivity.finish();
                        PengaturanJamOperasionalBungkus.parsingListJadwalOperasionalBungkus();
                        Toast.makeText(thisActivity, "Berhasil! Simpan Perubahan", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(thisActivity, "Gagal! simpan Perubahan.", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                thisActivity.hideLoading();
                Toast.makeText(thisActivity, "Gagal Koneksi! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void showLoading(){
        loadingProgresbar.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        loadingProgresbar.setVisibility(View.GONE);
    }

    /**
     * Adds the reverse slide when this screen closes, both on back and after a successful save.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
