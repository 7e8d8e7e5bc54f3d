package com.sohu.auto.helpernew.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;

/**
 * The points mall page ("url" extra; "navColor" and "titleColor" colour its bar). The page asks
 * the app, through the "duiba_app" script object, to sign in, refresh, copy a code or share; a
 * subclass answers through creditsListener.
 */
public class CreditActivity extends BActivity {
    /** Set while a sign-in started from the mall is under way. */
    public static boolean IS_WAKEUP_LOGIN = false;

    protected WebView mWebView;
    protected CreditsListener creditsListener;

    public interface CreditsListener {
        void onLoginClick(WebView webView, String currentUrl);

        void onLocalRefresh(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String currentUrl);

        void onShareClick(WebView webView, String url, String shareThumbnail, String shareTitle,
                          String shareSubtitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpernew_activity_simple_web_view);
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
        if (navColor != null) {
            findViewById(R.id.actionbar).setBackgroundColor(Color.parseColor(navColor));
        }
        if (titleColor != null) {
            tvTitle.setTextColor(Color.parseColor(titleColor));
        }
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        mWebView = (WebView) findViewById(R.id.wv_simple_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new CreditsBridge(), "duiba_app");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tvTitle.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("url");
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

    private class CreditsBridge {
        @JavascriptInterface
        public void login() {
            runOnUiThread(() -> {
                if (creditsListener != null) creditsListener.onLoginClick(mWebView, mWebView.getUrl());
            });
        }

        @JavascriptInterface
        public void localRefresh() {
            runOnUiThread(() -> {
                if (creditsListener != null) creditsListener.onLocalRefresh(mWebView, mWebView.getUrl());
            });
        }

        @JavascriptInterface
        public void copyCode() {
            runOnUiThread(() -> {
                if (creditsListener != null) creditsListener.onCopyCode(mWebView, mWebView.getUrl());
            });
        }

        @JavascriptInterface
        public void share(String url, String thumbnail, String title, String subtitle) {
            runOnUiThread(() -> {
                if (creditsListener != null) creditsListener.onShareClick(mWebView, url, thumbnail, title, subtitle);
            });
        }
    }
}
