/*
 * Looks up a driver by the phone number typed into the search field and shows the driver's name,
 * NIK, district codes and five identity photos, then lets the user take attributes for that
 * driver. The search button calls parsingDataSearchKorkot. That method fills the form from each
 * returned row and stores driver_id, then calls ambilUrlFotoDriver, which fetches Base64 photos
 * and decodes them into the five image views. The is_attributed value of the row decides which
 * action row becomes visible. The submit button calls takeAtribut, which sends driver_id to the
 * server and then runs the same search again so the screen reloads. The fields x_api_key and
 * driver_id are shared by all three network calls and by the photo taps, and driver_id is only set
 * by a search reply, so a driver must be found before taking attributes or opening a photo.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.RetrofitClient

import com.example.nusakitabaru.Adapter.AdapterAtribut
import com.example.nusakitabaru.Model.ModelAtribut
import com.facebook.shimmer.ShimmerFrameLayout

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * The activity is itself the click listener only for the five photo views; back, submit, search
 * and reset use their own anonymous listeners.
 */
class AtributActivity : AppCompatActivity(), View.OnClickListener{
    lateinit var et_search: EditText
    lateinit var tv_title_bar: TextView
    lateinit var btn_search: LinearLayout
    lateinit var iv_back: ImageView
    lateinit var btn_reset: ImageView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var rl_data_search: RelativeLayout
    lateinit var rl_data_search_disetujui: RelativeLayout
    lateinit var bg_status: RelativeLayout
    lateinit var driver_tidak_ditemukan : TextView

    lateinit var loadingProgressBar: ProgressBar

    //PROFILE
    lateinit var et_name: EditText
    lateinit var et_nik: EditText

    //KTP
    lateinit var iv_foto_ktp: ImageView

    //SIM
    lateinit var iv_foto_sim: ImageView

    //STNK
    lateinit var iv_foto_stnk: ImageView

    //PROFILE
    lateinit var iv_foto_profile: ImageView
    lateinit var iv_foto_selfie: ImageView


    lateinit var adapter: AdapterAtribut
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Holds the rows of the latest search reply. It is cleared when a search starts, when its
     * reply arrives and after a successful take, so it never mixes rows from two searches.
     */
    var dataModelSearchDriver: MutableList<ModelAtribut> = mutableListOf()

    //ini variable untuk ambil data
    lateinit var context: Activity
    /**
     * limit is the multiplier in the offset step of the search; see the note there for how offset
     * evolves.
     */
    var limit = 50
    var offset = 0
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var status_img_ktp: String
    lateinit var status_img_sim: String
    lateinit var status_img_stnk: String
    lateinit var status_img_profile: String
    lateinit var status_img_selfie: String
    lateinit var kode_param_search: String
    lateinit var address_status: String
    lateinit var nik_status: String
    lateinit var img_ktp_status: String
    lateinit var x_api_key: String
    lateinit var img_sim_status: String
    lateinit var img_stnk_status: String
    lateinit var img_profile_status: String
    lateinit var img_selfie_status: String
    lateinit var name_status: String
    lateinit var id: String
    lateinit var name: String
    lateinit var email: String
    lateinit var phone_no: String
    lateinit var addresss: String
    lateinit var kodeKec: String
    lateinit var kodeKel: String
    lateinit var status_driver: String
    lateinit var is_paid: String
    lateinit var updated_at: String
    lateinit var group_id: String
    lateinit var tv_name: TextView
    lateinit var tv_no_telp: TextView
    lateinit var rl_btn_simpan: RelativeLayout

  lateinit var rl_ambil_atribut: RelativeLayout
    lateinit var btn_ambil_atribut: Button

    lateinit var rl_tv_konfirmasi: RelativeLayout
    lateinit var text_konfirmasi: TextView
    lateinit var tv_status: TextView
    lateinit var tv_name_disetujui: TextView
    lateinit var tv_no_telp_disetujui: TextView

    lateinit var nama: String
    lateinit var niks: String
    lateinit var value_nik: String
    lateinit var file_profile: String
    lateinit var file_selfie: String
    lateinit var file_ktp: String
    lateinit var file_sim: String
    lateinit var file_stnk: String

