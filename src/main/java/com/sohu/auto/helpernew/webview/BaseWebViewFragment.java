/*
 * Hosts a WebView beneath a custom action bar with back, close, title, right-text and right-icon
 * controls, as a base for subclasses. initView binds the views, builds the action bar and
 * configures the WebView, so the protected setters only work after it has run. Subclasses add
 * request headers with addHeader and open pages with loadUrl. The same header map is sent again
 * for in-page navigations unless an OverrideUrlLoadingListener is registered; in that case the
 * listener is told of each URL and the WebView loads it by itself.
 */
package com.sohu.auto.helpernew.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.fragment.base.BaseFragment;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.searchcar.utils.ActionbarUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewFragment extends BaseFragment {

    protected WebView webView;

    protected LinearLayout llLoading;

    protected TextView tvTitle;

    protected TextView tvClose;

    protected TextView tvRightText;

    protected ImageView ivRightIcon;

    /**
     * Shared by loadUrl and WebClient; entries added later apply only to later loads, and a
     * repeated key replaces the earlier value.
     */
    protected Map<String, String> mHeaders = new HashMap<>();

    private OverrideUrlLoadingListener mOverrideUrlLoadingListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_webview;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        webView = (WebView) contentView.findViewById(R.id.wv_base_web_view_fragment);
        llLoading = (LinearLayout) contentView.findViewById(R.id.ll_base_webview_loading);
        initActionBar();
        initWebSettings();
    }

    private void initActionBar() {
        View view = View.inflate(getContext(), R.layout.actionbar_back_close_title_icon_text, null);
        view.findViewById(R.id.actionbar_back).setOnClickListener(v -> goBack());
        tvTitle = (TextView) view.findViewById(R.id.actionbar_title);
        tvClose = (TextView) view.findViewById(R.id.actionbar_close);
        tvClose.setOnClickListener(v -> close());
        tvRightText = (TextView) view.findViewById(R.id.actionbar_right_text);
        // Right-text and right-icon clicks go to overridable hooks that do nothing here.
        tvRightText.setOnClickListener(v -> onRightTextClick(v));
        ivRightIcon = (ImageView) view.findViewById(R.id.actionbar_right_icon);
        ivRightIcon.setOnClickListener(v -> onRightIconClick(v));
        ActionbarUtils.initActionBarContent(getHoldingActivity(), view);
    }

    protected void setTitle(String title) {
        tvTitle.setText(title);
    }

    protected void setActionbarCloseVisible(boolean visible) {
        tvClose.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setActionbarRightTextVisible(boolean visible) {
        tvRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setActionbarRightText(String content) {
        tvRightText.setText(content);
    }

    protected void setActionbarRightIconVisible(boolean visible) {
        ivRightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setActionbarRightIconRes(int icon) {
        ivRightIcon.setImageResource(icon);
    }

    protected void onRightIconClick(View view) {

    }

    protected void onRightTextClick(View view) {

    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        String userAgent = webSettings.getUserAgentString();
        // The app's own agent string is appended after a space, so the WebView's default agent
        // stays at the front.
        webSettings.setUserAgentString(userAgent + " " + ClientSession.sHeaderUserAgent);
        
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    protected void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    protected void loadUrl(String url) {
        webView.loadUrl(NetworkUtil.serverUrl(url), mHeaders);
    }

    /**
     * Steps back through the page history first and finishes the activity only when there is no
     * history left; close finishes at once.
     */
    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getHoldingActivity().finish();
        }
    }

    protected void close() {
        getHoldingActivity().finish();
    }

    protected class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            if (mOverrideUrlLoadingListener != null) {
                mOverrideUrlLoadingListener.onUrlLoading(url);
            } else {
                flag = true;
                view.loadUrl(url, mHeaders);
            }
            return flag;
        }
    }

    protected class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The loading view stays visible until progress reaches 100.
            llLoading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(view, newProgress);
        }
    }

    public void setOverrideUrlLoadingListener(OverrideUrlLoadingListener listener) {
        mOverrideUrlLoadingListener = listener;
    }

}
