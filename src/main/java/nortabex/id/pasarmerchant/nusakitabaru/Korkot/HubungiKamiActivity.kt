/*
 * Shows a contact page inside a WebView, with pull-to-refresh and a progress bar. onCreate binds
 * the views, wires the refresh gesture and makes the first load, and each later swipe repeats that
 * load through tampilkanWebView. That method resets the WebView settings and clients on every call
 * and then loads the page. Its final client toggles loadingProgressBar as pages start and finish.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nortabex.id.pasarmerchant.HostSetting
import nortabex.id.pasarmerchant.R

class HubungiKamiActivity : AppCompatActivity() {

    internal lateinit var rl_no_connection : RelativeLayout
    internal lateinit var webView : WebView
    internal lateinit var loadingProgressBar : ProgressBar
    internal lateinit var mySwipeRefreshLayout : SwipeRefreshLayout
    private  var isLoaded : Boolean =false
    internal var pasar_id : String?=null
    internal var merchant_id : String?=null
    internal  var user_id : String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hubungi_kami)

        rl_no_connection = findViewById(R.id.rl_no_connection)
        webView = findViewById(R.id.webView)
        loadingProgressBar = findViewById(R.id.loadingProgresBar)

        // A swipe calls tampilkanWebView, which clears the refresh spinner at once, so from then
        // on only loadingProgressBar shows page progress.
        mySwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        mySwipeRefreshLayout.setColorSchemeResources(R.color.color_ui_red)
        mySwipeRefreshLayout.setOnRefreshListener {
            mySwipeRefreshLayout.isRefreshing = true
            tampilkanWebView()
        }

        tampilkanWebView()
    }

    private fun tampilkanWebView(){
        mySwipeRefreshLayout.isRefreshing = false
        // Hides the no-connection panel on every load attempt.
        rl_no_connection.visibility = View.GONE
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        // The address goes through HostSetting.url before loading, and JavaScript is enabled above
        // so the page's scripts run.
        webView.loadUrl(HostSetting.url("https://marketplace.example/contactUs"))
        // Show the progress bar while a page is loading
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                loadingProgressBar.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            // Runs for each finished page, including pages reached through links inside the
            // WebView, so the bar hides after every navigation.
            override fun onPageFinished(view: WebView, url: String) {
                loadingProgressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }
    }

    private fun showDialog() {
        loadingProgressBar.visibility = View.VISIBLE
    }

    private fun hideDialog() {
        loadingProgressBar.visibility = View.GONE
    }
}
