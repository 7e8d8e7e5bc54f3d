/*
 * Shows a web page with a progress bar and an error tips view, loading a URL passed in through the
 * fragment arguments. newInstance stores the URL under "webUrl" and onCreate reads it back into
 * mUrl. onInitView binds the views and installs a callback that hides the bar at full progress and
 * picks an error message from the error code. lazyLoad then sends the request with the session
 * auth token as an X-SA-AUTH header, so it needs both onCreate and onInitView to have run first.
 */
package com.sohu.auto.news.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.news.R;

import java.util.HashMap;

public class HomeFeedTempFragment extends LazyLoadBaseFragment {

    private SHWebView webView;
    private BaseTipsView errorView;
    private ProgressBar progressBar;

    private String mUrl;

    public static HomeFeedTempFragment newInstance(String webUrl) {
        HomeFeedTempFragment fragment = new HomeFeedTempFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_feed_temp;
    }

    @Override
    protected void onInitView() {
        webView = (SHWebView) findViewById(R.id.wv_content);
        errorView = (BaseTipsView) findViewById(R.id.btv_error);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        webView.setCallBack(new SHWebView.WebCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only once progress reaches 100 while it is still visible;
                // setProgress below runs either way, so the bar shows the final value.
                if (progressBar.getVisibility() == View.VISIBLE && newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onError(int errorCode) {
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // Codes -5, 0 and 404 show the no-data tip, and any other code shows the generic
                // error tip; in both cases the error view is made visible and the bar hidden.
                if (errorCode == -5
                        || errorCode == 0
                        || errorCode == 404) {
                    errorView.setTips(getString(com.sohu.auto.base.R.string.webview_no_data));
                } else {
                    errorView.setTips(getString(com.sohu.auto.base.R.string.webview_error_tip));
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments bundle, so this read depends on
        // newInstance having been used.
        mUrl = getArguments().getString("webUrl");
    }

    @Override
    protected void lazyLoad() {
        HashMap<String, String> mapHeader = new HashMap<>();
        // The token is read from the session at load time, so a later change of token only applies
        // to the next load.
        mapHeader.put("X-SA-AUTH", Session.getInstance().getAuthToken());
        webView.loadUrl(mUrl, mapHeader);
    }
}
