/*
 * Runs a phone-and-password sign-in screen that either jumps straight to HomeNavKorkot when a
 * saved session flag is set, or posts the credentials through RetrofitClient.instance.login.
 * onCreate reads the saved session from the "shared_sesssion_korkel" preferences, wires the
 * contact, close and login buttons, and checks both fields before calling actionLogin. actionLogin
 * blocks touches while the request runs and parses the JSON reply. It writes the user fields and
 * token back to the same preferences and hands them to panggilIntent, which forwards them as
 * extras and closes this screen. The login click must set no_telp_value_et and password_value_et
 * before actionLogin reads them.
 */
package nortabex.id.pasarmerchant.nusakitabaru

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.HubungiKamiActivity

import com.google.android.material.snackbar.Snackbar

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class LoginNusakita : AppCompatActivity() {
    /**
     * Set only in the login click handler; reading it before the first click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var no_telp_value_et: String
    lateinit var password_value_et: String
    lateinit var name_app: String
    /**
     * Mirrors the saved "session_status_login" flag; when true, onCreate forwards straight to
     * HomeNavKorkot.
     */
    var session = false

    lateinit var sharedpreferences: SharedPreferences
    lateinit var tv_hubungi_kami : TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login_nusakita)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //change the status bar color
            window.statusBarColor =  (ContextCompat.getColor(this, R.color.color_black))
        }

        // This is the same file and the same keys that actionLogin writes after a successful
        // reply, so a saved login is found here on the next launch.
        sharedpreferences = getSharedPreferences("shared_sesssion_korkel", MODE_PRIVATE)
        session = sharedpreferences.getBoolean("session_status_login", false)
        // A key that was never written comes back null; the session branch below turns such a null
        // into the text "null" through toString.
        val idx = sharedpreferences.getString("idx", null)
        val uss = sharedpreferences.getString("uss", null)
        val ustyp = sharedpreferences.getString("ustyp", null)
        val fullname = sharedpreferences.getString("fullname", null)
        val kabname = sharedpreferences.getString("kabname", null)
        val kabid = sharedpreferences.getString("kabid", null)
        val token = sharedpreferences.getString("token", null)

        tv_hubungi_kami = findViewById<TextView>(R.id.tv_hubungi_kami)
        tv_hubungi_kami.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@LoginNusakita, HubungiKamiActivity::class.java)
                startActivity(intent)
            }

        })

        val close = findViewById<ImageView>(R.id.x_close)
        close.setOnClickListener{
            this.finish()
        }

        // Sent as the third login argument alongside phone and password, so it must be set before
        // the login button can be clicked.
        name_app = "nuskit"
        // panggilIntent finishes this activity here, but onCreate still runs to its end and wires
        // the login button anyway.
        if (session) {
            //lakukan intent ke activity HomeNavKorkot
            val intent = Intent(this@LoginNusakita, HomeNavKorkot::class.java)
            //mengirim data via method panggilintent
            panggilIntent(
                intent, idx.toString(), uss.toString(), ustyp.toString(), fullname.toString(),
                kabname.toString(), kabid.toString(), token.toString()
            )
        }
        val btn_Login = findViewById<Button>(R.id.btnLogin)
        btn_Login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //ambil data dari komponen inputan
                no_telp_value_et = findViewById<EditText>(R.id.edtNohp).text.toString().trim()
                password_value_et = findViewById<EditText>(R.id.edtPassword).text.toString().trim()
                println("username $no_telp_value_et")
                println("kode $name_app")
                // Checks the trimmed phone field, so a value of only spaces counts as empty; it
                // shows the error on the field and returns before any request is made.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.edtNohp).text.toString().trim())) {
                    findViewById<EditText>(R.id.edtNohp).error = "No telp harus diisi."
                    findViewById<EditText>(R.id.edtNohp).requestFocus()
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.edtPassword).text.toString().trim())) {
                    findViewById<EditText>(R.id.edtPassword).error = "Password harus diisi."
                    findViewById<EditText>(R.id.edtPassword).requestFocus()
                    return
                }
                actionLogin()
            }
        })
    }

    private fun actionLogin() {
        // Sets FLAG_NOT_TOUCHABLE so a second tap cannot start a parallel request until
        // hideLoading clears the flag in a callback.
        showLoading()
        val callAPI = RetrofitClient.instance.login(
            no_telp_value_et,
            password_value_et,
            name_app
        )
        callAPI.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                hideLoading()
                // A non-2xx code is routed into onFailure with an IOException carrying the code,
                // e.g. "HTTP 500", so the user sees the same connection toast.
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                // A reply without the expected fields is told as a failure.
                try {
                    // With no body, the null becomes the string "null", which JSONObject rejects
                    // with a JSONException, so the call ends in onFailure.
                    val responseServer = response.body()?.string().toString()
                    val jsonObj = JSONObject(responseServer)
                    // Expected shape:
                    // {"meta":{"code":"200","message":...},"data":{...},"token":...}; the token
                    // sits at the top level, not inside data.
                    val meta = jsonObj.getString("meta")
                    val jsonMeta = JSONObject(meta)
                    val code = jsonMeta.getString("code")
                    val status = jsonMeta.getString("message")
                    // Only the string "200" inside meta counts as success; any other code shows
                    // the wrong-credentials toast and leaves the stored data untouched.
                    if (code == "200") {
                        val json_data = jsonObj.getString("data")
                        val jsonDataObj = JSONObject(json_data)
                        val idx = jsonDataObj.getString("idx")
                        val uss = jsonDataObj.getString("uss")
                        val ustyp = jsonDataObj.getString("ustyp")
                        val fullname = jsonDataObj.getString("fullname")
                        val kabname = jsonDataObj.getString("kabname")
                        val kabid = jsonDataObj.getString("kabid")
                        val token = jsonObj.getString("token")
                        val editor = sharedpreferences.edit()
                        editor.putBoolean("session_status_login", true)
                        editor.putString("idx", idx)
                        editor.putString("uss", uss)
                        editor.putString("ustyp", ustyp)
                        editor.putString("fullname", fullname)
                        editor.putString("kabname", kabname)
                        editor.putString("kabid", kabid)
                        editor.putString("token", token)
                        // commit writes synchronously, so the session is on disk before the next
                        // screen starts.
                        editor.commit()
                        // The stored session is kept even when the message differs from "Success
                        // Login"; in that case only an error toast appears and this screen stays
                        // open.
                        if (status == "Success Login") {
                            //lakukan intent ke activity HomeNavKorkot
                            val intent = Intent(this@LoginNusakita, HomeNavKorkot::class.java)
                            //mengirim data via method panggilintent
                            panggilIntent(
                                intent,
                                idx,
                                uss,
                                ustyp,
                                fullname,
                                kabname,
                                kabid,
                                token
                            )
                        } else {
                            Toast.makeText(
                                this@LoginNusakita,
                                "Sedang terjadi kesalahan!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        //menampilkan notifikasi
                        Toast.makeText(this@LoginNusakita, "Selamat datang $fullname", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext, "No telepon atau sandi anda salah.", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    // A missing key or malformed JSON lands here and is reported the same way as a
                    // network failure.
                    onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideLoading()
                Toast.makeText(applicationContext, "Periksa koneksi internet anda!", Toast.LENGTH_SHORT).show()
            }
        })
    }

    @SuppressLint("RestrictedApi")
    private fun panggilIntent(
        intent: Intent, idx: String, uss: String, ustyp: String,
        fullname: String, kabname: String, kabid: String, token: String
    ) {
        // The extra keys use the same names as the preference keys written in actionLogin.
        intent.putExtra("idx", idx)
        intent.putExtra("uss", uss)
        intent.putExtra("ustyp", ustyp)
        intent.putExtra("fullname", fullname)
        intent.putExtra("kabname", kabname)
        intent.putExtra("kabid", kabid)
        intent.putExtra("token", token)
        // Finishing after starting the next screen removes login from the back stack; the
        // overridden finish also plays the slide_down exit animation.
        startActivity(intent)
        this.finish()
    }

    //method membuat snackbar
    private fun tampilkanNotif(snackbar: Snackbar) {
        snackbar.view
        //menampilkan snackbar
        snackbar.show()
    }

    ///method untuk menampilkan proses loading
    private fun showLoading() {
        // The progress bar is looked up on each call rather than cached, so both this method and
        // hideLoading need loadingProgresBar in layout_login_nusakita.
        val loadingprogresBar = findViewById<ProgressBar>(R.id.loadingProgresBar)
        loadingprogresBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    //method menghilangkan loading
    private fun hideLoading() {
        val loadingprogresBar = findViewById<ProgressBar>(R.id.loadingProgresBar)
        loadingprogresBar.visibility = View.GONE
        // Re-enables touches; both callbacks call this first, so a finished request restores
        // input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Each finish, including the close button and panggilIntent, slides this screen down instead
     * of using the default transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down)
    }
}
