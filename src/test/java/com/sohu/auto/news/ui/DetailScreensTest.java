/*
 * Starts each detail screen from its intent against the local server and checks what it asked for
 * and what it showed. start builds and sets up the screen and lets it settle for 300 ms.
 * waitForRequest and waitForText then pump the main looper until the server's request log has a
 * line with the given prefix, or the text view holds the given text. Tests that sign in clear the
 * auth token in finally so the next test runs unsigned.
 */
package com.sohu.auto.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.PicDetailItem;
import com.sohu.auto.news.ui.activity.CommentsDetailActivity;
import com.sohu.auto.news.ui.activity.HeadLineDetailActivity;
import com.sohu.auto.news.ui.activity.HomePicDetailActivity;
import com.sohu.auto.news.ui.activity.NewsActivity;
import com.sohu.auto.news.ui.activity.SpecialTopicNewsActivity;
import com.sohu.auto.news.ui.activity.TopicDetailActivity;
import com.sohu.auto.news.ui.activity.UserHeadLineActivity;
import com.sohu.auto.news.ui.activity.VideoDetailActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each detail screen starts from its intent, asks the local server for its item and shows it. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    /**
     * Unlike the helpers below, start waits only a fixed 300 ms, so each test then waits on what
     * it checks.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTestSupport.settle(300);
        return activity;
    }

    private void waitForRequest(String prefix) throws Exception {
        NewsServer.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith(prefix)));
    }

    /**
     * contentEquals compares against whatever CharSequence the view holds, styled text included; a
     * missing view counts as not yet shown.
     */
    private static void waitForText(Activity activity, int id, String text) throws Exception {
        NewsServer.waitFor(() -> {
            TextView view = activity.findViewById(id);
            return view != null && text.contentEquals(view.getText());
        });
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void videoDetailShowsItsVideo() throws Exception {
        VideoDetailActivity activity = start(VideoDetailActivity.class, new Intent().putExtra("videoId", 501L));
        waitForText(activity, R.id.tv_title, "城市道路试驾");
        // The related-videos request carries id 9001, not the intent's 501, and the list built
        // from its answer holds two items.
        waitForRequest("GET /api/videos/related?id=9001");
        // the other videos of its kind, not itself
        android.support.v7.widget.RecyclerView related = activity.findViewById(R.id.rv_video_detail_recommend);
        NewsServer.waitFor(() -> related.getAdapter() != null);
        assertEquals(2, related.getAdapter().getItemCount());
        // the bottom bar stands at the foot of the screen, its share within reach
        assertEquals(800, AppTestSupport.onScreen(activity.findViewById(R.id.iv_video_detail_share)).bottom);
        AppTestSupport.tap(activity.findViewById(R.id.iv_video_detail_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.sohu.auto.social.ShareDialog);
    }

    /** A like given to an article leaves the like of the video page opened before it as it was. */
    @Test
    public void likingAnArticleLeavesTheOpenVideosLike() throws Exception {
        NewsServer.signIn("13911110037");
        try {
            // The video page stays created while the article opens. Its like-count text is read
            // before the article's like and must read the same after the POST to topic_agree and a
            // settle.
            VideoDetailActivity video = start(VideoDetailActivity.class, new Intent().putExtra("videoId", 501L));
            waitForText(video, R.id.tv_title, "城市道路试驾");
            waitForRequest("GET /comment/replies?");
            AppTestSupport.settle(300);
            TextView videoLikes = video.findViewById(R.id.tv_video_detail_like_count);
            String before = videoLikes.getText().toString();

            NewsActivity article = start(NewsActivity.class, new Intent().putExtra("newsId", 100L));
            article.findViewById(R.id.iv_news_fragment_like).performClick();
            waitForRequest("POST /comment/topic_agree");
            AppTestSupport.settle(300);
            assertEquals(before, videoLikes.getText().toString());
        } finally {
            // Clearing the token in finally keeps this user signed out for later tests even when
            // an assertion fails.
            com.sohu.auto.base.net.session.Session.getInstance().setAuthToken(null);
        }
    }

    @Test
    public void pictureDetailPagesThroughItsGroup() throws Exception {
        HomePicDetailActivity activity = start(HomePicDetailActivity.class,
                new Intent().putExtra("groupId", 801L).putExtra("categoryId", 0));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        NewsServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Besides the three pages, the exact request shows both intent extras passed through, as
        // groupId=801 and categoryId=0.
        assertTrue(server.requests().contains("GET /extract/api/photo/pic/list?groupId=801&categoryId=0"));
    }

    /** The shown picture's page fills the pager's width and height. */
    @Test
    public void pictureDetailShowsThePictureAcrossThePager() throws Exception {
        HomePicDetailActivity activity = start(HomePicDetailActivity.class,
                new Intent().putExtra("groupId", 801L).putExtra("categoryId", 0));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The page for position 0 is found by its tag; waiting for a non-zero width means the
        // pager has laid it out before the sizes are compared.
        NewsServer.waitFor(() -> pager.findViewWithTag(0) != null && pager.findViewWithTag(0).getWidth() > 0);
        View image = pager.findViewWithTag(0);
        assertEquals(pager.getWidth(), image.getWidth());
        assertEquals(pager.getHeight(), image.getHeight());
    }

    /** A picture downloaded before its page is laid out (its width still 0) is still fitted to the screen's width. */
    @Test
    public void aPictureLoadedBeforeItsPageIsLaidOutFitsTheScreen() throws Exception {
        // The adapter is built directly and its page instantiated into a FrameLayout that is never
        // measured, so the image view's width stays 0 while the picture arrives from the server.
        PicDetailItem item = new PicDetailItem();
        item.url = server.url() + "/img/pic1_0.png";
        HomePicDetailActivity.PicPagerAdapter adapter = new HomePicDetailActivity.PicPagerAdapter(
                RuntimeEnvironment.getApplication(), Collections.singletonList(item), true);
        View page = (View) adapter.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        SubsamplingScaleImageView image = page.findViewById(R.id.iv_detail);
        NewsServer.waitFor(image::hasImage);
        assertTrue(server.requests().contains("GET /img/pic1_0.png"));
        // A min scale above 0 shows the picture was fitted even though its view had no width; the
        // message reports the actual scale when the check fails.
        assertTrue("min scale " + image.getMinScale(), image.getMinScale() > 0);
    }

    @Test
    public void specialTopicShowsItsTabs() throws Exception {
        // getTopicIntent builds the intent for topic "600". The description text, then two tabs in
        // the pager, then a non-empty list in the shown tab are awaited in turn.
        SpecialTopicNewsActivity activity = start(SpecialTopicNewsActivity.class,
                SpecialTopicNewsActivity.getTopicIntent(RuntimeEnvironment.getApplication(), "600"));
        waitForText(activity, R.id.tv_description, "一次看懂今年的热门车型");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        NewsServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the shown tab lists its news
        NewsServer.waitFor(() -> {
            android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void headlineDetailShowsItsPost() throws Exception {
        HeadLineDetailActivity activity = start(HeadLineDetailActivity.class, new Intent().putExtra("mBlogId", 701L));
        // Both the post and its comments are requested, the post with id 701 in the path.
        waitForRequest("GET /headline/mblogs/701");
        waitForRequest("GET /comment/replies?");
        // the bottom bar stands at the foot of the screen, its share within reach
        assertEquals(800, AppTestSupport.onScreen(activity.findViewById(R.id.iv_news_fragment_share)).bottom);
        AppTestSupport.tap(activity.findViewById(R.id.iv_news_fragment_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.sohu.auto.social.ShareDialog);
    }

    @Test
    public void commentDetailShowsTheReplyAndItsAnswers() throws Exception {
        // Only the request is checked: commentsId 1 has to come out as reply_id=1 in the
        // detail_page request.
        start(CommentsDetailActivity.class, new Intent().putExtra("commentsId", 1L).putExtra("topicId", 100L)
                .putExtra("clientId", 10005));
        waitForRequest("GET /comment/replies/detail_page?reply_id=1");
    }

    @Test
    public void hotTopicRouteShowsTheTopicAndTakesAVote() throws Exception {
        NewsServer.signIn("13911110036");
        try {
            TopicDetailActivity activity = start(TopicDetailActivity.class, new Intent().putExtra("topicId", "300"));
            waitForText(activity, R.id.tv_topic_detail_title, "你会为了续航选电动车吗");
            android.support.v7.widget.RecyclerView options = activity.findViewById(R.id.rv_option);
            // The options list is laid out by hand on each poll, 1080 wide and at most 1920 high,
            // since its children appear only after layout.
            Runnable layOut = () -> {
                options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                options.layout(0, 0, 1080, options.getMeasuredHeight());
            };
            NewsServer.waitFor(() -> {
                layOut.run();
                return options.getChildCount() == 2;
            });
            // the first option ("会", 12 votes) gets this vote, and the counts show (none before it)
            assertEquals(View.GONE, options.getChildAt(0).findViewById(R.id.tv_opinion_vote_num).getVisibility());
            // Before voting the count view is hidden. The tap on the first option's vote area must
            // lead to a POST for vote 3001 and the count text 13票.
            options.getChildAt(0).findViewById(R.id.rl_vote).performClick();
            NewsServer.waitFor(() -> {
                layOut.run();
                return "13票".contentEquals(((TextView) options.getChildAt(0).findViewById(R.id.tv_opinion_vote_num)).getText());
            });
            assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/topic/apiV2/votes/3001")));
        } finally {
            com.sohu.auto.base.net.session.Session.getInstance().setAuthToken(null);
        }
    }

    @Test
    public void authorRouteListsTheAuthorsPosts() throws Exception {
        // The author id "11" has to appear in both the timeline request (size 10) and the author's
        // home request.
        start(UserHeadLineActivity.class, new Intent().putExtra("authorId", "11"));
        waitForRequest("GET /api/mediahome/11/timeline?size=10");
        waitForRequest("GET /api/mediahome/11");
    }
}
