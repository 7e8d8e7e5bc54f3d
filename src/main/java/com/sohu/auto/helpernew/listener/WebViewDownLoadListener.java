/*
 * Hands each WebView download to any app that handles a view intent for its URL. The user agent,
 * disposition, type and size are not used.
 */
package com.sohu.auto.helpernew.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in a web page opens in the browser, which downloads it.
 */
public class WebViewDownLoadListener implements DownloadListener {
    private final Context mContext;

    public WebViewDownLoadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required when the stored context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app handles the URL, the exception is caught and the download is dropped
            // without notice.
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }
}
