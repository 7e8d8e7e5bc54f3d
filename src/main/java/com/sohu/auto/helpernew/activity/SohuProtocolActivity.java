/*
 * Displays a user agreement page in a WebView, taking its address from the "protocol_url" entry of
 * the "protocol_bundle" extra. A thin horizontal ProgressBar is added inside the WebView, and
 * ChromeClient shows, updates or hides it as page load progress is reported. Links are loaded in
 * the same WebView, and the action bar's back button calls onBackPressed().
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helpernew.activity.base.BActivity;

/**
 * 搜狐协议
 */
public class SohuProtocolActivity extends BActivity {

    private WebView wvProtocol;

    private String protocolUrl;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sohu_protocol);

        initActionBar();

        wvProtocol = (WebView) findViewById(R.id.wv_sohu_user_protocol);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width and is 3dp high, converted to pixels for this screen's
        // density.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(this, 3)));
        wvProtocol.addView(progressBar);
        wvProtocol.setWebChromeClient(new ChromeClient());
        wvProtocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用当前WebView处理跳转
                view.loadUrl(url);
                // Returning true after loadUrl keeps every link inside this WebView instead of
                // handing it to an external browser.
                return true;
            }
        });

        Bundle bundle = getIntent().getBundleExtra("protocol_bundle");
        // Without the bundle no URL is loaded and the WebView stays blank.
        if (bundle != null) {
            protocolUrl = bundle.getString("protocol_url");
            wvProtocol.loadUrl(protocolUrl);
        }
    }

    private void initActionBar() {
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());

        ((TextView)findViewById(R.id.actionbar_title)).setText("搜狐用户协议");
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the bar at 100; any lower value re-shows it first, so later navigations
            // display progress again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
