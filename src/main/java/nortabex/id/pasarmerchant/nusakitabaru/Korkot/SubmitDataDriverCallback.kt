/*
 * Handles the reply to the driver data submission. Every outcome first hides the activity's
 * loading state. HTTP errors and malformed JSON go through onFailure, which shows a "Gagal!"
 * toast. A meta code of "200" shows the server's message and closes the activity.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.widget.Toast
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class SubmitDataDriverCallback(private val listener: SubmitListener) :
    Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            listener.activity.hideLoading()
            // A non-2xx reply becomes an IOException, so status 500, for example, shows the toast
            // "Gagal! HTTP 500"; hideLoading then runs a second time inside onFailure.
            if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))

            try {
                val jsonResponse = response.body()?.string()
                // Expects a "meta" object with "code" and "message"; a reply without them is told
                // as a failure.
                val jsonObject = JSONObject(jsonResponse).getJSONObject("meta")
                val statuscode = jsonObject.getString("code")
                val message = jsonObject.getString("message")

                // Codes other than "200" leave the screen open and show no message.
                if (statuscode == "200") {

                    Toast.makeText(listener.activity.applicationContext, message, Toast.LENGTH_LONG).show()

                    listener.activity.finish()

                }
            } catch (e: JSONException) {
                onFailure(call, e)
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            listener.activity.hideLoading()
            Toast.makeText(listener.activity.applicationContext, "Gagal! " + t.message, Toast.LENGTH_LONG).show()
        }

    }
