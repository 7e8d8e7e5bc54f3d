/*
 * Tests the activity that receives view links in the app's scheme. The manifest must resolve such
 * links to it, it must start the screen of the link's path and finish, and handleRedirect rewrites
 * album links to picture screens. started() idles the paused main looper, then drains every
 * recorded start into a list. The first test reads the last entry of that list.
 */
package com.sohu.auto.base.autoroute;

import android.content.Intent;
import android.net.Uri;

import com.sohu.auto.base.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchemeFilterActivityTest {

    private List<Intent> started() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Intent> intents = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(next);
        }
        return intents;
    }

    @Test
    public void aLinkOpensTheScreenOfItsPathAndTheFilterCloses() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(RouterConstant.SCHEMA_HOSTS + "/web/simple?url=x"));
        // Limiting resolution to the app's own package makes the assertion check this app's intent
        // filter and not some other app's.
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SchemeFilterActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        // create() alone is enough: the filter does its routing and finishes during onCreate.
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, view).create().get();
        List<Intent> intents = started();
        Intent last = intents.get(intents.size() - 1);
        assertEquals(WebActivity.class.getName(), last.getComponent().getClassName());
        assertEquals("x", last.getStringExtra("url"));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void albumLinksAreRedirectedToTheCarOrTheNewsPictureScreen() {
        // An instance made with new, outside any lifecycle, so handleRedirect is exercised on the
        // URI alone.
        SchemeFilterActivity filter = new SchemeFilterActivity();
        // With categoryId 1010 the link goes to the car picture screen: groupId 7 is carried over
        // and FROM is set to "1".
        Uri car = filter.handleRedirect(Uri.parse(RouterConstant.SCHEMA_HOSTS + "/news/album?categoryId=1010&groupId=7"));
        assertEquals(RouterConstant.CarPicDetailActivityConst.PATH, car.getPath());
        assertEquals("7", car.getQueryParameter(RouterConstant.CarPicDetailActivityConst.EXTRA_LONG_GROUP_ID));
        assertEquals("1", car.getQueryParameter(RouterConstant.CarPicDetailActivityConst.FROM));

        // Any other category, here 3, goes to the news picture screen, carrying both the group id
        // and the category id.
        Uri news = filter.handleRedirect(Uri.parse(RouterConstant.SCHEMA_HOSTS + "/news/album?categoryId=3&groupId=8"));
        assertEquals(RouterConstant.HomePicDetailActivityConst.PATH, news.getPath());
        assertEquals("8", news.getQueryParameter(RouterConstant.HomePicDetailActivityConst.EXTRA_LONG_GROUP_ID));
        assertEquals("3", news.getQueryParameter(RouterConstant.HomePicDetailActivityConst.EXTRA_INT_CATEGORY_ID));
    }

    @Test
    public void aLinkWithoutAPathOrDataClosesTheFilter() {
        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse(RouterConstant.SCHEMA_HOSTS));
        // Both a link with only the scheme and host and an intent with no data at all make the
        // filter finish without routing.
        assertTrue(Robolectric.buildActivity(SchemeFilterActivity.class, bare).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SchemeFilterActivity.class, new Intent()).create().get().isFinishing());
    }
}
