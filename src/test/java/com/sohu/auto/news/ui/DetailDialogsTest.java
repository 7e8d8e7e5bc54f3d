/*
 * Opens each detail screen as a signed-in reader against the local server and waits for the
 * screen's first data request. It then raises the comment dialog or the share dialog from the
 * screen's own button. comment and send type into the latest CommentDialog and wait for the
 * server's records to hold the text. They keep the stored record in sent so tearDown can remove
 * it. share checks that the latest dialog is a showing ShareDialog. Assertions compare the stored
 * comment's topic_id or parentId, and the share link, with the item the intent named.
 */
package com.sohu.auto.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.dialog.CommentDialog;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.CommentsDetailActivity;
import com.sohu.auto.news.ui.activity.HeadLineDetailActivity;
import com.sohu.auto.news.ui.activity.HomePicDetailActivity;
import com.sohu.auto.news.ui.activity.TopicDetailActivity;
import com.sohu.auto.news.ui.activity.VideoDetailActivity;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment and share dialogs each detail screen raises from its bottom bar or action bar. */
@RunWith(RobolectricTestRunner.class)
public class DetailDialogsTest {

    private LocalServer server;
    /**
     * The last comment a test stored; tearDown removes it so the records shared by later tests in
     * this class loader do not keep it.
     */
    private JsonObject sent;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        NewsServer.signIn("13911110032");
    }

    @After
    public void tearDown() {
        // Clearing the auth token leaves the next test unsigned unless it signs in itself.
        Session.getInstance().setAuthToken(null);
        if (sent != null) {
            server.records().remove("news_comments", sent);
        }
    }

    /**
     * Builds the screen from the intent and waits until the server has seen a request starting
     * with loaded. It then lets the screen settle for 300 ms so its views are filled before they
     * are tapped.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent, String loaded) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        NewsServer.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith(loaded)));
        AppTestSupport.settle(300);
        return activity;
    }

    /** Taps the comment box, types and sends; returns the comment the server stored, under the user's nickname. */
    private JsonObject comment(Activity activity, int box, String text) throws Exception {
        activity.findViewById(box).performClick();
        return send(text);
    }

    /** Types and sends in the comment dialog. */
    private JsonObject send(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog);
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText(text);
        dialog.findViewById(R.id.tv_comment_confirm).performClick();
        // Sending goes over the network, so the wait is on the record appearing. The nickname
        // check shows the comment was made as the signed-in user; signIn gives a user it adds the
        // nickname 读者.
        NewsServer.waitFor(() -> server.records().find("news_comments", "content", text) != null);
        sent = server.records().find("news_comments", "content", text);
        assertEquals("读者", sent.get("createUserName").getAsString());
        return sent;
    }

    private static ShareDialog share(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        return (ShareDialog) dialog;
    }

    @Test
    public void videoDetail() throws Exception {
        VideoDetailActivity activity = start(VideoDetailActivity.class, new Intent().putExtra("videoId", 501L),
                "GET /comment/replies?");
        // videoId 501 yields a comment with topic_id "501"; the share link is then fetched over
        // HTTP and must answer 200.
        assertEquals("501", comment(activity, R.id.tv_video_detail_comment, "画面很清楚").get("topic_id").getAsString());
        // the video's share link answers its page
        String url = share(activity, R.id.iv_video_detail_share).getShareContent().url;
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void headlineDetail() throws Exception {
        HeadLineDetailActivity activity = start(HeadLineDetailActivity.class, new Intent().putExtra("mBlogId", 701L),
                "GET /comment/replies?");
        // the post comes apart from its comments; the share offers it once it is shown
        NewsServer.waitFor(() -> ((android.widget.TextView) activity.findViewById(R.id.tv_headline_content)).getText().length() > 0);
        // The comment is sent only once the post text is non-empty; it carries topic_id 701, and
        // the share link begins with the server's mblog page for id 701 followed by a userId.
        assertEquals("701", comment(activity, R.id.tv_headline_fragment_comment_input, "同感").get("topic_id").getAsString());
        assertTrue(share(activity, R.id.iv_news_fragment_share).getShareContent().url
                .startsWith(server.url() + "/h5/mblog.html?id=701&userId="));
    }

    @Test
    public void topicDetail() throws Exception {
        TopicDetailActivity activity = start(TopicDetailActivity.class, new Intent().putExtra("topicId", "300"),
                "GET /comment/replies?");
        // The topic's title is awaited before commenting; the topic id travels as the string "300"
        // and comes back as topic_id "300".
        NewsServer.waitFor(() -> ((android.widget.TextView) activity.findViewById(R.id.tv_topic_detail_title)).getText().length() > 0);
        assertEquals("300", comment(activity, R.id.tv_topic_detail_comment, "会的").get("topic_id").getAsString());
        assertTrue(share(activity, R.id.iv_topic_detail_share).getShareContent() != null);
    }

    /** A comment on the topic's page opens its own page, whose box at the foot (写评论...) replies under it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h800dp")
    public void commentDetailRepliesUnderTheComment() throws Exception {
        // A top-level comment (parentId 0) on topic 300 is added for this test and removed in
        // finally. The test expects it as the first row of the topic's comments, and the id the
        // records assigned is what the reply must point at.
        JsonObject first = server.records().add("news_comments", new com.google.gson.JsonParser().parse("{\"topic_id\": \"300\","
                + " \"parentId\": 0, \"toReplyId\": 0, \"content\": \"续航够用就行\", \"createTime\": 1765899950000}").getAsJsonObject());
        try {
            TopicDetailActivity topic = start(TopicDetailActivity.class, new Intent().putExtra("topicId", "300"),
                    "GET /comment/replies?");
            android.support.v7.widget.RecyclerView comments = topic.findViewById(R.id.rv_comments);
            NewsServer.waitFor(() -> comments.getChildCount() > 0);
            android.view.View text = comments.getChildAt(0).findViewById(R.id.tv_comment_content);
            // The comment text is scrolled into reach inside the topic's scroll view first, so the
            // tap lands on it.
            FindTabTest.reach(topic.findViewById(R.id.nsv_topic_detail), text);
            AppTestSupport.tap(text);
            // The tap starts CommentsDetailActivity; waitForNextActivity waits up to 5000 ms for
            // the started intent, which is then used to build that screen.
            CommentsDetailActivity activity = Robolectric.buildActivity(CommentsDetailActivity.class,
                    AppTestSupport.waitForNextActivity(5000)).setup().get();
            // the reply box answers once the comment it replies to has come
            NewsServer.waitFor(() -> ((com.sohu.auto.base.widget.irecyclerview.IRecyclerView) activity
                    .findViewById(R.id.rv_comment_replies)).getIAdapter().getItemCount() > 0);
            android.widget.TextView box = activity.findViewById(R.id.tv_comment_detail_bottom_reply);
            assertEquals("写评论...", box.getText().toString());
            // With this test's 800 dp high screen, a bottom of 800 puts the reply box at the foot
            // of the screen.
            assertEquals(800, AppTestSupport.onScreen(box).bottom);
            AppTestSupport.tap(box);
            JsonObject reply = send("说得对");
            // The reply's parentId equals the added comment's id, so the reply was filed under
            // that comment.
            assertEquals(first.get("id").getAsLong(), reply.get("parentId").getAsLong());
        } finally {
            server.records().remove("news_comments", first);
        }
    }

    @Test
    public void pictureDetailSharesItsGroup() throws Exception {
        HomePicDetailActivity activity = start(HomePicDetailActivity.class,
                new Intent().putExtra("groupId", 801L).putExtra("categoryId", 0), "GET /extract/api/photo/pic/list");
        // the share is offered once the group's pictures have come
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.view_pager);
        // Share is checked only after the pager holds the group's three pages; the share link ends
        // with the group id 801.
        NewsServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertTrue(share(activity, R.id.iv_system_share).getShareContent().url.endsWith("/801"));
    }
}
