/*
 * Exercises the text news detail screen by standing in for the page script. Each test opens
 * NewsActivity for an article id, finds the WebView inside fl_webview, and calls the client's
 * onPageFinished itself. It then calls the page's "android" interface postMessage by reflection
 * with a JSON request for the detail URL and the callback "show". The first test checks the author
 * and time, the bottom bar's position, sending a comment, the share link and the favorite toggle.
 * The second inserts an article with a percent-encoded link and checks how that link reaches the
 * page. cleanUp removes whatever comment or article a test stored.
 */
package com.sohu.auto.news.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.dialog.CommentDialog;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.NewsActivity;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text news detail (411x800 screen) shows its author and date; the bottom bar's comment box sends a comment (said to be posted), share
 * offers the article's page on the server, the star collects it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class NewsDetailButtonsTest {

    /**
     * The comment record found in the store after sending, removed in cleanUp.
     */
    private JsonObject sent;
    private JsonObject added;
    private LocalServer server;

    @After
    public void cleanUp() {
        Session.getInstance().setAuthToken(null);
        if (sent != null) {
            server.records().remove("news_comments", sent);
        }
        if (added != null) {
            server.records().remove("news_articles", added);
        }
    }

    @Test
    public void commentBoxSendsACommentAndShareOffersTheArticle() throws Exception {
        server = NewsServer.start();
        NewsServer.signIn("13911110033");
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("newsId", 100L)).setup().get();
        // The WebView is the first child of the fl_webview frame.
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_webview)).getChildAt(0);
        // Under Robolectric no page actually loads, so the test signals the finished load itself
        // with the last URL loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // the page asks the app for the article, as its script does
        Object page = shadowOf(web).getJavascriptInterface("android");
        // The interface's class is found at run time. setAccessible lets invoke work even if that
        // class isn't public.
        java.lang.reflect.Method postMessage = page.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        // The message names the detail URL on the local server and the callback "show". The second
        // test later finds that name in the javascript: URL.
        postMessage.invoke(page, "{\"action\":1,\"param\":{\"url\":\""
                + server.url() + "/api/news/100/detail\",\"callback\":\"show\",\"method\":0}}");
        TextView comments = activity.findViewById(R.id.tv_news_fragment_comments_num);
        TextView title = activity.findViewById(R.id.tv_title);
        // Waits until both the title and the comment count are non-empty, which means the detail
        // answer has been applied.
        NewsServer.waitFor(() -> title.getText().length() > 0 && comments.getText().length() > 0);
        // the article's author and date
        assertEquals("车评君", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The expected time is formatted with the app's own TimeUtils, so the check does not
        // depend on the format itself.
        assertEquals(com.sohu.auto.base.utils.TimeUtils.getNewsShowTime(1765900000000L),
                ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        // Keeps the count text so that a change shows the posted comment was counted.
        String before = comments.getText().toString();

        // the bottom bar stands at the foot of the screen, its buttons within reach
        assertEquals(800, AppTestSupport.onScreen(activity.findViewById(R.id.iv_news_fragment_share)).bottom);
        // Tapping the comment box must open a CommentDialog.
        AppTestSupport.tap(activity.findViewById(R.id.tv_news_fragment_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog);
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText("油耗写得很实在");
        dialog.findViewById(R.id.tv_comment_confirm).performClick();
        // Waits for the comment count text to change after confirming.
        NewsServer.waitFor(() -> !comments.getText().toString().equals(before));
        // Finds the sent comment by its content and keeps it for cleanUp. Its topic_id must be the
        // article's "100".
        sent = server.records().find("news_comments", "content", "油耗写得很实在");
        assertEquals("100", sent.get("topic_id").getAsString());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        AppTestSupport.tap(activity.findViewById(R.id.iv_news_fragment_share));
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share link must point at the server's h5 page for article 100.
        assertTrue(share.getShareContent().url.startsWith(server.url() + "/h5/news/100.html/#100"));
        // the shared link opens the article's page
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(share.getShareContent().url).openConnection()).getResponseCode());
        // Closes the share sheet before the favorite taps.
        share.dismiss();

        // the star keeps the article in the collection, a second tap takes it out
        AppTestSupport.tap(activity.findViewById(R.id.iv_news_fragment_favorite));
        // The toast is polled for because collecting goes through the server. The second tap must
        // produce the undo toast.
        NewsServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.tap(activity.findViewById(R.id.iv_news_fragment_favorite));
        NewsServer.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An article whose text holds an encoded link reaches the page as the server sent it. */
    @Test
    public void anEncodedLinkInTheArticleReachesThePageAsSent() throws Exception {
        server = NewsServer.start();
        // Copies article 100 into a new article with id 190 and replaces its content.
        added = server.records().find("news_articles", "id", "100").deepCopy();
        added.addProperty("id", 190);
        // The link's query is kept percent-encoded in the stored content.
        added.addProperty("content", "<p><a href='http://127.0.0.1:9/s?q=%E4%B8%AD'>链接</a></p>");
        server.records().add("news_articles", added);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("newsId", 190L)).setup().get();
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_webview)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Object page = shadowOf(web).getJavascriptInterface("android");
        java.lang.reflect.Method postMessage = page.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(page, "{\"action\":1,\"param\":{\"url\":\""
                + server.url() + "/api/news/190/detail\",\"callback\":\"show\",\"method\":0}}");
        // The answer reaches the page as a loadUrl of "javascript:show(...)".
        NewsServer.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:show("));
        String script = shadowOf(web).getLastLoadedUrl();
        // After one decode the script must still hold the link's percent-encoding as stored. The
        // script itself is the failure message.
        assertTrue(script, Uri.decode(script).contains("q=%E4%B8%AD"));
    }
}
