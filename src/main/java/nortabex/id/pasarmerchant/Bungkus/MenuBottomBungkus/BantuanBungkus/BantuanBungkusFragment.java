/*
 * Shows a help web page inside a swipe-to-refresh container and swaps in a no-connection panel
 * when the device has no connected network. init wires the refresh gesture and runs the first
 * connection check. tampilkanWebView repeats that check on every refresh and loads the page. The
 * page start and finish callbacks toggle the progress bar and reveal the WebView. The inflated
 * view is kept in a field and reused across onCreateView calls.
 */
package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.BantuanBungkus;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nortabex.id.pasarmerchant.HostSetting;
import nortabex.id.pasarmerchant.R;

public class BantuanBungkusFragment extends Fragment {
    String user_id, pasar_id, merchant_id;
    WebView webBantuan;
    RelativeLayout rl_no_connection;
    private boolean isLoaded;
    ProgressBar loadingProgressBar;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Inflated once and kept, so a recreated view reuses the same WebView and the page it already
     * loaded.
     */
    private View tampilan;

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; no active network at all gives false.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires the view. Later calls return the cached view, first
        // detached from any earlier parent, since a view can have only one parent and adding it
        // again would throw.
        if (tampilan == null) {
            tampilan = inflater.inflate(R.layout.bantuan_bungkus_fragment, container, false);
            init(tampilan);

            container.removeView(tampilan);
        } else {
            //        jika 'tampilan' diinisialisasi, bagian tampilan mencari parent yang mungkin memiliki view (kita tidak tahu)
            //        dan hapus 'tampilan' dari parent jika ada
            ViewGroup parent = (ViewGroup) tampilan.getParent();
            if (parent != null)
                parent.removeView(tampilan);
        }

        return tampilan;
    }

    private void init(View view) {
        rl_no_connection = view.findViewById(R.id.rl_no_connection);
        webBantuan = view.findViewById(R.id.webViewBantuan);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        mySwipeRefreshLayout = view.findViewById(R.id.swipeContainer);

//        Mengubah warna pada bagian loading
        mySwipeRefreshLayout.setColorSchemeResources(R.color.colorUI);

        mySwipeRefreshLayout.setOnRefreshListener(

                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // tampilkanWebView clears the refreshing state as its first step, so the
                        // swipe spinner stops at once and the progress bar shows the load instead.
                        mySwipeRefreshLayout.setRefreshing(true);
                        tampilkanWebView();
                    }
                }
        );

        // With no connection at startup the page is not loaded; only a later swipe calls
        // tampilkanWebView to try again.
        if (!checkInternetConnection(getActivity())) {
            rl_no_connection.setVisibility(View.VISIBLE);
            webBantuan.setVisibility(View.GONE);
        } else {
            tampilkanWebView();
        }
    }

    private void tampilkanWebView() {
        mySwipeRefreshLayout.setRefreshing(false);

        // The check runs again on each refresh, so a swipe after reconnecting hides the panel and
        // loads the page.
        if (!checkInternetConnection(getActivity())) {
            webBantuan.setVisibility(View.GONE);
            rl_no_connection.setVisibility(View.VISIBLE);
        } else {
            rl_no_connection.setVisibility(View.GONE);

            webBantuan.setWebViewClient(new WebViewClient());
            // The address is passed through HostSetting.url before loading.
            webBantuan.loadUrl(HostSetting.url("https://merchant-help.example/contactUs"));
            // Replaces the plain client set just above. When a page finishes, it hides the bar,
            // stops the spinner and makes the WebView visible again after an offline check had
            // hidden it.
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

            // This runs on every successful refresh pass, which only sets the same flag again.
            webBantuan.getSettings().setJavaScriptEnabled(true);
        }
    }

    //Fungsi untuk memunculkan dialog progress bar loading
    private void showDialog() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    //Fungsi untuk menghilangkan dialog progress bar loading
    private void hideDialog() {
        loadingProgressBar.setVisibility(View.GONE);
    }

}
