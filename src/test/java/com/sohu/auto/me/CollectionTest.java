/*
 * Drives the app by touch from its launcher to the collection screen and checks what a signed-in
 * user's collections show there. The single test seeds two stores first: a video favorite in the
 * local server's records, keyed by the session's owner id, and an article row in the phone's news
 * database. It then opens the screen through MeTab. The helpers list and title read one page of
 * the pager and that page's single row, so each page is checked by index: articles at 0, videos at
 * 1, car models at 2.
 */
package com.sohu.auto.me;

import static com.sohu.auto.base.AppTestSupport.onScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.MainActivityTest;
import com.sohu.auto.me.ui.activity.AccountCollectionActivity;
import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.db.NewsDBManager;
import com.sohu.auto.news.entity.news.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class CollectionTest {

    /**
     * 我的收藏, opened from the 我的 tab, on a 411x800 screen: the articles kept on the phone and the videos kept on the server fill their pages;
     * a tap on an article's row opens it, a tap on a video's picture plays it in its row.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void collectionsListWhatTheUserCollected() throws Exception {
        // Logging out first makes the 我的 tab show its sign-in button, which signIn taps; a session
        // left by an earlier test would hide that button.
        Session.getInstance().logout();
        MeTestServer.addUser("13933350001", "pass123", 0, 0);
        MainActivity main = MeTab.open();
        MeTab.signIn(main, "13933350001", "pass123");
        JsonObject favorite = new JsonObject();
        // The owner must be the id the session got from signing in, so this record can only be
        // added after signIn has returned.
        favorite.addProperty("owner", String.valueOf(Session.getInstance().getSaid()));
        favorite.addProperty("kind", "video");
        favorite.addProperty("item_id", "500");
        MeTestServer.start().records().add("news_favorites", favorite);
        // The article is kept only on the phone; its news id 101 is what the open-article tap must
        // later pass as newsId.
        NewsDBManager.getDaoSession().getNewsCollectionDao()
                .insert(new NewsCollection(null, null, 101L, 0, new News(101L, "收藏的文章", "/img/c.png", 1L)));

        MeTab.tapRow(main, "tag_collection");
        AccountCollectionActivity activity = MeTab.next(AccountCollectionActivity.class);
        // Runs the loads the screen posted to the main looper, so each page's list is filled
        // before it is read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.mine_collect_viewpager);
        // the tabs 图文/视频/车型 on top, the pages filling the rest of the screen below them
        Rect tabs = onScreen(activity.findViewById(R.id.tab_header));
        Rect pages = onScreen(pager);
        // The tabs must start at the content area's top and end above the pages, and the pages
        // must reach the content's bottom, so no part of either is covered.
        assertTrue(tabs + " " + pages, tabs.top == onScreen(activity.findViewById(android.R.id.content)).top
                && tabs.bottom <= pages.top && pages.bottom == onScreen(activity.findViewById(android.R.id.content)).bottom);

        assertEquals("收藏的文章", title(pager, 0, com.sohu.auto.news.R.id.tv_news_style_1_title));
        // The video page holds exactly one row, for the single favorite record.
        assertEquals("新车静态体验", title(pager, 1, com.sohu.auto.news.R.id.tv_video_fragment_title));
        // No car model was collected, so the third page's list is empty.
        assertEquals(0, list(pager, 2).getAdapter().getItemCount());

        tap(list(pager, 0).getChildAt(0).findViewById(com.sohu.auto.news.R.id.rl_news_style_1_content));
        // The started screen's newsId extra must be the collected article's 101; String.valueOf
        // lets the check pass whatever number type the extra was put as.
        assertEquals("101", String.valueOf(shadowOf(activity.getApplication()).getNextStartedActivity().getExtras().get("newsId")));

        tap(MeTab.withText(activity, "视频"));
        // The tab tap switches the current page at once, while its slide is still to be drawn.
        assertEquals(1, pager.getCurrentItem());
        // the page slides in as the screen draws its frames, which Robolectric doesn't: a frame each 50 ms
        for (int frame = 0; frame < 20; frame++) {
            com.sohu.auto.base.AppTestSupport.idle(50);
            // Each computeScroll moves the slide on by the time elapsed, so 20 frames of 50 ms
            // give it one second to settle before the row is tapped.
            pager.computeScroll();
        }
        View video = list(pager, 1).getChildAt(0).findViewById(com.sohu.auto.news.R.id.rl_video_fragment_video);
        tap(video.findViewById(com.sohu.auto.news.R.id.rl_video_play));
        // The dialog shows only off Wi-Fi, so its absence is not a failure; its positive button
        // agrees to play.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            // not on Wi-Fi: the app asks first
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The player is taken as the row's last child, the one the play tap added.
        View player = ((android.view.ViewGroup) video).getChildAt(((android.view.ViewGroup) video).getChildCount() - 1);
        assertTrue(player instanceof com.sohu.auto.news.ui.widget.AutoNewsVideoView);
        // The player's screen view must cover exactly the picture it replaced.
        assertEquals(onScreen(video), onScreen(player.findViewById(com.sohu.auto.news.R.id.sv_auto_sohu_screen)));
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // The page is taken by child index, and every page keeps its list under the same id.
        return pager.getChildAt(page).findViewById(R.id.rv_collection_models);
    }

    private static String title(ViewPager pager, int page, int titleId) {
        RecyclerView list = list(pager, page);
        // Asserting one row first makes a missing or doubled item fail here, rather than reading
        // the wrong title.
        assertEquals(1, list.getAdapter().getItemCount());
        return ((TextView) list.getChildAt(0).findViewById(titleId)).getText().toString();
    }
}
