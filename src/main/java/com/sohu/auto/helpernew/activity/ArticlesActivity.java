/*
 * Reads an article URL and a parcelled Article from the intent's bundle extra, shows the article's
 * title in the action bar and loads the URL in a WebView. With no bundle at all, the title and
 * page both stay empty.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.entity.Article;

import org.parceler.Parcels;

/**
 * Shows one article: "article_url" and the parcelled "article" come in the "bundle" extra.
 */
public class ArticlesActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpernew_activity_simple_web_view);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String url = bundle == null ? null : bundle.getString("article_url");
        Article article = bundle == null ? null : Parcels.unwrap(bundle.getParcelable("article"));
        ((TextView) findViewById(R.id.actionbar_title)).setText(article == null ? null : article.title);
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        WebView webView = (WebView) findViewById(R.id.wv_simple_web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
