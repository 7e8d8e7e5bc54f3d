/*
 * setCallBack installs a new WebViewClient and WebChromeClient. They forward page end, progress
 * and main-frame errors to the given callback, each after the framework's own handling.
 */
package com.sohu.auto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of a news detail: tells its WebCallBack when the page has loaded, how far loading
 * got and when the main page failed.
 */
public class NewsWebView extends WebView {

    public interface WebCallBack {
        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onError(int errorCode);
    }

    public NewsWebView(Context context) {
        this(context, null);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces both clients, so only the last callback hears events. The callback must
     * not be null, since every forward is unchecked.
     */
    public void setCallBack(final WebCallBack callBack) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callBack.onPageFinished(view, url);
            }

            // This overload only exists from Android 6.0 (M). Older systems report errors through
            // the deprecated one, which is not overridden here.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures, such as a single image, are skipped; only a failing main
                // page reaches onError.
                if (request.isForMainFrame()) {
                    callBack.onError(error.getErrorCode());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                callBack.onProgressChanged(view, newProgress);
            }
        });
    }
}
