/*
 * Drives an author's own headline page: sharing a post from the list, deleting a post after the
 * dialog confirms it, and liking an article that has no comment info. setUp signs the author in by
 * putting a token and a User with mediaId 11 straight into the Session, so no sign-in request is
 * made. Tests that insert a record keep it in `added`, and signOut removes it from the shared
 * server store. The helpers listShowing and scrolledTo poll through NewsServer.waitFor, laying the
 * list out or scrolling it on each round until the wanted view shows.
 */
package com.sohu.auto.news.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.UserHeadLineActivity;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sohu.auto.base.AppTestSupport.onScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On their own author page a signed-in author shares a post, and deletes one after the delete dialog asks. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineDeleteTest {

    /**
     * Started afresh by NewsServer.start() before each test.
     */
    private LocalServer server;
    /**
     * The record the current test inserted, or null if it inserted none. authorDeletesOwnPost
     * leaves it null.
     */
    private JsonObject added;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        User user = new User();
        // mediaId 11 matches the "11" authorId every test opens, which makes the page the
        // signed-in user's own.
        user.mediaId = 11;
        Session.getInstance().setAuthToken("token-of-author");
        Session.getInstance().setUser(user);
    }

    @After
    public void signOut() {
        // Only the token is cleared here, which signs the session out for the next test.
        Session.getInstance().setAuthToken(null);
        if (added != null) {
            server.records().remove("news_mblogs", added);
        }
    }

    /** The author page's list, once its first row shows the view. */
    private static RecyclerView listShowing(int id) throws Exception {
        UserHeadLineActivity activity = Robolectric.buildActivity(UserHeadLineActivity.class,
                new Intent().putExtra("authorId", "11")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list is measured and laid out at exactly 1080x1920 px on every poll, so rows for
        // data that arrives later get bound before the check runs.
        NewsServer.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Passes only once a row holds the view and that view is VISIBLE, since a row can
            // contain the id but keep it hidden.
            return list.findViewById(id) != null && list.findViewById(id).getVisibility() == View.VISIBLE;
        });
        return list;
    }

    /**
     * On a 411x800 screen, scrolled to the newest post: its 分享 at the row's foot offers the post's share page, and
     * the share sheet's rows take taps. An article of the author (a row of the other kind) opens its comments from
     * its own 评论.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void authorSharesAPostFromTheList() throws Exception {
        // A second kind of row, with cell_layout 1 and item_id 100. The later comment tap expects
        // "100" as its newsId.
        JsonObject article = new JsonObject();
        article.addProperty("item_id", 100);
        article.addProperty("item_id_str", "100");
        article.addProperty("cell_layout", 1);
        article.addProperty("media_id", "11");
        article.addProperty("title", "新车到店实拍");
        article.addProperty("published_at", 1765800000000L);
        // Borrows media_info from the first stored headline so the article carries the same author
        // info as the author's posts.
        article.add("media_info", server.records().list("news_mblogs").get(0).get("media_info"));
        server.records().add("news_mblogs", article);
        // Kept in `added` so signOut removes it even if an assertion fails.
        added = article;
        UserHeadLineActivity activity = Robolectric.buildActivity(UserHeadLineActivity.class,
                new Intent().putExtra("authorId", "11")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        View share = scrolledTo(list, R.id.ll_headline_share);
        tap(share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        String url = ((ShareDialog) dialog).getShareContent().url;
        // The share URL must point at the server's mblog page, and its id parameter must name a
        // stored headline.
        assertTrue(url.startsWith(server.url() + "/h5/mblog.html?id="));
        assertTrue(server.records().find("news_mblogs", "item_id", Uri.parse(url).getQueryParameter("id")) != null);
        // Tapping cancel must close the share sheet.
        tap(dialog.findViewById(R.id.tv_share_cancel));
        assertFalse(dialog.isShowing());

        tap(scrolledTo(list, R.id.ll_follow_feed_comment));
        // The activity started by the comment tap must carry newsId "100", the inserted article's
        // item_id.
        assertEquals("100", String.valueOf(shadowOf(activity.getApplication()).getNextStartedActivity().getExtras().get("newsId")));
    }

    /** The first row's view of that id, once the list (scrolled by a finger as far as needed) shows it whole. */
    private static View scrolledTo(RecyclerView list, int id) throws Exception {
        // A one-slot array lets the lambda hand the found view back out.
        View[] found = new View[1];
        NewsServer.waitFor(() -> {
            View v = list.findViewById(id);
            // A missing or hidden view means another polling round.
            if (v == null || !v.isShown()) {
                return false;
            }
            android.graphics.Rect at = onScreen(v);
            // 800 is the foot of the h800dp screen in onScreen's coordinates. If the view ends
            // below it, the list scrolls by the overshoot: a bottom of 950 gives scrollBy(0, 150).
            // If the view starts above the list's top, the negative gap scrolls back up: a top of
            // 100 against a list top of 160 gives scrollBy(0, -60).
            if (at.bottom > 800 || at.top < onScreen(list).top) {
                list.scrollBy(0, at.bottom > 800 ? at.bottom - 800 : at.top - onScreen(list).top);
                // Returns false after scrolling so the next round measures the view at its new
                // place.
                return false;
            }
            found[0] = v;
            return true;
        });
        return found[0];
    }

    @Test
    public void authorDeletesOwnPost() throws Exception {
        RecyclerView list = listShowing(R.id.iv_headline_delete);
        list.findViewById(R.id.iv_headline_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms in the dialog that the delete icon opened.
        dialog.findViewById(R.id.tv_delete_confirm).performClick();
        // Waits for the app to send a DELETE for some headline.
        NewsServer.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("DELETE /headline/mblogs/")));
        // The store can lag behind the request, so the test polls until it holds two headlines
        // before asserting.
        NewsServer.waitFor(() -> server.records().list("news_mblogs").size() == 2);
        assertEquals(2, server.records().list("news_mblogs").size());
    }

    /** An article of the author's without comment info: its 赞 says the like failed. */
    @Test
    public void likingAnArticleWithoutCommentInfoFails() throws Exception {
        // Unlike the share test's article, this one has no item_id_str and no comment info. It is
        // assigned to `added` first so cleanup finds it.
        added = new JsonObject();
        added.addProperty("item_id", 100);
        added.addProperty("cell_layout", 1);
        added.addProperty("media_id", "11");
        added.addProperty("title", "新车到店实拍");
        added.addProperty("published_at", 1765800000000L);
        added.add("media_info", server.records().list("news_mblogs").get(0).get("media_info"));
        server.records().add("news_mblogs", added);

        listShowing(R.id.ll_follow_feed_like).findViewById(R.id.ll_follow_feed_like).performClick();
        // The like must fail with this toast text.
        assertEquals("点赞失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
