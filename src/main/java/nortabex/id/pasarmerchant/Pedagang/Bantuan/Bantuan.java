/*
 * Help screen fragment that loads a support contact page into a WebView when a network is present,
 * and otherwise shows a no-connection panel with a retry icon. The view is inflated and wired
 * once, then reused. init picks the starting state, and tampilkanWebView is the single entry point
 * that both swipe-to-refresh and the retry icon call back into. The page start and finish
 * callbacks toggle the progress bar and reveal the WebView.
 */
package nortabex.id.pasarmerchant.Pedagang.Bantuan;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

public class Bantuan extends Fragment {

    /**
     * Set after the first inflation, so later onCreateView calls return the same view and init
     * runs only once per fragment instance.
     */
    private boolean isLoaded;
    private View tampilan;

    private ImageView btn_refresh;
    RelativeLayout rl_no_connection;
    WebView webBantuan;
    ProgressBar loadingProgressBar;

    String user_id, pasar_id, merchant_id;

    SwipeRefreshLayout mySwipeRefreshLayout;

    // cek koneksi internet
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself both available and connected;
        // getActiveNetworkInfo is read anew for each test.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (!isLoaded) {
            tampilan = inflater.inflate(R.layout.fragment_bantuan, container, false);
            init(tampilan);
            isLoaded = true;
        }
        return tampilan;
    }

    private void init(View view) {
        btn_refresh = view.findViewById(R.id.iv_refresh);
        rl_no_connection = view.findViewById(R.id.rl_no_connection);
        webBantuan = view.findViewById(R.id.webViewBantuan);
        loadingProgressBar = view.findViewById(R.id.pb_loading);

        mySwipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        mySwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The indicator is switched on here, but tampilkanWebView clears it as its
                        // first step, so the pull indicator does not linger and page loading is
                        // shown by the progress bar instead.
                        mySwipeRefreshLayout.setRefreshing(true);

                        tampilkanWebView();
                    }
                }
        );

        // When offline at start, the WebView is hidden and the retry icon is offered; its click
        // goes through tampilkanWebView and so checks the network again.
        if (!checkInternetConnection(getActivity())) {
            rl_no_connection.setVisibility(View.VISIBLE);
            webBantuan.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.VISIBLE);
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tampilkanWebView();
                }
            });
        } else {

            tampilkanWebView();

        }
    }

    private void tampilkanWebView() {

        mySwipeRefreshLayout.setRefreshing(false);

        // Same offline state as in init; registering the click listener again replaces the earlier
        // one rather than adding a second.
        if (!checkInternetConnection(getActivity())) {
            webBantuan.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.VISIBLE);
            rl_no_connection.setVisibility(View.VISIBLE);
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tampilkanWebView();
                }
            });
        } else {
            btn_refresh.setVisibility(View.GONE);
            rl_no_connection.setVisibility(View.GONE);
            // Setting a plain client before loadUrl keeps link handling inside the WebView; it is
            // replaced just below by the client that drives the progress bar.
            webBantuan.setWebViewClient(new WebViewClient());
            webBantuan.loadUrl(HostSetting.url("https://support.example/contactUs"));

            webBantuan.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    hideDialog();
                    mySwipeRefreshLayout.setRefreshing(false);
                    // The WebView is made visible only once a page has finished, so a WebView
                    // hidden by an earlier offline state stays hidden while loading.
                    webBantuan.setVisibility(View.VISIBLE);
                }

            });

            // Set on every online pass; the setting stays on the WebView between calls.
            webBantuan.getSettings().setJavaScriptEnabled(true);
        }

    }

    // tampilkan loading
    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    // sembunyikan loading
    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }
}
