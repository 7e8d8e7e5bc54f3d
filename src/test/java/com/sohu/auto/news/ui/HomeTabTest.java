/*
 * Hosts the home tab and waits until its pager has five channels from the server. It then idles
 * the main looper so the current page's fragment builds its view, and waits for that page's feed
 * to hold at least ten items from a recommended-channel request. Next it lays the feed out tall,
 * finds the row whose text matches a known title with the recursive hasText, and taps it. It
 * checks that the tap started NewsActivity with newsId 101.
 */
package com.sohu.auto.news.ui;

import android.support.v4.view.ViewPager;

import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.fragment.TabHomeFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home feed tab: its channels and the recommend feed come from the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    @Test
    public void homeTabShowsItsChannelsAndFeed() throws Exception {
        TabHomeFragment tab = new TabHomeFragment();
        FragmentHost.show(tab);
        ViewPager pager = tab.getView().findViewById(R.id.home_viewpager);
        // Five is the number of channels the pager must end up with.
        NewsServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // the recommend channel's first page of the feed (10 of the 12 records, plus headers)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the fragment for the pager's current page. Its view is read only after the looper
        // has idled.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        android.support.v7.widget.RecyclerView feed = page.getView().findViewById(R.id.recyclerview);
        NewsServer.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 10);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/feeds/v4?channel=recommended")));

        // a tapped news card opens its text detail
        feed.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        // An 8000 px height lets many rows be bound as children at once, so the search below can
        // reach the target card without scrolling.
        feed.layout(0, 0, 1080, 8000);
        // Stops at the first matching row, so only one card is tapped.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (hasText(feed.getChildAt(i), "冬季用车保养的五个要点")) {
                feed.getChildAt(i).performClick();
                break;
            }
        }
        // Runs anything the click posted to the main looper before the started activity is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(com.sohu.auto.news.ui.activity.NewsActivity.class.getName(), opened.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing newsId also fails this check.
        assertEquals(101L, opened.getLongExtra("newsId", 0));
    }

    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) {
            // contentEquals compares against any CharSequence, so styled text still matches.
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        // Searches depth-first through the children and returns on the first match.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
