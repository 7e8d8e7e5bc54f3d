/*
 * Shows a web page, named by the "url" and "title" strings of the intent's "bundle" extra, inside
 * a WebView with the title in a custom action bar. The WebView gets a custom user agent and zoom
 * support, and a thin progress bar is laid over its top edge. The action bar back arrow and the
 * system back key both step back through the page history and close the screen once none is left.
 * The close button closes the screen at once. Either way of closing first removes all cookies from
 * the shared CookieManager.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helper.include.Version;

public class ToolboxWebviewActivity extends BActivity {
    private WebView wvContent;
    private String mUrl;
    private String mTitle;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_compare);
        // With no "bundle" extra, mUrl and mTitle stay null.
        Bundle myBundle = this.getIntent().getBundleExtra("bundle");
        if (myBundle != null) {
            mUrl = myBundle.getString("url");
            mTitle = myBundle.getString("title");
        }
        initActionbar();
        initWebView();
    }

    private void initActionbar() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(mTitle);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.actionbar_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void initWebView() {
        wvContent = (WebView) findViewById(R.id.wv_content);
        // The agent joins fixed text with the version description, the OS release and the device
        // IMEI; with release "9" it reads "driverhelper_" + version + "_android_9_20_" + IMEI.
        String l_agent = "driverhelper_" + Version.versionDesc + "_android_" + Build.VERSION.RELEASE + "_20_"
                + ClientSession.getInstance().IMEI;
        wvContent.getSettings().setUserAgentString(l_agent);
        // Passing true also clears the on-disk cache, so the page is not served from files kept by
        // an earlier visit.
        wvContent.clearCache(true);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setBuiltInZoomControls(true);
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setDefaultTextEncodingName("utf-8");
        // The simple name resolves to the inner WebChromeClient below, not the framework class, so
        // progress updates reach the progress bar.
        wvContent.setWebChromeClient(new WebChromeClient());
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(mUrl);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bar is horizontal, 3 dp high and as wide as the WebView, and sits on top of the page
        // because it is added as a child of the WebView.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(this, 3)));
        wvContent.addView(progressbar);
    }

    /**
     * Drives the overlaid progress bar from the page load progress the WebView reports, from 0 to
     * 100.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again, so a later page load, such
            // as following a link, brings the bar back.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shared by the back arrow and the system back key.
     */
    private void goBack() {
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            finishActivity();
        }
    }

    /**
     * Reached from the close button and from goBack when there is no history. The cookie removal
     * affects every WebView in the process, not just this one.
     */
    private void finishActivity() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        IntentUtils.finishTopToBottom(this, null, null);
    }
}
