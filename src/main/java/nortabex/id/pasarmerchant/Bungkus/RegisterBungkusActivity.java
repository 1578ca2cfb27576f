/*
 * Shows the registration web page in a WebView, with a progress bar while a page loads and a panel
 * shown in place of the page when there is no connection. onCreate checks connectivity once, and a
 * swipe-to-refresh gesture calls tampilkanWebView again, which checks connectivity again and
 * reloads the page. Both the floating back button and the system back key step back through the
 * web history before leaving the screen.
 */
package nortabex.id.pasarmerchant.Bungkus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.Pedagang.Bantuan.Bantuan;
import nortabex.id.pasarmerchant.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RegisterBungkusActivity extends AppCompatActivity {
    WebView webBantuan;
    RelativeLayout rl_no_connection;
    String user_id,merchant_id,pasar_id;
    ProgressBar loadingProgressBar;
    FloatingActionButton btn_back_web_view_register;
    SwipeRefreshLayout mySwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_bungkus);
        rl_no_connection = findViewById(R.id.rl_no_connection);
        webBantuan = findViewById(R.id.webViewBantuan);
        loadingProgressBar = findViewById(R.id.http_loading_progressbar);
        btn_back_web_view_register = findViewById(R.id.btn_back);
        mySwipeRefreshLayout=findViewById(R.id.swipeContainer);
        // Sets the color of the swipe-to-refresh spinner.
        mySwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mySwipeRefreshLayout.setRefreshing(true);
                        tampilkanWebView();
                    }
                }
        );
        // When offline at start, no page is loaded. A later swipe calls tampilkanWebView, which
        // tries again.
        if(!Bantuan.checkInternetConnection(RegisterBungkusActivity.this)){
            rl_no_connection.setVisibility(View.VISIBLE);
            webBantuan.setVisibility(View.GONE);
        }else{
            tampilkanWebView();
        }


        // go back in the web view, or close this screen when there is no history
        btn_back_web_view_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (webBantuan.canGoBack()) {
                    webBantuan.goBack();
                }
                else {
                    finish();
                }
            }
        });

    }

    /**
     * Loads the registration page when online. When offline it hides the web view and shows the
     * no-connection panel.
     */
    private void tampilkanWebView() {
        // The spinner is cleared at once, and it is cleared again when the page finishes loading.
        mySwipeRefreshLayout.setRefreshing(false);
        if(!Bantuan.checkInternetConnection(RegisterBungkusActivity.this)){
            webBantuan.setVisibility(View.GONE);
            rl_no_connection.setVisibility(View.VISIBLE);
        }else {
            rl_no_connection.setVisibility(View.GONE);

            webBantuan.setWebViewClient(new WebViewClient());
            // The registration address is passed through HostSetting.url before it is loaded.
            webBantuan.loadUrl(HostSetting.url("https://register.merchant.example/daftar"));
            // This client replaces the plain one set above. Its callbacks show the progress bar
            // when a page starts and, when it finishes, hide the bar and make the web view visible
            // again after an offline state.
            webBantuan.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    hideDialog();
                    mySwipeRefreshLayout.setRefreshing(false);
                    webBantuan.setVisibility(View.VISIBLE);
                }
            });

            webBantuan.getSettings().setJavaScriptEnabled(true);
        }
    }

    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }




    @Override
    public void onBackPressed() {
        // Same order as the back button: web history first, then the default back behaviour, which
        // closes the activity.
        if(webBantuan.canGoBack()) {
            webBantuan.goBack();
        } else {
            super.onBackPressed();

        }
    }
}