    /**
     * These start as empty strings and are overwritten from the photo reply. If that reply has no
     * rows, the values from the previous driver stay in place.
     */
    var img_ktp: String = ""
    var img_sim: String = ""
    var img_stnk: String = ""
    var img_profile: String = ""
    var img_selfie: String = ""
    lateinit var title_bar: String
    lateinit var et_kecamatan: EditText
    lateinit var et_kelurahan: EditText
    lateinit var driver_id: String
    lateinit var is_attributeds: String

    lateinit var layoutScrollView: ScrollView
    lateinit var btn_submit: Button

    lateinit var is_setor : String


    /**
     * Binds the views, reads the API key passed by the caller and wires the listeners. No network
     * call happens until the search button is pressed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_atribut)

        shimmerFrameLayout = findViewById(R.id.shimmer_detail)
        refreshLayout = findViewById(R.id.refreshLayout)
        loadingProgressBar = findViewById(R.id.loadingProgresBar)
        layoutScrollView = findViewById(R.id.layout_scrool_view)
        rl_btn_simpan =findViewById(R.id.rl_btn_simpan)
        loadingProgressBar = findViewById(R.id.loadingProgresBar)



        // The shimmer is stopped and hidden at start; the photo reply and its failure path hide it
        // again.
        shimmerFrameLayout.stopShimmer()
        shimmerFrameLayout.visibility = View.GONE

        // The starting intent must carry a "x_api_key" extra. Without it, the !! throws and the
        // activity fails in onCreate.
        x_api_key = intent.getStringExtra("x_api_key")!!

        et_search = findViewById(R.id.et_search)
        et_kecamatan = findViewById(R.id.et_kecamatan)
        et_kelurahan = findViewById(R.id.et_kelurahan)
        btn_search = findViewById(R.id.ly_search)
        tv_title_bar = findViewById(R.id.tv_title_bar)
        iv_back = findViewById(R.id.iv_back)
        btn_reset = findViewById<ImageView>(R.id.close)
        driver_tidak_ditemukan = findViewById(R.id.driver_tidak_ditemukan)
        et_name = findViewById(R.id.et_nama)
        et_nik = findViewById(R.id.et_nik)

        //KTP
        iv_foto_ktp = findViewById(R.id.iv_foto_ktp)

        //SIM
        iv_foto_sim = findViewById(R.id.iv_foto_sim)

        //STNK
        iv_foto_stnk = findViewById(R.id.iv_foto_stnk)

        //PROFILE
        iv_foto_profile = findViewById(R.id.iv_foto_profile)
        iv_foto_selfie = findViewById(R.id.iv_foto_selfie)
        btn_submit = findViewById(R.id.btn_submit)

        //RELATIVELAYOUT
        rl_ambil_atribut = findViewById(R.id.rl_ambil_atribut)
        btn_ambil_atribut = findViewById(R.id.btn_ambil_atribut)

        //TEXTFIELD KONFIRMASI
        rl_tv_konfirmasi = findViewById(R.id.rl_tv_konfirmasi)
        text_konfirmasi = findViewById(R.id.text_konfirmasi)


        iv_foto_ktp.setOnClickListener(this)
        iv_foto_sim.setOnClickListener(this)
        iv_foto_stnk.setOnClickListener(this)
        iv_foto_profile.setOnClickListener(this)
        iv_foto_selfie.setOnClickListener(this)

        iv_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        btn_submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The same phone number is searched again once the take reply has arrived (see
                // takeAtribut), so the screen reloads the driver's attribute state with the take.
                takeAtribut()
                // The form is hidden at once. It only reappears when the reload search or the
                // photo reply finds the driver again.
                layoutScrollView.visibility = View.GONE
            }

        })



        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any text change shows the reset button, including the change made by the reset
            // button's own setText(""). So once shown, the reset button stays visible.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btn_reset.visibility = View.VISIBLE
            }
        })

        btn_search.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The input is trimmed before the checks. For example, " 8 " becomes "8", which
                // has length 1 and gets the second toast; "08" has length 2 and is searched. Only
                // input of two or more characters reaches the server.
                var no_hp_integer = et_search.text.toString().trim()
                if (no_hp_integer.isEmpty()){

                    Toast.makeText(applicationContext,"Masukan No Telepon Driver",Toast.LENGTH_LONG).show()
                }else if (no_hp_integer.length == 1 ){
                    Toast.makeText(applicationContext,"Masukan No Telepon dengan benar!",Toast.LENGTH_LONG).show()

                }else {
                    parsingDataSearchKorkot(x_api_key, no_hp_integer)

                }


            }

        })

        // Reset hides the not-found text and the form but does not clear driver_id. A later submit
        // or photo tap would still use the last found driver.
        btn_reset.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                et_search.setText("")
                driver_tidak_ditemukan.visibility = View.GONE
                layoutScrollView.visibility = View.GONE
            }

        })

    }
    /**
     * decode throws IllegalArgumentException on malformed input.
     * decodeByteArray returns null for bytes that are not an image, and setting that null clears
     * the view.
     */
    private fun decoder_ktp(encodedString: String) {
        val imageBytes = Base64.decode(encodedString, Base64.DEFAULT)
        val decodedImage =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_ktp.setImageBitmap(decodedImage)
    }

