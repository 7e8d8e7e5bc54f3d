package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;

/**
 * Shows one web page: "title" and "url" come in the Bundle under the "bundle" extra.
 */
public class SimpleWebViewActivity extends BActivity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpernew_activity_simple_web_view);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String title = bundle == null ? null : bundle.getString("title");
        String url = bundle == null ? null : bundle.getString("url");
        ((TextView) findViewById(R.id.actionbar_title)).setText(title);
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        mWebView = (WebView) findViewById(R.id.wv_simple_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
