/*
 * Opens the text news detail for article 100 against the local stub server and checks the page the
 * detail loads. NewsServer.start supplies the server whose request log backs asked(). The test
 * then fires the page-finished callback itself, waits for the comment and related lists to fill,
 * and checks that the comment request named the article.
 */
package com.sohu.auto.news.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.NewsActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    private boolean asked(String request) {
        // Prefix match: a logged request with further text after the given prefix still counts.
        return server.requests().stream().anyMatch(r -> r.startsWith(request));
    }

    /** The text news detail loads the article it was given, then its comments and related items. */
    @Test
    public void newsDetailShowsItsArticle() throws Exception {
        Intent intent = new Intent().putExtra("newsId", 100L);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        AppTestSupport.settle(500);
        FrameLayout holder = activity.findViewById(R.id.fl_webview);
        // The article WebView is the first child of the fl_webview holder.
        WebView web = (WebView) holder.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/h5/news/100.html", url);

        // The shadow WebView records the URL but the test signals the page load by hand; the
        // comment and related lists are only awaited after this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        RecyclerView comments = activity.findViewById(R.id.rv_news_fragment_comment);
        RecyclerView related = activity.findViewById(R.id.rv_news_detail_recommend_article);
        // the article's two comments; related articles share its category
        NewsServer.waitFor(() -> comments.getAdapter().getItemCount() >= 2 && related.getAdapter() != null
                && related.getAdapter().getItemCount() > 0);
        assertTrue(asked("GET /comment/replies?start=0&limit=10&client_id=10005&topic_id=100"));
    }
}
