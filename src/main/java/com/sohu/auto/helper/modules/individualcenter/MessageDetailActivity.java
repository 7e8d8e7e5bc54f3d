/*
 * Shows one pushed message as a web page: the URL comes from the intent extra URL and loads in a
 * WebView with a progress bar over it. Links clicked inside the page load in the same WebView, and
 * downloads are handed to whichever app views that URL. The back key walks the page history before
 * it closes the screen. onResume and onPause report the screen to MobclickAgent.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * 推送消息详细Activity
 * 
 */
public class MessageDetailActivity extends BaseActivity {

    private WebView mMessageView;
    private ProgressBar mMessagepProgressBar;
    private String mUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_detail);
        // Read from the intent under the key URL through BaseActivity's helper, then cast to
        // String.
        mUrl = (String) this.getDataFromIntent("URL");
        TitleNavBarView inboxTitleNavBarView = (TitleNavBarView) findViewById(R.id.inboxTitleNavBarView);
        inboxTitleNavBarView.setMessage("通知栏");
        inboxTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inboxTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);

        mMessagepProgressBar = (ProgressBar) findViewById(R.id.message_progressbar);
        mMessageView = (WebView) findViewById(R.id.message_detail);
        mMessageView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Colour 0 is fully transparent, so the layout behind the WebView shows until the page
        // paints.
        mMessageView.setBackgroundColor(0);
        mMessageView.loadUrl(mUrl);
        mMessageView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible for every progress value below 100 and hides once loading
                // is complete.
                if (newProgress == 100) {
                    mMessagepProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mMessagepProgressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mMessageView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                mMessageView.loadUrl(url);
                return true;
            }

        });

        mMessageView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // The download URL goes to an ACTION_VIEW intent, which leaves the download itself
                // to another app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can handle this link; the download is skipped.
                }
            }

        });
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call, so that MobclickAgent can time each visit to this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is always consumed. It steps back through the WebView history while there is any,
		// and otherwise finishes the screen; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMessageView.canGoBack()) {
				mMessageView.goBack();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
