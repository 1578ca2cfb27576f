/*
 * Shows one driver's verification record and lets the user act on it. onCreate reads the API key,
 * user type and driver details from the launching intent, binds every view, fills the text fields
 * and starts ambilUrlFotoDriver. That method's callback decodes five Base64 photos into the image
 * views, sets eight switches from the server's verification codes, and picks which action panels
 * are visible. The action buttons call ambilDriver, hapusDriver or takeAtribut, queue a reload and
 * close the screen at once; tapping a photo opens ShowImageActivity with a code for that photo.
 * Pull-to-refresh hides the content, shows the shimmer and reloads after a short delay, while
 * onResume and onPause start and stop the shimmer animation.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.RetrofitClient

import com.example.nusakitabaru.Model.ModelDetail
import com.facebook.shimmer.ShimmerFrameLayout

import java.io.ByteArrayOutputStream

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Serves as the click listener for the five photo views through onClick and as the pull-to-refresh
 * listener through onRefresh; the back arrow and the action buttons use their own anonymous
 * listeners instead.
 */
class DetailDriverActivity : AppCompatActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Confirmation panel for user types other than "3" and "99". The load callback shows it in
     * three branches, and writes "Driver Belum Lunas" into text_konfirmasi only when the driver
     * status is "6", ispaid is "1" and is_attributed is "1"; in the other two branches it keeps
     * whatever text it already holds.
     */
    lateinit var rl_tv_konfirmasi : RelativeLayout
    /**
     * Counterpart of rl_tv_konfirmasi that only the branches for user types "3" and "99" change;
     * its text view is text_konfirmasi_us3.
     */
    lateinit var rl_tv_konfirmasi_us3 : RelativeLayout
    /**
     * Panel shown for user types other than "3" and "99" when verifyby is "0" and the driver
     * status is anything but "2"; every other branch of the load callback hides it.
     */
    lateinit var rl_ambil_driver : RelativeLayout
    /**
     * Made visible in a single branch: the user type is neither "3" nor "99", verifyby is not "0",
     * the driver status is "6", ispaid is "2" and is_attributed is "1". onRefresh hides it again
     * before each reload.
     */
    lateinit var rl_atribut : RelativeLayout
    /**
     * Placeholder animation shown while data loads. The load callback stops and hides it on a
     * "200" reply, a "400" reply or a failure. onRefresh shows and restarts it, and onResume and
     * onPause start and stop it.
     */
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    /**
     * Stays as the layout defines it until a reply with meta code "400", which makes it visible
     * and puts the server's message in it.
     */
    lateinit var data_driver : TextView
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Changed only by showLoading and hideLoading.
     */
    lateinit var loadingProgressBar : ProgressBar
    lateinit var nama : String
    lateinit var btn_atribut : Button
    lateinit var btn_ambil_driver : Button
    lateinit var btn_atribut_us3 : Button
    /**
     * Read from the intent in onCreate. It is passed to every API call in this class and forwarded
     * to ShowImageActivity as "api_key".
     */
    lateinit var x_api_key: String
    /**
     * Picks the branch of the panel decision tree. "3" and "99" run the same four checks; any
     * other value runs the verifyby and status checks.
     */
    lateinit var ustyp: String
    /**
     * The img_* fields hold Base64 image text copied from the last record of the response's data
     * array; each is handed to its matching decoder_* method.
     */
    lateinit var img_ktp: String
    lateinit var img_profile: String
    lateinit var status_img_profile: String
    /**
     * The verification codes for name, NIK, KTP, SIM, STNK, profile, selfie and address come from
     * the same record. Only the exact value "6" turns the matching switch on.
     */
    lateinit var img_ktp_status: String
    lateinit var status_img_ktp: String
    lateinit var img_sim_status: String
    lateinit var status_img_sim: String
    lateinit var img_stnk_status: String
    lateinit var status_img_stnk: String
    lateinit var img_selfie_status: String
    lateinit var img_profile_status: String
    lateinit var status_img_selfie: String
    lateinit var img_sim: String
    lateinit var img_selfie: String
    lateinit var img_stnk: String
    lateinit var name: String
    lateinit var status_name: String
    lateinit var status_nik: String
    lateinit var decoder: String
    lateinit var address: String
    lateinit var address_status: String
    lateinit var status_address: String
    lateinit var phone_num: String
    lateinit var file_ktp: String
    lateinit var file_sim: String
    lateinit var file_stnk: String
    lateinit var file_selfie: String
    lateinit var file_name: String
    lateinit var file_nik: String
    lateinit var file_profile: String
    lateinit var file_address: String
    /**
     * Driver key from the intent extra "driverid". It is sent with every API call here and
     * forwarded to ShowImageActivity as "driver_id".
     */
    lateinit var driverid: String
    lateinit var driver_id: String
    lateinit var nik_status : String
    /**
     * ispaid, driver_status, is_attributed and verifyby are copied from the last response record,
     * and together with ustyp they decide which action panel the load callback shows.
     */
    lateinit var ispaid : String
    lateinit var driver_name_status : String
    lateinit var is_attributed : String
    lateinit var verifyby : String
    lateinit var driver_status: String
    lateinit var driver_name: String
    /**
     * Read from the intent extra "driver_sttus"; the panel decisions use driver_status from the
     * server reply instead, so the two can differ.
     */
    lateinit var driver_sttus : String
    lateinit var context : Activity
    lateinit var value_nik: String
    lateinit var et_name : EditText
    lateinit var nik : String
    lateinit var et_nik : EditText
    lateinit var et_phone_nums : EditText
    /**
     * The eight switches mirror the server's verification codes. Each successful "200" load
     * rewrites all of them.
     */
    lateinit var check_name : SwitchCompat
    lateinit var check_nik : SwitchCompat
    lateinit var check_ktp : SwitchCompat
    lateinit var check_sim : SwitchCompat
    lateinit var check_stnk : SwitchCompat
    lateinit var check_profile : SwitchCompat
    lateinit var check_swafoto : SwitchCompat
    lateinit var check_address : SwitchCompat
    lateinit var iv_foto_sim : ImageView
    lateinit var iv_foto_stnk : ImageView
    lateinit var iv_foto_selfie : ImageView
    lateinit var iv_foto_profile : ImageView
    lateinit var iv_foto_ktp : ImageView
    lateinit var text_konfirmasi: TextView
    lateinit var text_konfirmasi_us3: TextView
    lateinit var ustype_3 : RelativeLayout
    lateinit var base64 : Base64
    lateinit var layoutScrollView: ScrollView
    lateinit var btn_submit : Button
    lateinit var btn_hapus : Button
    lateinit var btn_hapus_1 : Button
    lateinit var btn_hapus_2 : Button
    lateinit var rl_btn_simpan : RelativeLayout
    /**
     * The eight requirement rows become visible only when the user type is neither "3" nor "99",
     * verifyby is "0" and the driver status is "2". Every other branch that mentions them hides
     * them.
     */
    lateinit var terima_persyaratan1 : LinearLayout
    lateinit var terima_persyaratan2 : LinearLayout
    lateinit var terima_persyaratan3 : LinearLayout
    lateinit var terima_persyaratan4 : LinearLayout
    lateinit var terima_persyaratan5 : LinearLayout
    lateinit var terima_persyaratan6 : LinearLayout
    lateinit var terima_persyaratan7 : LinearLayout
    lateinit var terima_persyaratan8 : LinearLayout
    lateinit var ly1 : LinearLayout
    /**
     * Gets one ModelDetail for each "200" reply, so every refresh or reload appends another entry;
     * nothing in this class removes entries.
     */
    val numberList : MutableList<ModelDetail> = ArrayList()

    /**
     * Order matters here: every lateinit view and intent field must be assigned before
     * ambilUrlFotoDriver is called, because its callback reads them. The call only enqueues the
     * request, and the callback runs on the main thread after onCreate returns, so the text fields
     * filled afterwards are set before any reply is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_driver)

        // The back arrow closes through the overridden finish, so it gets the same slide
        // transition as the action buttons.
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        shimmerFrameLayout = findViewById<ShimmerFrameLayout>(R.id.shimmer_detail)
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        loadingProgressBar = findViewById<ProgressBar>(R.id.loadingProgresBar)
        layoutScrollView = findViewById<ScrollView>(R.id.layout_scrool_view)
        rl_btn_simpan = findViewById<RelativeLayout>(R.id.rl_btn_simpan)
        rl_atribut = findViewById<RelativeLayout>(R.id.rl_atribut)
        rl_ambil_driver = findViewById<RelativeLayout>(R.id.rl_ambil_driver)
        iv_foto_ktp = findViewById<ImageView>(R.id.iv_foto_ktp)
        text_konfirmasi = findViewById<TextView>(R.id.text_konfirmasi)
        text_konfirmasi_us3 = findViewById<TextView>(R.id.text_konfirmasi_us3)
        btn_atribut_us3 = findViewById<Button>(R.id.btn_atribut_us3)
        ustype_3 = findViewById<RelativeLayout>(R.id.ustype_3)
        terima_persyaratan1 = findViewById<LinearLayout>(R.id.terima_persyaratan1)
        terima_persyaratan2 = findViewById<LinearLayout>(R.id.terima_persyaratan2)
        terima_persyaratan3 = findViewById<LinearLayout>(R.id.terima_persyaratan3)
        terima_persyaratan4 = findViewById<LinearLayout>(R.id.terima_persyaratan4)
        terima_persyaratan5 = findViewById<LinearLayout>(R.id.terima_persyaratan5)
        terima_persyaratan6 = findViewById<LinearLayout>(R.id.terima_persyaratan6)
        terima_persyaratan7 = findViewById<LinearLayout>(R.id.terima_persyaratan7)
        terima_persyaratan8 = findViewById<LinearLayout>(R.id.terima_persyaratan8)
        ly1 = findViewById<LinearLayout>(R.id.ly1)
        rl_tv_konfirmasi = findViewById<RelativeLayout>(R.id.rl_tv_konfirmasi)
        rl_tv_konfirmasi_us3 = findViewById<RelativeLayout>(R.id.rl_tv_konfirmasi_us3)

        // The activity handles pull-to-refresh itself through onRefresh; the refresh spinner uses
        // the color_ui_red color resource.
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setColorSchemeResources(R.color.color_ui_red)
        et_name = findViewById<EditText>(R.id.et_nama)
        et_nik = findViewById<EditText>(R.id.et_nik)
        et_phone_nums = findViewById<EditText>(R.id.et_phone_num)
        iv_foto_ktp = findViewById<ImageView>(R.id.iv_foto_ktp)
        iv_foto_sim = findViewById<ImageView>(R.id.iv_foto_sim)
        iv_foto_stnk = findViewById<ImageView>(R.id.iv_foto_stnk)
        iv_foto_selfie = findViewById<ImageView>(R.id.iv_foto_selfie)
        iv_foto_profile = findViewById<ImageView>(R.id.iv_foto_profile)
        check_name = findViewById<SwitchCompat>(R.id.switchCompatName)
        check_nik = findViewById<SwitchCompat>(R.id.switchCompatNik)
        check_ktp = findViewById<SwitchCompat>(R.id.switchCompatKtp)
        check_sim = findViewById<SwitchCompat>(R.id.switchCompatSim)
        check_stnk = findViewById<SwitchCompat>(R.id.switchCompatStnk)
        check_profile = findViewById<SwitchCompat>(R.id.switchCompatProfile)
        check_swafoto = findViewById<SwitchCompat>(R.id.switchCompatSelfie)
        check_address = findViewById<SwitchCompat>(R.id.switchCompatAddress)
        btn_submit = findViewById<Button>(R.id.btn_submit)
        btn_atribut = findViewById<Button>(R.id.btn_atribut)
        btn_hapus = findViewById<Button>(R.id.btn_hapus)
        btn_hapus_1 = findViewById<Button>(R.id.btn_hapus_1)
        btn_hapus_2 = findViewById<Button>(R.id.btn_hapus_2)
        btn_ambil_driver = findViewById<Button>(R.id.btn_ambil_driver)
        data_driver = findViewById<TextView>(R.id.data_driver)

        // Each of these extras is required. If one is missing, !! throws NullPointerException and
        // the screen fails to open, so any caller must supply all eight as strings.
        x_api_key = intent.getStringExtra("x_api_key")!!
        ustyp = intent.getStringExtra("ustyp")!!
        driverid = intent.getStringExtra("driverid")!!
        driver_name = intent.getStringExtra("driver_name")!!
        phone_num = intent.getStringExtra("phone_num")!!
        nik = intent.getStringExtra("nik")!!
        driver_sttus = intent.getStringExtra("driver_sttus")!!
        address = intent.getStringExtra("address")!!

        println("driver_id => "+driverid)
        println("status_driver => "+driver_sttus)
        println("ustyp => "+ustyp)

        // Starts the asynchronous load. All the views and fields its callback touches are already
        // bound above.
        ambilUrlFotoDriver()

        et_name.setText(driver_name)
        et_nik.setText(nik)
        // The phone field is filled from the address extra.
        et_phone_nums.setText(address)

        // The five photo views share onClick, which tells them apart by view id.
        iv_foto_ktp.setOnClickListener(this)
        iv_foto_sim.setOnClickListener(this)
        iv_foto_stnk.setOnClickListener(this)
        iv_foto_profile.setOnClickListener(this)
        iv_foto_selfie.setOnClickListener(this)

        // ambilDriver and ambilUrlFotoDriver only enqueue their requests and return, and finish
        // runs straight after. Both callbacks therefore arrive after the screen has started
        // closing, and only their Toasts can still be noticed.
        btn_ambil_driver.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ambilDriver()
                ambilUrlFotoDriver()
                finish()
            }
        })

        // All three delete buttons run the same sequence: hapusDriver, a reload, then finish. A
        // change to one handler should be copied to the other two.
        btn_hapus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hapusDriver()
                ambilUrlFotoDriver()
                finish()
            }
        })

        btn_hapus_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hapusDriver()
                ambilUrlFotoDriver()
                finish()
            }
        })

        btn_hapus_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hapusDriver()
                ambilUrlFotoDriver()
                finish()
            }
        })

        // btn_atribut and btn_atribut_us3 both run takeAtribut, then the same reload-and-close
        // sequence as the other action buttons.
        btn_atribut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                takeAtribut()
                ambilUrlFotoDriver()
                finish()
            }
        })

        btn_atribut_us3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                takeAtribut()
                ambilUrlFotoDriver()
                finish()
            }
        })

        // Submitting is handled by SubmitListener, which is given this activity.
        btn_submit.setOnClickListener(SubmitListener(this))

    }

    /**
     * The five decoder_* functions differ only in the target ImageView. Malformed Base64 makes
     * decode throw IllegalArgumentException.
     */
    private fun decoder_ktp(encodedString: String) {
        val imageBytes = Base64.decode(encodedString, Base64.DEFAULT)
        // An empty string decodes to zero bytes, and bytes that are not an image give a null
        // bitmap here; both cases flow through compressBitmap unchanged.
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_ktp.setImageBitmap(compressBitmap(bitmap, 50))
    }

    private fun decoder_sim(encodedString: String) {
        val imageBytes = Base64.decode(encodedString, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_sim.setImageBitmap(compressBitmap(bitmap, 50))
    }

    private fun decoder_stnk(encodedString: String) {
        val imageBytes = Base64.decode(encodedString, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_stnk.setImageBitmap(compressBitmap(bitmap, 50))
    }

    private fun decoder_profile(encodedString: String) {
        val imageBytes = Base64.decode(encodedString, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_profile.setImageBitmap(compressBitmap(bitmap, 50))
    }

    private fun decoder_selfie(encodedString: String) {
        val imageBytes = Base64.decode(encodedString, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_selfie.setImageBitmap(compressBitmap(bitmap, 50))
    }

    /**
     * Round-trips the bitmap through an in-memory JPEG at the given quality (0 to 100; every
     * caller passes 50) and decodes it back. The shown image keeps its pixel size but carries JPEG
     * loss, and the original and re-decoded bitmaps are both held in memory during the call.
     */
    private fun compressBitmap(bitmap: Bitmap?, quality: Int): Bitmap? {
        // An empty or undecodable image field gives no bitmap, and the view is left empty.
        if (bitmap == null) return null
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The Boolean result of compress is not checked. If nothing is written, the byte array is
        // empty, the decode below returns null and the view shows no image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    /**
     * Loads the driver's record. It is the only method that decodes the photos and sets the
     * switches, and it chooses the visible action panels. onCreate, onRefresh and every action
     * button call it. Its arguments go in the order driverid, x_api_key, unlike the other three
     * API calls, so keep them matched to the api interface.
     */
    private fun ambilUrlFotoDriver() {
        val api = RetrofitClient.getInstance()
        api.ambilUrlFoto( driverid, x_api_key).enqueue(object : Callback<ResponseBody> {
            // Reached on a network error and, through the redirect below, on any non-2xx reply. It
            // shows the throwable in a Toast and removes the shimmer, but does not make
            // layoutScrollView visible, so after a refresh the content area stays hidden.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                println("Koneksi Gagal!")
                Toast.makeText(applicationContext, "Koneksi Gagal ! " + t.toString(), Toast.LENGTH_SHORT).show()
                shimmerFrameLayout.stopShimmer()
                shimmerFrameLayout.setVisibility(View.GONE)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Non-2xx replies are turned into an IOException carrying the status code. For
                // example, a 500 reply shows "Koneksi Gagal ! java.io.IOException: HTTP 500".
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                // string() reads the whole body once. A null body becomes the text "null", which
                // JSONObject rejects with JSONException.
                val html = response.body()?.string()
                val rootObject = JSONObject(html.toString())
                println(html)

                // meta is read with getString and parsed again. This works whether the server
                // sends meta as a nested object or as a JSON-encoded string, because getString
                // returns a nested object's JSON text.
                var meta : String  = rootObject.getString("meta")
                val jsonMeta = JSONObject(meta)
                // getString coerces numbers, so a numeric 200 in the reply still equals the string
                // "200" here.
                var code : String = jsonMeta.getString("code")
                if (code == "200") {

                    // Each record overwrites the same fields, so with several records only the
                    // last one is shown. A missing key makes getString throw JSONException. With
                    // an empty array the fields keep their earlier values; on the first load they
                    // are still unset, and reading img_ktp below throws
                    // UninitializedPropertyAccessException.
                    val jsonArray = rootObject.getJSONArray("data")
                    for (i in 0 until jsonArray.length()) {
                        val objDriver = jsonArray.getJSONObject(i)
                        img_ktp = objDriver.getString("img_ktp")
                        img_sim = objDriver.getString("img_sim")
                        img_stnk = objDriver.getString("img_stnk")
                        img_profile = objDriver.getString("img_profile")
                        img_selfie = objDriver.getString("img_selfie")
                        ispaid = objDriver.getString("ispaid")
                        driver_status = objDriver.getString("driver_sttus")
                        is_attributed = objDriver.getString("is_attributed")
                        verifyby = objDriver.getString("verifyby")
                        driver_name_status = objDriver.getString("name_verify")
                        nik_status = objDriver.getString("nik_verify")
                        img_ktp_status = objDriver.getString("ktp_verify")
                        img_sim_status = objDriver.getString("sim_verify")
                        img_stnk_status = objDriver.getString("stnk_verify")
                        img_profile_status = objDriver.getString("profile_verify")
                        img_selfie_status = objDriver.getString("selfie_verify")
                        address_status = objDriver.getString("address_verify")

                    }

                    // The photos are decoded before anything else is updated. A malformed Base64
                    // value throws here, and the rest of this callback does not run: no switches,
                    // no shimmer stop, no panels.
                    decoder_ktp(img_ktp)
                    decoder_sim(img_sim)
                    decoder_stnk(img_stnk)
                    decoder_profile(img_profile)
                    decoder_selfie(img_selfie)

                    // Each switch is set explicitly in both directions, so a code that was "6" on
                    // an earlier load and is now anything else turns the switch off again.
                    if (driver_name_status == "6") {
                        check_name.isChecked = true
                    } else {
                        check_name.isChecked = false
                    }

                    if (nik_status == "6") {
                        check_nik.isChecked = true
                    } else {
                        check_nik.isChecked = false
                    }

                    if (img_ktp_status == "6") {
                        check_ktp.isChecked = true
                    } else {
                        check_ktp.isChecked = false
                    }

                    if (img_sim_status == "6") {
                        check_sim.isChecked = true
                    } else {
                        check_sim.isChecked = false
                    }

                    if (img_stnk_status == "6") {
                        check_stnk.isChecked = true
                    } else {
                        check_stnk.isChecked = false
                    }

                    if (img_profile_status == "6") {
                        check_profile.isChecked = true
                    } else {
                        check_profile.isChecked = false
                    }

                    if (img_selfie_status == "6") {
                        check_swafoto.isChecked = true
                    } else {
                        check_swafoto.isChecked = false
                    }

                    if (address_status == "6") {
                        check_address.isChecked = true
                    } else {
                        check_address.isChecked = false
                    }

                    // The shimmer stops before the panels are chosen, whichever branch the tree
                    // below takes.
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.setVisibility(View.GONE)

                    // The stored ModelDetail keeps the raw Base64 strings and the four status
                    // values, not the decoded bitmaps.
                    numberList.add(
                        ModelDetail(
                            img_ktp,
                            img_sim,
                            img_stnk,
                            img_profile,
                            img_selfie,
                            ispaid,
                            driver_status,
                            is_attributed,
                            verifyby
                        )
                    )
                    // onRefresh hides this scroll view, so this line is what brings the content
                    // back after a reload that returns "200".
                    layoutScrollView.visibility = View.VISIBLE

                    // Panel choice follows an if/else chain in which the first match wins.
                    // Example: ustyp "3", ispaid "2" and is_attributed "1" shows ustype_3 whatever
                    // the driver status. Views a branch does not set keep their previous
                    // visibility, because nothing in this callback resets them all first.
                    if (ustyp == "3") {
                        if (ispaid == "2" && is_attributed == "1") {
                            ustype_3.visibility = View.VISIBLE
                            rl_ambil_driver.visibility = View.GONE
                            rl_tv_konfirmasi.visibility = View.GONE
                            terima_persyaratan1.visibility = View.GONE
                            terima_persyaratan2.visibility = View.GONE
                            terima_persyaratan3.visibility = View.GONE
                            terima_persyaratan4.visibility = View.GONE
                            terima_persyaratan5.visibility = View.GONE
                            terima_persyaratan6.visibility = View.GONE
                            terima_persyaratan7.visibility = View.GONE
                            terima_persyaratan8.visibility = View.GONE
                            rl_btn_simpan.visibility = View.GONE
                            rl_atribut.visibility = View.GONE
                        } else
                        if (driver_status == "6" && ispaid == "1" && is_attributed == "1") {
                            text_konfirmasi_us3.text = "Driver Belum Lunas"
                            rl_tv_konfirmasi_us3.visibility = View.VISIBLE
                            ustype_3.visibility = View.GONE
                            rl_ambil_driver.visibility = View.GONE
                            terima_persyaratan1.visibility = View.GONE
                            terima_persyaratan2.visibility = View.GONE
                            terima_persyaratan3.visibility = View.GONE
                            terima_persyaratan4.visibility = View.GONE
                            terima_persyaratan5.visibility = View.GONE
                            terima_persyaratan6.visibility = View.GONE
                            terima_persyaratan7.visibility = View.GONE
                            terima_persyaratan8.visibility = View.GONE
                            rl_btn_simpan.visibility = View.GONE
                            rl_atribut.visibility = View.GONE
                        } else
                        if (driver_status == "6" && is_attributed == "2") {
                            rl_tv_konfirmasi_us3.visibility = View.VISIBLE
                            ustype_3.visibility = View.GONE
                            rl_ambil_driver.visibility = View.GONE
                            terima_persyaratan1.visibility = View.GONE
                            terima_persyaratan2.visibility = View.GONE
                            terima_persyaratan3.visibility = View.GONE
                            terima_persyaratan4.visibility = View.GONE
                            terima_persyaratan5.visibility = View.GONE
                            terima_persyaratan6.visibility = View.GONE
                            terima_persyaratan7.visibility = View.GONE
                            terima_persyaratan8.visibility = View.GONE
                            rl_btn_simpan.visibility = View.GONE
                            rl_atribut.visibility = View.GONE
                        } else {
                            rl_tv_konfirmasi_us3.visibility = View.GONE
                            ustype_3.visibility = View.GONE
                            rl_ambil_driver.visibility = View.GONE
                            terima_persyaratan1.visibility = View.GONE
                            terima_persyaratan2.visibility = View.GONE
                            terima_persyaratan3.visibility = View.GONE
                            terima_persyaratan4.visibility = View.GONE
                            terima_persyaratan5.visibility = View.GONE
                            terima_persyaratan6.visibility = View.GONE
                            terima_persyaratan7.visibility = View.GONE
                            terima_persyaratan8.visibility = View.GONE
                            rl_btn_simpan.visibility = View.GONE
                            rl_atribut.visibility = View.GONE
                        }
                    } else
                        if (ustyp == "99") {
                            if (ispaid == "2" && is_attributed == "1") {
                                ustype_3.visibility = View.VISIBLE
                                rl_ambil_driver.visibility = View.GONE
                                rl_tv_konfirmasi.visibility = View.GONE
                                terima_persyaratan1.visibility = View.GONE
                                terima_persyaratan2.visibility = View.GONE
                                terima_persyaratan3.visibility = View.GONE
                                terima_persyaratan4.visibility = View.GONE
                                terima_persyaratan5.visibility = View.GONE
                                terima_persyaratan6.visibility = View.GONE
                                terima_persyaratan7.visibility = View.GONE
                                terima_persyaratan8.visibility = View.GONE
                                rl_btn_simpan.visibility = View.GONE
                                rl_atribut.visibility = View.GONE
                            } else
                            if (driver_status == "6" && ispaid == "1" && is_attributed == "1") {
                                text_konfirmasi_us3.text = "Driver Belum Lunas"
                                rl_tv_konfirmasi_us3.visibility = View.VISIBLE
                                ustype_3.visibility = View.GONE
                                rl_ambil_driver.visibility = View.GONE
                                terima_persyaratan1.visibility = View.GONE
                                terima_persyaratan2.visibility = View.GONE
                                terima_persyaratan3.visibility = View.GONE
                                terima_persyaratan4.visibility = View.GONE
                                terima_persyaratan5.visibility = View.GONE
                                terima_persyaratan6.visibility = View.GONE
                                terima_persyaratan7.visibility = View.GONE
                                terima_persyaratan8.visibility = View.GONE
                                rl_btn_simpan.visibility = View.GONE
                                rl_atribut.visibility = View.GONE
                            } else
                            if (driver_status == "6" && is_attributed == "2") {
                                rl_tv_konfirmasi_us3.visibility = View.VISIBLE
                                ustype_3.visibility = View.GONE
                                rl_ambil_driver.visibility = View.GONE
                                terima_persyaratan1.visibility = View.GONE
                                terima_persyaratan2.visibility = View.GONE
                                terima_persyaratan3.visibility = View.GONE
                                terima_persyaratan4.visibility = View.GONE
                                terima_persyaratan5.visibility = View.GONE
                                terima_persyaratan6.visibility = View.GONE
                                terima_persyaratan7.visibility = View.GONE
                                terima_persyaratan8.visibility = View.GONE
                                rl_btn_simpan.visibility = View.GONE
                                rl_atribut.visibility = View.GONE
                            } else {
                                rl_tv_konfirmasi_us3.visibility = View.GONE
                                ustype_3.visibility = View.GONE
                                rl_ambil_driver.visibility = View.GONE
                                terima_persyaratan1.visibility = View.GONE
                                terima_persyaratan2.visibility = View.GONE
                                terima_persyaratan3.visibility = View.GONE
                                terima_persyaratan4.visibility = View.GONE
                                terima_persyaratan5.visibility = View.GONE
                                terima_persyaratan6.visibility = View.GONE
                                terima_persyaratan7.visibility = View.GONE
                                terima_persyaratan8.visibility = View.GONE
                                rl_btn_simpan.visibility = View.GONE
                                rl_atribut.visibility = View.GONE
                            }
                        } else
                            if (verifyby == "0" && driver_status != "2") {
                                rl_ambil_driver.visibility = View.VISIBLE
                                rl_tv_konfirmasi.visibility = View.GONE
                                terima_persyaratan1.visibility = View.GONE
                                terima_persyaratan2.visibility = View.GONE
                                terima_persyaratan3.visibility = View.GONE
                                terima_persyaratan4.visibility = View.GONE
                                terima_persyaratan5.visibility = View.GONE
                                terima_persyaratan6.visibility = View.GONE
                                terima_persyaratan7.visibility = View.GONE
                                terima_persyaratan8.visibility = View.GONE
                                rl_btn_simpan.visibility = View.GONE
                                rl_atribut.visibility = View.GONE
                            } else
                                if (verifyby == "0" && driver_status == "3") {
                                    rl_ambil_driver.visibility = View.VISIBLE
                                    rl_tv_konfirmasi.visibility = View.GONE
                                    terima_persyaratan1.visibility = View.GONE
                                    terima_persyaratan2.visibility = View.GONE
                                    terima_persyaratan3.visibility = View.GONE
                                    terima_persyaratan4.visibility = View.GONE
                                    terima_persyaratan5.visibility = View.GONE
                                    terima_persyaratan6.visibility = View.GONE
                                    terima_persyaratan7.visibility = View.GONE
                                    terima_persyaratan8.visibility = View.GONE
                                    rl_btn_simpan.visibility = View.GONE
                                    rl_atribut.visibility = View.GONE
                                } else
                                    if (verifyby == "0" && driver_status == "4") {
                                        rl_ambil_driver.visibility = View.VISIBLE
                                        rl_tv_konfirmasi.visibility = View.GONE
                                        terima_persyaratan1.visibility = View.GONE
                                        terima_persyaratan2.visibility = View.GONE
                                        terima_persyaratan3.visibility = View.GONE
                                        terima_persyaratan4.visibility = View.GONE
                                        terima_persyaratan5.visibility = View.GONE
                                        terima_persyaratan6.visibility = View.GONE
                                        terima_persyaratan7.visibility = View.GONE
                                        terima_persyaratan8.visibility = View.GONE
                                        rl_btn_simpan.visibility = View.GONE
                                        rl_atribut.visibility = View.GONE
                                    } else
                                        if (verifyby == "0" && driver_status == "6") {
                                            rl_ambil_driver.visibility = View.VISIBLE
                                            rl_tv_konfirmasi.visibility = View.GONE
                                            terima_persyaratan1.visibility = View.GONE
                                            terima_persyaratan2.visibility = View.GONE
                                            terima_persyaratan3.visibility = View.GONE
                                            terima_persyaratan4.visibility = View.GONE
                                            terima_persyaratan5.visibility = View.GONE
                                            terima_persyaratan6.visibility = View.GONE
                                            terima_persyaratan7.visibility = View.GONE
                                            terima_persyaratan8.visibility = View.GONE
                                            rl_btn_simpan.visibility = View.GONE
                                            rl_atribut.visibility = View.GONE
                                        } else
                                            if (verifyby == "0" && driver_status == "2") {
                                                rl_ambil_driver.visibility = View.GONE
                                                rl_tv_konfirmasi.visibility = View.GONE
                                                terima_persyaratan1.visibility = View.VISIBLE
                                                terima_persyaratan2.visibility = View.VISIBLE
                                                terima_persyaratan3.visibility = View.VISIBLE
                                                terima_persyaratan4.visibility = View.VISIBLE
                                                terima_persyaratan5.visibility = View.VISIBLE
                                                terima_persyaratan6.visibility = View.VISIBLE
                                                terima_persyaratan7.visibility = View.VISIBLE
                                                terima_persyaratan8.visibility = View.VISIBLE
                                                rl_btn_simpan.visibility = View.VISIBLE
                                                rl_atribut.visibility = View.GONE
                                            } else
                                                if (verifyby == "1" && driver_status != "2" && is_attributed == "2") {
                                                    rl_ambil_driver.visibility = View.GONE
                                                    rl_tv_konfirmasi.visibility = View.VISIBLE
                                                    terima_persyaratan1.visibility = View.GONE
                                                    terima_persyaratan2.visibility = View.GONE
                                                    terima_persyaratan3.visibility = View.GONE
                                                    terima_persyaratan4.visibility = View.GONE
                                                    terima_persyaratan5.visibility = View.GONE
                                                    terima_persyaratan6.visibility = View.GONE
                                                    terima_persyaratan7.visibility = View.GONE
                                                    terima_persyaratan8.visibility = View.GONE
                                                    rl_btn_simpan.visibility = View.GONE
                                                    rl_atribut.visibility = View.GONE
                                                } else
                                                    if (driver_status == "6" && ispaid == "1" && is_attributed == "1") {
                                                        text_konfirmasi.text = "Driver Belum Lunas"
                                                        rl_tv_konfirmasi.visibility = View.VISIBLE
                                                        terima_persyaratan1.visibility = View.GONE
                                                        terima_persyaratan2.visibility = View.GONE
                                                        terima_persyaratan3.visibility = View.GONE
                                                        terima_persyaratan4.visibility = View.GONE
                                                        terima_persyaratan5.visibility = View.GONE
                                                        terima_persyaratan6.visibility = View.GONE
                                                        terima_persyaratan7.visibility = View.GONE
                                                        terima_persyaratan8.visibility = View.GONE
                                                        rl_btn_simpan.visibility = View.GONE
                                                        rl_atribut.visibility = View.GONE
                                                        rl_ambil_driver.visibility = View.GONE
                                                    } else
                                                        if (driver_status == "6" && ispaid == "2" && is_attributed == "1") {
                                                            rl_atribut.visibility = View.VISIBLE
                                                            terima_persyaratan1.visibility = View.GONE
                                                            terima_persyaratan2.visibility = View.GONE
                                                            terima_persyaratan3.visibility = View.GONE
                                                            terima_persyaratan4.visibility = View.GONE
                                                            terima_persyaratan5.visibility = View.GONE
                                                            terima_persyaratan6.visibility = View.GONE
                                                            terima_persyaratan7.visibility = View.GONE
                                                            terima_persyaratan8.visibility = View.GONE
                                                            rl_btn_simpan.visibility = View.GONE
                                                            rl_ambil_driver.visibility = View.GONE
                                                        } else
                                                            if (driver_status == "6" && ispaid == "2" && is_attributed == "2") {
                                                                rl_tv_konfirmasi.visibility = View.VISIBLE
                                                                terima_persyaratan1.visibility = View.GONE
                                                                terima_persyaratan2.visibility = View.GONE
                                                                terima_persyaratan3.visibility = View.GONE
                                                                terima_persyaratan4.visibility = View.GONE
                                                                terima_persyaratan5.visibility = View.GONE
                                                                terima_persyaratan6.visibility = View.GONE
                                                                terima_persyaratan7.visibility = View.GONE
                                                                terima_persyaratan8.visibility = View.GONE
                                                                rl_btn_simpan.visibility = View.GONE
                                                                rl_ambil_driver.visibility = View.GONE
                                                                rl_atribut.visibility = View.GONE
                                                            } else {
                                                                rl_btn_simpan.visibility = View.VISIBLE
                                                                rl_atribut.visibility = View.GONE
                                                                rl_ambil_driver.visibility = View.GONE
                                                            }

                } else if (code == "400") {

                    // For a "400" meta code, the server's message replaces the form: it appears in
                    // data_driver and in a long Toast, and every action panel is hidden. A code
                    // other than "200" or "400" leaves the shimmer running and every view as it
                    // was.
                    var ket : String = jsonMeta.getString("message")
                    rl_ambil_driver.visibility = View.GONE
                    rl_tv_konfirmasi.visibility = View.GONE
                    terima_persyaratan1.visibility = View.GONE
                    terima_persyaratan2.visibility = View.GONE
                    terima_persyaratan3.visibility = View.GONE
                    terima_persyaratan4.visibility = View.GONE
                    terima_persyaratan5.visibility = View.GONE
                    terima_persyaratan6.visibility = View.GONE
                    terima_persyaratan7.visibility = View.GONE
                    terima_persyaratan8.visibility = View.GONE
                    rl_btn_simpan.visibility = View.GONE
                    rl_atribut.visibility = View.GONE
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.setVisibility(View.GONE)
                    data_driver.setVisibility(View.VISIBLE)
                    data_driver.setText(ket)
                    Toast.makeText(this@DetailDriverActivity, ket, Toast.LENGTH_LONG).show()

                }
            }
        })
    }

    /**
     * Sends the ambilDriver request with the API key first and the driver id second. The meta
     * message from the reply is shown in a long Toast before its code is examined.
     */
    private fun ambilDriver() {
        val api = RetrofitClient.getInstance()
        api.ambilDriver(x_api_key, driverid).enqueue(object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                println("berhasil di hapus")

                // A non-2xx reply is handled like a network failure. Because onFailure uses
                // t.message, a 404 reply shows "Gagal Koneksi! HTTP 404".
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                val html = response.body()?.string()
                val rootObject = JSONObject(html.toString())
                println(html)

                // Unlike ambilUrlFotoDriver, this requires meta to be a nested object:
                // getJSONObject throws JSONException if the server sends it as a string.
                var meta : JSONObject = rootObject.getJSONObject("meta")
                var code: String = meta.getString("code")
                var message: String = meta.getString("message")
                Toast.makeText(this@DetailDriverActivity, message, Toast.LENGTH_LONG).show()
                if (code.equals(200)) {

                    println(message)
                    Toast.makeText(this@DetailDriverActivity, message, Toast.LENGTH_LONG).show()

                }
            }
            // Network errors and redirected non-2xx replies both end here with a long Toast on the
            // application context, which still works after finish has been called.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(applicationContext, "Gagal Koneksi! " + t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Sends the hapusDriver request and parses and reports the reply exactly as ambilDriver does,
     * so changes to the reply handling belong in all three action methods.
     */
    private fun hapusDriver() {
        val api = RetrofitClient.getInstance()
        api.hapusDriver(x_api_key, driverid).enqueue(object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                println("berhasil di hapus")

                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                val html = response.body()?.string()
                // A body that is not a JSON object throws JSONException here, and the Toast below
                // is not reached.
                val rootObject = JSONObject(html.toString())
                println(html)

                var meta : JSONObject = rootObject.getJSONObject("meta")
                var code: String = meta.getString("code")
                var message: String = meta.getString("message")
                Toast.makeText(this@DetailDriverActivity, message, Toast.LENGTH_LONG).show()
                if (code.equals(200)) {

                    println(message)
                    Toast.makeText(this@DetailDriverActivity, message, Toast.LENGTH_LONG).show()

                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(applicationContext, "Gagal Koneksi! " + t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Sends the takeAtribut request with the same argument order and the same reply handling as
     * ambilDriver and hapusDriver.
     */
    private fun takeAtribut() {
        val api = RetrofitClient.getInstance()
        api.takeAtribut(x_api_key, driverid).enqueue(object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                println("berhasil di atribut")

                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                val html = response.body()?.string()
                // As in the other action methods, a null body becomes the text "null" and fails to
                // parse.
                val rootObject = JSONObject(html.toString())
                println(html)

                var meta : JSONObject = rootObject.getJSONObject("meta")
                var code: String = meta.getString("code")
                var message: String = meta.getString("message")
                Toast.makeText(this@DetailDriverActivity, message, Toast.LENGTH_LONG).show()
                if (code.equals(200)) {

                    println(message)
                    Toast.makeText(this@DetailDriverActivity, message, Toast.LENGTH_LONG).show()

                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(applicationContext, "Gagal Koneksi! " + t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Builds one ShowImageActivity intent and fills it by view id. "file_gambar" is "1" for KTP,
     * "2" for SIM, "3" for STNK, "4" for profile and "5" for selfie, and the driver id and API key
     * go with it. A null view or any other id matches no branch, so nothing is started.
     */
    override fun onClick(p0: View?) {

        val intent = Intent(this@DetailDriverActivity, ShowImageActivity::class.java)

        when(p0?.id){
            R.id.iv_foto_ktp -> {
                intent.putExtra("file_gambar", "1")
                intent.putExtra("driver_id",  driverid)
                intent.putExtra("api_key",  x_api_key)
                lemparIntent(intent)
            }

            R.id.iv_foto_sim -> {
                intent.putExtra("file_gambar", "2")
                intent.putExtra("driver_id",  driverid)
                intent.putExtra("api_key",  x_api_key)
                lemparIntent(intent)
            }

            R.id.iv_foto_stnk -> {
                intent.putExtra("file_gambar", "3")
                intent.putExtra("driver_id",  driverid)
                intent.putExtra("api_key",  x_api_key)
                lemparIntent(intent)
            }

            R.id.iv_foto_profile -> {
                intent.putExtra("file_gambar", "4")
                intent.putExtra("driver_id",  driverid)
                intent.putExtra("api_key",  x_api_key)
                lemparIntent(intent)
            }

            R.id.iv_foto_selfie -> {
                intent.putExtra("file_gambar", "5")
                intent.putExtra("driver_id",  driverid)
                intent.putExtra("api_key",  x_api_key)
                lemparIntent(intent)
            }

        }

    }

    /**
     * Starts the given intent; every photo branch of onClick goes through here.
     */
    private fun lemparIntent(intent_anu: Intent) {
        startActivity(intent_anu)
    }

    /**
     * Shows the progress bar and makes the whole window ignore touches. hideLoading must follow on
     * every path, including failures, or the screen stays unresponsive.
     */
    internal fun showLoading() {
        loadingProgressBar.visibility = View.VISIBLE
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Clears only the touch-blocking flag that showLoading sets; calling it without a prior
     * showLoading just hides the bar.
     */
    internal fun hideLoading() {
        loadingProgressBar.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Calls startShimmer on every resume, including after a finished load has already hidden the
     * shimmer layout.
     */
    override fun onResume() {
        super.onResume()
        shimmerFrameLayout!!.startShimmer()
    }

    /**
     * Stops the animation while the screen is not in the foreground; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        shimmerFrameLayout!!.stopShimmer()
    }

    /**
     * Clears the swipe spinner at once and uses the shimmer as the loading sign instead. It hides
     * the scroll view and three action panels until the reply decides them again, and posts the
     * fetch 500 ms later on the main thread's looper.
     */
    override fun onRefresh() {
        refreshLayout.isRefreshing = false
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.setVisibility(View.VISIBLE)
        rl_atribut.visibility = View.GONE
        rl_tv_konfirmasi.visibility = View.GONE
        rl_btn_simpan.visibility = View.GONE
        layoutScrollView.visibility = View.GONE
        // The delayed runnable still runs if the screen closes within those 500 ms, and it holds a
        // reference to this activity until then.
        Handler().postDelayed(Runnable {
            ambilUrlFotoDriver()
        }, 500)
    }

    /**
     * Every close, whether from the back arrow or any action button, plays the slide_in_left and
     * slide_out_right transition after super.finish().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

}
