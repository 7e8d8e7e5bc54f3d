package com.sohu.auto.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView: reports page end, progress and errors to a WebCallBack, hands file choosing
 * to the hosting screen (onActivityCallBack gives the result back) and can keep a scrolling parent
 * from taking its touches.
 */
public class SHWebView extends WebView {

    public interface WebCallBack {
        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onError(int errorCode);
    }

    private WebCallBack callBack;
    private boolean parentScroll = true;
    private ValueCallback<Uri[]> filePathCallback;

    public SHWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (callBack != null) {
                    callBack.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (callBack != null && request.isForMainFrame()) {
                    callBack.onError(error.getErrorCode());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (callBack != null) {
                    callBack.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                return true;
            }
        });
    }

    public void setCallBack(WebCallBack callBack) {
        this.callBack = callBack;
    }

    /** false: the parent may not intercept this view's touches (so it scrolls itself). */
    public void setParentScroll(boolean parentScroll) {
        this.parentScroll = parentScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!parentScroll && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /** The vertical scroll offset of the page. */
    public int getVerticalOrigin() {
        return computeVerticalScrollOffset();
    }

    /**
     * The result of the chooser the page asked for: from the camera (the picture is in the file the
     * screen gave it) or a picked Uri; null when nothing was chosen.
     */
    public void onActivityCallBack(boolean fromCamera, Uri uri) {
        if (filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }
}
