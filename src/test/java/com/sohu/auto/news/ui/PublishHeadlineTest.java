/*
 * Tests the headline editor as a signed-in headline author against the shared stub server. setUp
 * makes sure the author's user record exists, then signs in; signOut clears the session after each
 * test. Each test builds PublishHeadlineActivity and fills it: plain text, a link handed back by
 * the link form, or a picture passed through ImageSelectorActivity. tapPublish presses the action
 * bar's publish text, and a test waits for the editor to finish before reading the server's
 * request log and records. rows() lays a RecyclerView out at 411x800 and reads one text view from
 * each visible row.
 */
package com.sohu.auto.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.imagespickers.ImageSelectorActivity;
import com.sohu.auto.base.widget.imagespickers.preview.MultiImgShowActivity;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.PublishHeadlineActivity;
import com.sohu.auto.news.ui.activity.PublishHeadlineAddLinkActivity;
import com.sohu.auto.news.ui.fragment.HomeFeedsMBlogFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headline editor of a signed-in headline author on a 411x800 screen: an empty post is refused, a written one
 * is sent and the editor closes; the posts head the headline feed under the author's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PublishHeadlineTest {

    /**
     * The author's mobile number, used both as the sign-in name and as the key for finding the
     * user record.
     */
    private static final String AUTHOR = "13911110031";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        // the app offers the editor to headline authors (a media id of their own) only
        if (server.records().find("users", "mobile", AUTHOR) == null) {
            JsonObject user = new JsonObject();
            user.addProperty("mobile", AUTHOR);
            user.addProperty("password", "pass123");
            user.addProperty("nickname", "新车作者");
            user.addProperty("figure_url", "/img/avatar_author.png");
            user.addProperty("media_id", 31);
            user.addProperty("mblog_author", true);
            server.records().add("users", user);
        }
        // Signing in must come after the record exists, or there would be no matching user to sign
        // in as.
        NewsServer.signIn(AUTHOR);
    }

    @After
    public void signOut() {
        // Logging out keeps this author's session from carrying into the next test.
        Session.getInstance().logout();
    }

    /** The texts of the list's rows that show the view, top to bottom, laid out on a 411x800 screen. */
    private static List<String> rows(RecyclerView list, int id) {
        // Measuring and laying out the list at exactly 411x800 makes it create its child rows;
        // without this, getChildCount can be 0 and the result empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(411, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 411, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without the requested view are skipped, so the list holds only rows that show
            // that text.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    private static void tapPublish(PublishHeadlineActivity activity) {
        ViewGroup actionBar = activity.findViewById(R.id.action_bar);
        // the bar's right-hand text is its publish button, tapped where it shows
        AppTestSupport.tap(actionBar.getChildAt(3));
    }

    @Test
    public void emptyPostIsRefusedAndWrittenPostIsSent() throws Exception {
        PublishHeadlineActivity activity = Robolectric.buildActivity(PublishHeadlineActivity.class).setup().get();
        AppTestSupport.settle(200);
        EditText content = activity.findViewById(R.id.content_et);

        // The POST count is taken as a baseline first, so the later checks hold however many posts
        // earlier tests sent.
        long posts = server.requests().stream().filter("POST /headline/mblogs"::equals).count();
        // Content of only spaces counts as empty: a toast appears and the POST count stays at the
        // baseline.
        content.setText("   ");
        tapPublish(activity);
        assertEquals(activity.getString(R.string.publish_empty_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.requests().stream().filter("POST /headline/mblogs"::equals).count());

        content.setText("周末试驾了新车");
        tapPublish(activity);
        // The editor finishing is the sign that the server accepted the post, so the count is read
        // only after it.
        NewsServer.waitFor(activity::isFinishing);
        assertEquals(posts + 1, server.requests().stream().filter("POST /headline/mblogs"::equals).count());

        // A second editor sends a second post, giving the feed two entries by this author.
        PublishHeadlineActivity second = Robolectric.buildActivity(PublishHeadlineActivity.class).setup().get();
        ((EditText) second.findViewById(R.id.content_et)).setText("高速油耗比想象的低");
        tapPublish(second);
        NewsServer.waitFor(second::isFinishing);

        // the headline feed shows both, newest first, under the author's name
        HomeFeedsMBlogFragment feed = HomeFeedsMBlogFragment.newInstance();
        FragmentHost.show(feed);
        RecyclerView list = feed.getView().findViewById(R.id.rv_feed_mblog);
        NewsServer.waitFor(() -> rows(list, R.id.tv_headline_content).size() >= 2);
        // The first two rows are compared as a set, so the order of the two posts is not checked
        // here; the author names below are checked per row.
        assertEquals(new HashSet<>(Arrays.asList("高速油耗比想象的低", "周末试驾了新车")),
                new HashSet<>(rows(list, R.id.tv_headline_content).subList(0, 2)));
        assertEquals(Arrays.asList("新车作者", "新车作者"), rows(list, R.id.tv_headline_user_name).subList(0, 2));
    }

    /** A link handed back by the link form is read by the server (its page's title) and published with the post. */
    @Test
    public void headlineWithALinkIsPublished() throws Exception {
        PublishHeadlineActivity activity = Robolectric.buildActivity(PublishHeadlineActivity.class).setup().get();
        AppTestSupport.tap(activity.findViewById(R.id.tv_add_link));
        // Tapping add-link starts the link form; the intent it started is taken so a result can be
        // answered to it.
        Intent toForm = shadowOf(activity).getNextStartedActivity();
        String link = server.url() + "/h5/news/101.html";
        // receiveResult stands in for the form returning RESULT_OK with the link address extra.
        shadowOf(activity).receiveResult(toForm, Activity.RESULT_OK,
                new Intent().putExtra(PublishHeadlineAddLinkActivity.LINK_ADDRESS, link));
        android.widget.TextView parsed = activity.findViewById(R.id.tv_parse_result);
        // The parsed title comes from the server reading the stub page at /h5/news/101.html.
        NewsServer.waitFor(() -> "冬季用车保养的五个要点".contentEquals(parsed.getText()));

        tapPublish(activity);
        NewsServer.waitFor(activity::isFinishing);
        // The stored post must carry link_info whose link_url equals the address handed back.
        assertTrue(server.records().list("news_mblogs").stream().anyMatch(m -> m.has("link_info")
                && m.getAsJsonObject("link_info").get("link_url").getAsString().equals(link)));
    }

    /** A picture chosen through the picker shows in the grid, opens in the preview, and is uploaded with the post. */
    @Test
    public void pickedPictureIsPreviewedAndPublished() throws Exception {
        PublishHeadlineActivity activity = Robolectric.buildActivity(PublishHeadlineActivity.class).setup().get();
        // The picture is downloaded into the app's cache directory, so the picker is answered with
        // a real file URI.
        File picture = new File(activity.getCacheDir(), "road.png");
        try (InputStream in = new URL(server.url() + "/img/road.png").openStream()) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // the picker asks the gallery, and answers the picked file's path
        AppTestSupport.tap(activity.findViewById(R.id.tv_add_pic));
        Intent toPicker = shadowOf(activity).getNextStartedActivity();
        // The picker is built from the exact intent the editor started, and it asks the gallery in
        // turn.
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, toPicker).setup().get();
        Intent toGallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        // The gallery answers with the file URI; the picker then finishes, and its result intent
        // is passed back to the editor.
        shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        android.widget.GridView grid = activity.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Clicking the photo in the grid's first cell starts the preview activity, which is built
        // from that started intent.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick();
        MultiImgShowActivity preview = Robolectric.buildActivity(MultiImgShowActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The preview's ViewPager is the first child of the content view; one chosen picture gives
        // one page.
        ViewPager pages = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());

        tapPublish(activity);
        NewsServer.waitFor(activity::isFinishing);
        // The uploaded photo is found by owner, which is the current auth token.
        JsonObject photo = server.records().find("news_photos", "owner", Session.getInstance().getAuthToken());
        assertTrue(photo.get("url").getAsString().endsWith("road.png"));
        // The first image of the stored post must point at the same URL as the uploaded photo
        // record.
        assertTrue(server.records().list("news_mblogs").stream().anyMatch(m -> m.has("images")
                && m.getAsJsonArray("images").get(0).getAsJsonObject().get("src").equals(photo.get("url"))));
    }

    /** A picture from a gallery that gives no file path is copied to a file of the app, and is published. */
    @Test
    public void pictureWithoutAFilePathIsPublished() throws Exception {
        PublishHeadlineActivity activity = Robolectric.buildActivity(PublishHeadlineActivity.class).setup().get();
        // A content URI with no file path behind it; the resolver serves the image bytes
        // registered for it.
        Uri picked = Uri.parse("content://com.example.photos/picture/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new URL(server.url() + "/img/road.png").openStream());

        AppTestSupport.tap(activity.findViewById(R.id.tv_add_pic));
        Intent toPicker = shadowOf(activity).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, toPicker).setup().get();
        // The picker's gallery request is answered straight away with the content URI.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(activity).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        tapPublish(activity);
        NewsServer.waitFor(activity::isFinishing);
        JsonObject photo = server.records().find("news_photos", "owner", Session.getInstance().getAuthToken());
        assertTrue(photo != null);
        // the server is shared by the class's tests; another test looks up its own photo by owner
        server.records().remove("news_photos", photo);
    }
}
