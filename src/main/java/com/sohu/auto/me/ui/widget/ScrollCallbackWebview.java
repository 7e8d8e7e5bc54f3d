/*
 * WebView preset with JavaScript, DOM storage, zoom and no caching. Its user agent is extended
 * with the session's agent string. Links to server URLs are reloaded carrying the X-SA-AUTH token
 * header, and SSL errors cancel the load. clearHistoryAndLoadUrl sets a flag that onPageFinished
 * uses to drop the back history once the page is fully loaded. Scroll offsets go to an optional
 * callback. Touch handling keeps vertical drags from being taken over by a scrolling parent.
 */
package com.sohu.auto.me.ui.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;

import java.util.HashMap;
import java.util.Map;

public class ScrollCallbackWebview extends WebView{

    private OnScrollChangedCallback mOnScrollChangedCallback;
    /**
     * One map, reused and updated in place by each getAuthorizedHeader call.
     */
    private Map<String,String> mHeaders = new HashMap<>();
    /**
     * Set by clearHistoryAndLoadUrl and reset in onPageFinished once history is cleared.
     */
    private boolean clearHistory;

    public ScrollCallbackWebview(Context context){
        this(context, null);
    }

    public ScrollCallbackWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollCallbackWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebview(context);
    }

    private void initWebview(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        final WebSettings settings = getSettings();
        // Remote content debugging is turned on only from KitKat, where the method exists, and
        // only in debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Disable File System Access
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSupportMultipleWindows(true);
        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        String ua = settings.getUserAgentString();
        // Keeps the platform agent and appends the session's agent after a space.
        settings.setUserAgentString(ua + " " + Session.getInstance().getUserAgent());
        // Always loads from the network and never from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new InnerWebChromeClient());

    }

    public void clearHistoryAndLoadUrl(String url, Map<String, String> authorizedHeader) {
        // The flag is set right after loadUrl returns; page callbacks arrive later, so
        // onPageFinished will see it.
        loadUrl(url, authorizedHeader);
        clearHistory = true;
    }

    /**
     * Adds the token header when the session has one and removes it otherwise, then returns the
     * same shared map.
     */
    public Map<String, String> getAuthorizedHeader() {
        Session session = Session.getInstance();
        if (session.getAuthToken() != null) {
            mHeaders.put("X-SA-AUTH",session.getAuthToken());
        } else {
            mHeaders.remove("X-SA-AUTH");
        }

        return mHeaders;
    }

    private class InnerWebChromeClient extends WebChromeClient{

    }
    private class MyWebViewClient extends WebViewClient {
        /**
         * Non-server URLs get the default handling. Server URLs are loaded again here with the
         * auth header, and returning true stops the WebView from also loading them without it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!DebugConfig.isServerUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            view.loadUrl(url,getAuthorizedHeader());
            return true;
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (clearHistory) {
                // onPageFinished can fire before progress reaches 100. In that case the flag stays
                // set and a later call clears the history.
                if (getProgress() == 100) {
                    clearHistory = false;
                    clearHistory();
                }
            }
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Only the new horizontal and vertical offsets are passed on; the old ones are
            // dropped.
            mOnScrollChangedCallback.onScrollOffset( l, t);
        }

    }

    public interface OnScrollChangedCallback {
        void onScrollOffset(int l, int t);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Coordinates of the last ACTION_DOWN, recorded in onInterceptTouchEvent and compared in
     * onTouchEvent.
     */
    private int mLastTouchX;
    private int mLastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchX = (int) ev.getX();
            mLastTouchY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a down at (100,100) and a move to (110,140) give 40 vertical against 10
            // horizontal, so the parent is told not to intercept for the rest of the gesture.
            if (Math.abs(event.getY() - mLastTouchY) > Math.abs(event.getX() - mLastTouchX)) {
                // Vertical drag: keep the parent from intercepting the gesture
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

}
