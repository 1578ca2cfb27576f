/*
 * Shows a single web page in a WebView, with a progress bar during loading and a swipe gesture
 * that reloads it. The view is inflated once in onCreateView. init then binds the no-connection
 * panel, WebView, progress bar and SwipeRefreshLayout, and triggers the first load.
 * tampilkanWebView turns off the refresh spinner, hides the no-connection panel, enables
 * JavaScript and loads the address that HostSetting.url returns. Its WebViewClient callbacks
 * switch the progress bar on at page start and off at page finish.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nortabex.id.pasarmerchant.HostSetting
import nortabex.id.pasarmerchant.R

class MerchantBungkusFragment : Fragment() {

    lateinit var tampilan: View
    /**
     * Guards onCreateView so a second call, for example when the fragment's view is recreated,
     * hands back the cached tampilan without inflating it or reloading the WebView.
     */
    private var isLoaded: Boolean = false
    internal lateinit var rl_no_connection: RelativeLayout
    internal lateinit var loadingProgressBar : ProgressBar
    internal lateinit var mySwipeRefreshLayout: SwipeRefreshLayout
    internal var merchant_id : String? = null
    internal var pasar_id : String? = null
    internal var user_id : String? = null
    internal lateinit var webView : WebView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        if (!isLoaded) {
            tampilan = inflater.inflate(R.layout.fragment_merchant_bungkus, container, false)
            init(tampilan)
            isLoaded = true
        }
        return tampilan
    }

    private fun init(tampilan: View) {

        rl_no_connection = tampilan.findViewById(R.id.rl_no_connection)
        webView = tampilan.findViewById(R.id.webView)

        loadingProgressBar = tampilan.findViewById(R.id.loadingProgresBar)

        mySwipeRefreshLayout = tampilan.findViewById(R.id.swipeContainer)
        mySwipeRefreshLayout.setColorSchemeResources(R.color.color_ui_red)

        // A pull gesture repeats the full setup in tampilkanWebView, so the page loads again from
        // the same address.
        mySwipeRefreshLayout.setOnRefreshListener {
            mySwipeRefreshLayout.isRefreshing = true
            tampilkanWebView()
        }

        tampilkanWebView()
    }

    private fun tampilkanWebView(){
        mySwipeRefreshLayout.isRefreshing = false
        rl_no_connection.visibility = View.GONE //gone kan yang tidak connect
        val webSettings : WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        webView.loadUrl(HostSetting.url("https://wrap.shop.example"))

        // Overrides the plain client installed before loadUrl, so each later page start and finish
        // in this WebView toggles the progress bar.
        webView.webViewClient = object : WebViewClient(){

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showDialog()
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                hideDialog()
                super.onPageFinished(view, url)
            }
        }

    }

    private fun showDialog(){
        loadingProgressBar.visibility = View.VISIBLE
    }

    /**
     * Runs from onPageFinished, so the bar disappears only after the WebView reports the load as
     * complete.
     */
    private fun hideDialog(){
        loadingProgressBar.visibility = View.GONE
    }


}
