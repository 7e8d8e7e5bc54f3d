/*
 * Shows a single web page in a WebView and loads DebugConfig.OLD_CAR with mHeaders only when the
 * base class triggers the lazy load. The WebView callback drives a progress bar and an error
 * panel, and tapping the error panel reloads the page. Back presses step through the WebView
 * history before falling back to the base class.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.widget.RightSlipWebViewContainer;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 二手车专属的Fragment
 */
public class SecondHandCarFragment extends LazyLoadBaseFragment {
    private ProgressBar progressbar;
    private SHWebView webView;
    private BaseTipsView flErrorView;

    /**
     * Extra request headers sent with the load; it starts empty, and being protected, subclasses
     * can fill it.
     */
    protected Map<String, String> mHeaders = new HashMap<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_second_hand_car;
    }

    @Override
    protected void onInitView() {
        webView = rootView.findViewById(R.id.wv_web_content);
        flErrorView = rootView.findViewById(R.id.fl_error);
        progressbar = rootView.findViewById(R.id.pb_progress);
        flErrorView.setOnClickListener(v -> webView.reload());

        ((RightSlipWebViewContainer) rootView).setWebView(webView);

        webView.setCallBack(new SHWebView.WebCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished load hides the error panel, which also clears it after a successful
                // reload.
                flErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible until progress reaches 100; for example, 60 shows it
                // filled to 60.
                progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressbar.setProgress(newProgress);
            }

            @Override
            public void onError(int code) {
                flErrorView.setVisibility(View.VISIBLE);
                // A proxy-authentication error, code 0 and HTTP 404 show the no-data tip; every
                // other code shows the generic web error tip.
                switch (code) {
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    case 0:
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        flErrorView.setTips(getString(com.sohu.auto.base.R.string.no_data));
                        break;
                    default:
                        flErrorView.setTips(getString(com.sohu.auto.base.R.string.webview_error_tip));
                        break;
                }
            }
        });

        flErrorView.setOnClickListener(v -> webView.reload());
    }

    @Override
    protected void lazyLoad() {
        webView.loadUrl(DebugConfig.OLD_CAR, mHeaders);
    }

    @Override
    public boolean onBackPressed() {
        // The null check covers a back press that arrives before onInitView has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }
}