    /**
     * Decodes with the same steps as decoder_ktp; only the target view differs, here and in the
     * three decoders below.
     */
    private fun decoder_sim(encodedString: String){
        val imageBytes =
            Base64.decode(encodedString, Base64.DEFAULT)
        val decodedImage =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_sim.setImageBitmap(decodedImage)
    }

    //STNK
    private fun decoder_stnk(encodedString: String){
        val imageBytes =
            Base64.decode(encodedString, Base64.DEFAULT)
        val decodedImage =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_stnk.setImageBitmap(decodedImage)
    }

    //PROFILE
    private fun decoder_profile(encodedString: String){
        val imageBytes =
            Base64.decode(encodedString, Base64.DEFAULT)
        val decodedImage =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_profile.setImageBitmap(decodedImage)
    }


    //SELFIE
    private fun decoder_selfie(encodedString: String){
        val imageBytes =
            Base64.decode(encodedString, Base64.DEFAULT)
        val decodedImage =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        iv_foto_selfie.setImageBitmap(decodedImage)
    }

//TAKE ATTRIBUT
    private fun takeAtribut() {

        // driver_id is the value stored from the last search row. The server call receives the key
        // first and the driver id second.
        var api = RetrofitClient.instance.takeAtribut(x_api_key,driver_id)
        api.enqueue(object : Callback<ResponseBody>{
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(applicationContext,"Gagal Koneksi! " + t.message,Toast.LENGTH_LONG).show()
                // A failed take still re-runs the search with the current field text. This brings
                // back the form that the submit button hid.
                parsingDataSearchKorkot(x_api_key, et_search.text.toString().trim())
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                println("berhasil di atribut")

                // body() is null for non-2xx responses, which are shown as a failure here.
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                var jsonArray = response.body()?.string()
                var jsonObject = JSONObject(jsonArray)
                println(jsonArray)


                var meta = jsonObject.getJSONObject("meta")
                var code = meta.getString("code")
                var message = meta.getString("message")
                // The server message is toasted for every parsed reply. A "200" reply toasts it a
                // second time just below.
                Toast.makeText(this@AtributActivity,message,Toast.LENGTH_LONG).show()

                // meta.code is compared as a string, so a numeric 200 in the JSON only matches if
                // getString renders it as "200".
                if (code.equals("200")){
                    println(message)
                    Toast.makeText(this@AtributActivity,message,Toast.LENGTH_LONG).show()

                    dataModelSearchDriver.clear()
                }
                // The reload runs for every parsed reply, whatever its code. It uses the field
                // text at reply time, so if the user edited the field meanwhile, a different
                // number is searched.
                parsingDataSearchKorkot(x_api_key, et_search.text.toString().trim())
            }

        })
    }


    ///PARSING DATA KORKOT
    private fun parsingDataSearchKorkot(x_api_key: String, no_hp_integer:String) {
        // All three action rows are hidden before the request. The reply then shows at most the
        // one that matches the driver's state, so no row from the previous driver lingers.
        showLoading()
        rl_btn_simpan.visibility = View.GONE
        rl_ambil_atribut.visibility = View.GONE
        rl_tv_konfirmasi.visibility = View.GONE
        dataModelSearchDriver.clear()

        // offset starts at 0, so this gives 50 * 0 = 0 and offset stays 0 on every search.
        offset = limit * offset

        println("NO TELP => "+ no_hp_integer)

        var search_driver = RetrofitClient.instance.search_atribut(x_api_key,no_hp_integer)
        search_driver.enqueue(object : Callback<ResponseBody>{
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideLoading()
                Toast.makeText(applicationContext,"Gagal Koneksi! " + t.message,Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                dataModelSearchDriver.clear()
                println("berhasil")

                // A non-2xx reply goes through onFailure, which hides the loading bar. A 500
                // reply, for example, shows "Gagal Koneksi! HTTP 500".
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                var jsonArray = response.body()?.string()
                var jsonObject = JSONObject(jsonArray)
                println(jsonArray)

                var meta = jsonObject.getJSONObject("meta")
                var code = meta.getString("code")

/////// MASUK KALO ADA DATA

                if (code.equals("200")) {
                    var data = jsonObject.getJSONArray("data")
                    println("ada data " + data.length())

                    // Each row overwrites the shared fields and the form, so with several rows the
                    // last one is what the screen shows. Each row also starts its own photo
                    // request.
                    for (i in 0 until data.length()) {
                        val jsonObject = data.getJSONObject(i)
                        val id = jsonObject.getString("id")
                        val driverid = jsonObject.getString("driverid")
                        val phone_num = jsonObject.getString("phone_num")
                        val email = jsonObject.getString("email")
                        val driverName = jsonObject.getString("driver_name")
                        val address = jsonObject.getString("address")
                        val type = jsonObject.getString("type")
                        val nik = jsonObject.getString("nik")
                        val job_amount = jsonObject.getString("amount")
                        val kodeKel = jsonObject.getString("kodeKel")
                        val kodekec = jsonObject.getString("kodekec")
                        val driver_status = jsonObject.getString("driver_sttus")
                        val ispaid = jsonObject.getString("ispaid")
                        val verifyby = jsonObject.getString("verifyby")
                        val verifydate = jsonObject.getString("verifydate")
                        val createdate= jsonObject.getString("createdate")
                        val modifieddate= jsonObject.getString("modifieddate")


                       // is_attributed is not passed into ModelAtribut. It is kept in
                       // is_attributeds and used below to choose the action row.
                       val is_attributed = jsonObject.getString("is_attributed")

                        name = driverName
                        niks = nik
                        addresss = address
                        name = driverName
                        driver_id = driverid
                        is_paid = ispaid
                        is_attributeds = is_attributed

                        var modelAtributDriver = ModelAtribut(
                            id,
                            driverid,
                            phone_num,
                            email,
                            driverName,
                            nik,
                            address,
                            type,
                            job_amount,
                            kodeKel,
                            kodekec,
                            driver_status,
                            ispaid,
                            verifyby,
                            verifydate,
                            createdate,
                            modifieddate
                        )
                        dataModelSearchDriver.add(modelAtributDriver)
                        et_name.setText(name)
                        et_nik.setText(nik)
                        et_kecamatan.setText(kodekec)
                        et_kelurahan.setText(kodeKel)
                        // This must come after driver_id is assigned above, because the photo
                        // request reads driver_id when it is built.
                        ambilUrlFotoDriver()
                        layoutScrollView.visibility = View.VISIBLE
                        // "1" shows rl_btn_simpan and "2" shows the confirmation text. Any other
                        // value leaves both hidden, as they were set at the start of the search.
                        if (is_attributed.equals("1")){

                            rl_btn_simpan.visibility = View.VISIBLE
                        }else if(is_attributed.equals("2")){
                            rl_tv_konfirmasi.visibility = View.VISIBLE
                        }


                    }

                }else if (code.equals("400")){
                    ///DATA NYA GADA KITA TAMPILKAN PESAN DARI SERVER

                    var message = meta.getString("message")
                    hideLoading()
                    // The not-found text stays visible until reset hides it. The hideLoading after
                    // this branch runs as well.
                    driver_tidak_ditemukan.visibility = View.VISIBLE
                    Toast.makeText(applicationContext,message,Toast.LENGTH_LONG).show()

                }
                hideLoading()
            }




        })
    }

    //ambil url foto driver
    private fun ambilUrlFotoDriver(){

        // The argument order here is driver_id then key, the reverse of takeAtribut's call.
        var geturldriver = RetrofitClient.instance.ambilUrlFoto(driver_id,x_api_key)

        geturldriver.enqueue(object:Callback<ResponseBody>{
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                println("Koneksi Gagal!")
                Toast.makeText(applicationContext,"Koneksi Gagal ! " +t.toString(),Toast.LENGTH_SHORT).show()
                // On failure the image views keep whatever pictures they already had.
                shimmerFrameLayout.stopShimmer()
                shimmerFrameLayout.visibility = View.GONE

            }
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                var jsonArray = response.body()?.string()
                var jsonObject = JSONObject(jsonArray)
                println(jsonArray)
                // meta is read as a string and parsed again. This works when meta is a JSON
                // object, since getString returns its JSON text.
                var jsonObjectMeta = jsonObject.getString("meta")
                var meta = JSONObject(jsonObjectMeta)
                // A code other than "200" leaves the views, shimmer and image fields unchanged.
                if (meta.getString("code").equals("200")){
                    var data = jsonObject.getJSONArray("data")
                    // If several rows arrive, the last row's images and verify flags are kept. If
                    // data is empty, the image fields keep their values, empty at first, and an
                    // empty one decodes to no picture.
                    for (i in 0 until data.length()){
                        val jsonchild = data.getJSONObject(i)
                        img_ktp = jsonchild.getString("img_ktp")
                        img_sim = jsonchild.getString("img_sim")
                        img_stnk = jsonchild.getString("img_stnk")
                        img_profile = jsonchild.getString("img_profile")
                        img_selfie = jsonchild.getString("img_selfie")
                        jsonchild.getString("name_verify")
                        nik_status = jsonchild.getString("nik_verify")
                        img_ktp_status = jsonchild.getString("ktp_verify")
                        img_sim_status = jsonchild.getString("sim_verify")
                        img_stnk_status = jsonchild.getString("stnk_verify")
                        img_profile_status = jsonchild.getString("profile_verify")
                        img_selfie_status = jsonchild.getString("selfie_verify")
                        address_status = jsonchild.getString("address_verify")

                    }

                    // All five decoders run on every "200" reply. A malformed Base64 value throws
                    // inside this callback and stops the decoders that follow it.
                    decoder_ktp(img_ktp)
                    decoder_sim(img_sim)
                    decoder_stnk(img_stnk)
                    decoder_profile(img_profile)
                    decoder_selfie(img_selfie)
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.visibility = View.GONE
                    // The form may already be visible from the search reply; this also shows it
                    // when the photos arrive after a reset or a submit.
                    layoutScrollView.visibility = View.VISIBLE

                }
            }


        })

    }


    /**
     * Each photo view sends a fixed code in "file_gambar": KTP "1", SIM "2", STNK "3", profile
     * "4", selfie "5". The key goes under "api_key", not the "x_api_key" name this activity reads.
     * Clicks from any other view id fall through and do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_foto_ktp -> {
                val intent = Intent(this, ShowImageActivity::class.java)
                intent.putExtra("file_gambar","1")
                intent.putExtra("driver_id",driver_id)
                intent.putExtra("api_key",x_api_key)

                lemparIntent(intent)
            }
            R.id.iv_foto_sim -> {
                val intent = Intent(this, ShowImageActivity::class.java)
                intent.putExtra("file_gambar","2")
                intent.putExtra("driver_id",driver_id)
                intent.putExtra("api_key",x_api_key)
                lemparIntent(intent)
            }
            R.id.iv_foto_stnk -> {
                val intent = Intent(this, ShowImageActivity::class.java)
                intent.putExtra("file_gambar","3")
                intent.putExtra("driver_id",driver_id)
                intent.putExtra("api_key",x_api_key)
                lemparIntent(intent)
            }
            R.id.iv_foto_profile -> {
                val intent = Intent(this, ShowImageActivity::class.java)
                intent.putExtra("file_gambar","4")
                intent.putExtra("driver_id",driver_id)
                intent.putExtra("api_key",x_api_key)
                lemparIntent(intent)

            }
            R.id.iv_foto_selfie -> {
                val intent = Intent(this, ShowImageActivity::class.java)
                intent.putExtra("file_gambar","5")
                intent.putExtra("driver_id",driver_id)
                intent.putExtra("api_key",x_api_key)
                lemparIntent(intent)

            }
        }
    }

    /**
     * Starts the given intent; the photo screen opens on top, and back returns here with the form
     * as it was.
     */
    private fun lemparIntent(intent: Intent) {
        startActivity(intent)
    }


    /**
     * Shown when a search starts and hidden on each of that search's reply and failure paths; the
     * take and photo calls do not touch it.
     */
    private fun showLoading() {
        loadingProgressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingProgressBar.visibility = View.GONE
    }
}
