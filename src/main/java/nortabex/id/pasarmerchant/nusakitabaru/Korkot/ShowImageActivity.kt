/*
 * Shows one of a driver's stored images full screen with pinch zoom. onCreate reads an image
 * selector, a driver id and an api key from the starting intent, then ambilUrlFotoDriver requests
 * the driver's image fields through RetrofitClient. When the reply's meta code is "200", the
 * chosen Base64 field is decoded into a bitmap, re-encoded as JPEG at quality 50 by
 * compressBitmap, put in the ImageView and given a PhotoViewAttacher. Network failures,
 * non-success HTTP codes and JSON errors end in the same onFailure toast.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.RetrofitClient

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.ByteArrayOutputStream

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import uk.co.senab.photoview.PhotoViewAttacher
import java.io.IOException

class ShowImageActivity: AppCompatActivity() {

    lateinit var iv_show_image: ImageView
    lateinit var btn_back : FloatingActionButton

    /**
     * Set only once a response draws an image, so it must not be read before then.
     */
    lateinit var photoViewAttacher: PhotoViewAttacher
    lateinit var text_gambar: TextView
    /**
     * Holds a selector, not an address; only "1" to "5" draw anything.
     */
    lateinit var url_image: String
    lateinit var driver_id: String
    lateinit var api_key: String

    /**
     * These hold the raw Base64 text from the reply's data elements and are read only inside the
     * response handler.
     */
    lateinit var img_ktp: String
    lateinit var img_sim: String
    lateinit var img_stnk: String
    lateinit var img_profile: String
    lateinit var img_selfie: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_image)

        // The status bar colour is set only on API 21 and up; older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_black)
        }

        iv_show_image = findViewById(R.id.iv_show_image)
        btn_back = findViewById(R.id.btn_back)
        text_gambar = findViewById(R.id.text_gambar)
        // The text is the placeholder, shown until a bitmap decodes and hidden only then.
        text_gambar.isVisible=true

        btn_back.setOnClickListener {
            finish()
        }
        // Selects which document image to show: "1" KTP, "2" SIM, "3" STNK, "4" profile, "5" selfie
        url_image = intent.getStringExtra("file_gambar")!!
        // The caller must put all three extras; a missing one throws NullPointerException here,
        // before any request is sent.
        driver_id = intent.getStringExtra("driver_id")!!
        api_key = intent.getStringExtra("api_key")!!
        // The request is asynchronous, so the views above must be bound before it starts.
        ambilUrlFotoDriver()
    }

    /**
     * Every exit, the back button included, goes through here and plays the slide transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * size is the JPEG quality from 0 to 100. The bitmap is encoded and decoded again, so the
     * result is a new bitmap carrying that quality's artifacts; with 50 a sharp scan comes back
     * visibly softer.
     */
    private fun compressBitmap(photo: Bitmap?, size: Int): Bitmap? {
        // An empty or undecodable image field gives no bitmap; the placeholder text then stays.
        if (photo == null) return null
        val bytes = ByteArrayOutputStream()
        photo.compress(Bitmap.CompressFormat.JPEG, size, bytes)
        val newbyte = bytes.toByteArray()
        return BitmapFactory.decodeByteArray(newbyte, 0, newbyte.size)
    }

    private fun ambilUrlFotoDriver() {
        RetrofitClient.getInstance().ambilUrlFoto(driver_id, api_key).enqueue(object : Callback<ResponseBody>{
            // Also called directly from onResponse for HTTP and JSON errors. The toast appends the
            // throwable's text, e.g. "Koneksi Gagal ! java.io.IOException: HTTP 404".
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                System.out.println("Koneksi Gagal!")
                Toast.makeText(applicationContext,
                    "Koneksi Gagal ! $t", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ResponseBody>,
                                    response: Response<ResponseBody>) {
                // A non-success code is turned into an IOException holding the code and reported
                // through onFailure.
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                // A reply without the expected fields is told as a failure.
                try {
                    // The body can be read only once, so it is kept in json for both parsing and
                    // printing.
                    val json = response.body()?.string()
                    val rootJson = JSONObject(json!!)
                    System.out.println(json)
                    // meta arrives as a nested object, read as text and parsed again. A code other
                    // than "200" ends the handler with no image and no toast, so the placeholder
                    // stays.
                    val meta = rootJson.getString("meta")
                    val status = JSONObject(meta).getString("code")
                    if (status.equals("200")) {
                        val data = rootJson.getJSONArray("data")
                        // Each element overwrites the fields and redraws the view, so with several
                        // elements the last one is what stays shown; an empty array draws nothing.
                        for (i in 0 until data.length()) {
                            val dataObj: JSONObject = data.getJSONObject(i)
                            img_ktp = dataObj.getString("img_ktp")
                            img_sim = dataObj.getString("img_sim")
                            img_stnk = dataObj.getString("img_stnk")
                            img_profile = dataObj.getString("img_profile")
                            img_selfie = dataObj.getString("img_selfie")

                            if (url_image == "1") {
                                // The "1" branch takes img_ktp; the other branches repeat the same
                                // steps on their own field.
                                val imgBytes: ByteArray = Base64.decode(img_ktp, Base64.DEFAULT)
                                // decodeByteArray gives null when the bytes are not an image;
                                // compressBitmap passes that null on, and setImageBitmap(null)
                                // leaves the view empty.
                                val bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
                                iv_show_image.setImageBitmap(compressBitmap(bitmap,50))
                                text_gambar.isGone = bitmap != null
                                System.out.println("hasil"+bitmap)
                                // A fresh attacher is made for each drawn bitmap, and update()
                                // resets the zoom to fit it.
                                photoViewAttacher = PhotoViewAttacher(iv_show_image)
                                photoViewAttacher.update()
                            } else if (url_image == "2") {
                                val imgBytes: ByteArray = Base64.decode(img_sim, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
                                iv_show_image.setImageBitmap(compressBitmap(bitmap,50))
                                text_gambar.isGone = bitmap != null
                                System.out.println("hasil"+bitmap)
                                photoViewAttacher = PhotoViewAttacher(iv_show_image)
                                photoViewAttacher.update()
                            } else if (url_image == "3") {
                                val imgBytes: ByteArray = Base64.decode(img_stnk, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
                                iv_show_image.setImageBitmap(compressBitmap(bitmap,50))
                                text_gambar.isGone = bitmap != null
                                System.out.println("hasil"+bitmap)
                                photoViewAttacher = PhotoViewAttacher(iv_show_image)
                                photoViewAttacher.update()
                            } else if (url_image == "4") {
                                val imgBytes: ByteArray = Base64.decode(img_profile, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
                                iv_show_image.setImageBitmap(compressBitmap(bitmap,50))
                                text_gambar.isGone = bitmap != null
                                System.out.println("hasil"+bitmap)
                                photoViewAttacher = PhotoViewAttacher(iv_show_image)
                                photoViewAttacher.update()
                            } else if (url_image == "5") {
                                // The last branch, "5", takes img_selfie; any other selector falls
                                // through every branch and draws nothing.
                                val imgBytes: ByteArray = Base64.decode(img_selfie, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
                                iv_show_image.setImageBitmap(compressBitmap(bitmap,50))
                                text_gambar.isGone = bitmap != null
                                System.out.println("hasil"+bitmap)
                                photoViewAttacher = PhotoViewAttacher(iv_show_image)
                                photoViewAttacher.update()
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // A missing field or malformed JSON is reported through the same toast as a
                    // network failure.
                    onFailure(call, e)
                }
            }
        })
    }
}
