/*
 * Opens the consulting screen against the shared local server and checks its two list pages, the
 * inbox and the exclusive news. rows finds a page's fragment by class, then drains the main looper
 * until its pull-to-refresh list holds enough data rows. The inbox test first sets the
 * application's city and car list. The empty-state test removes the exclusive news records and
 * restores them in a finally block. The last test recreates the screen and checks that both pages
 * reload and an item opens the detail.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.individualcenter.news.BaseListFragment;
import com.sohu.auto.helper.modules.individualcenter.news.ExclusiveNewsFragment;
import com.sohu.auto.helper.modules.individualcenter.news.InboxNewsFragment;
import com.sohu.auto.stubserver.LocalServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The consulting screen's pages list the server's items: the inbox the notes for the user's city and cars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ExclusiveConsultingActivityTest {

	/** The list of the screen's page of that class, once it holds the given number of rows (at most 10 s). */
	private static ListView rows(Class<? extends BaseListFragment> page, int count) throws InterruptedException {
		// Builds a new screen and hands it to the overload that does the lookup and the wait.
		return rows(Robolectric.buildActivity(ExclusiveConsultingActivity.class).setup().get(), page, count);
	}

	/** The list of the given screen's page of that class, once it holds the given number of rows (at most 10 s). */
	private static ListView rows(ExclusiveConsultingActivity a, Class<? extends BaseListFragment> page, int count)
			throws InterruptedException {
		// Every fragment is checked and the last match is kept. If the page was never created, the
		// assertion fails instead of a null dereference further on.
		BaseListFragment fragment = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				fragment = (BaseListFragment) f;
			}
		}
		assertNotNull(fragment);
		// The list is wrapped in a PullToRefreshListView, and the rows live in the inner ListView
		// that getRefreshableView returns.
		PullToRefreshListView list = (PullToRefreshListView) fragment.getView().findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		// Data rows are the adapter count minus headers and footers. For example, 5 adapter items
		// with one header and one footer count as 3. The wait lasts up to 10000 ms.
		AppTestSupport.idleUntil(() -> lv.getAdapter() != null
				&& lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= count, 10000, 0);
		// Once the data is loaded, the list itself must be visible, not just filled.
		assertEquals(View.VISIBLE, list.getVisibility());
		return lv;
	}

	/** The local server, and a user of city 110000 with one car, whose notes the inbox lists. */
	private static void withTheCityAndACar() throws Exception {
		// Starts the shared server, or reuses it if it is already running.
		LocalServer.shared();
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.sAdminCode = "110000";
		// The list is cleared first, so the car added next is the only one.
		app.sCarArrayList.clear();
		Car car = new Car();
		car.carNum = "京A12345";
		car.brandId = "9";
		car.modelId = "90";
		app.sCarArrayList.add(car);
	}

	@Test
	public void theInboxListsTheNotesForTheCityAndTheCars() throws Exception {
		withTheCityAndACar();

		ListView lv = rows(InboxNewsFragment.class, 3);
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// The first data row sits at the header count, so indexes are offset by the headers.
		assertEquals("车型召回通知", ((Article) lv.getAdapter().getItem(lv.getHeaderViewsCount())).title);
		assertEquals("端午节高速免费通行提醒", ((Article) lv.getAdapter().getItem(lv.getHeaderViewsCount() + 2)).title);
	}

	@Test
	public void theExclusivePageListsTheExclusiveNews() throws Exception {
		LocalServer.shared();
		ListView lv = rows(ExclusiveNewsFragment.class, 2);
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("雨天驾驶注意事项", ((Article) lv.getAdapter().getItem(lv.getHeaderViewsCount())).title);
	}

	@Test
	public void theExclusivePageWithoutNewsShowsItsEmptyState() throws Exception {
		LocalServer server = LocalServer.shared();
		// The records are captured before removal, so the finally block can put them all back.
		List<JsonObject> news = server.records().list("earlier_exclusive_news");
		for (JsonObject n : news) {
			server.records().remove("earlier_exclusive_news", n);
		}
		try {
			ExclusiveConsultingActivity a = Robolectric.buildActivity(ExclusiveConsultingActivity.class).setup().get();
			View page = null;
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (f instanceof ExclusiveNewsFragment) {
					page = f.getView();
				}
			}
			View empty = page.findViewById(R.id.emptyLayout);
			// Without news, the empty view must become visible and the waiting view hidden.
			AppTestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000, 0);
			assertEquals(View.VISIBLE, empty.getVisibility());
			assertEquals(View.GONE, page.findViewById(R.id.waitLayout).getVisibility());
		} finally {
			// The server is shared, so the removed news is restored here, even on failure, for the
			// tests that follow.
			for (JsonObject n : news) {
				server.records().add("earlier_exclusive_news", n);
			}
		}
	}

	@Test
	public void theInboxAndExclusivePagesComeBackWhenTheSystemRecreatesTheScreen() throws Exception {
		withTheCityAndACar();
		ActivityController<ExclusiveConsultingActivity> c = Robolectric.buildActivity(ExclusiveConsultingActivity.class).setup();
		// The screen is given 200 ms to settle before the second page is selected.
		AppTestSupport.settle(200);
		((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(1);
		// Recreating gives c.get() a new activity whose pages come back through the fragment
		// manager, so the lookups below use that new instance.
		c.recreate();

		rows(c.get(), InboxNewsFragment.class, 3);
		ListView lv = rows(c.get(), ExclusiveNewsFragment.class, 2);
		int first = lv.getHeaderViewsCount();
		Thread.sleep(600); // past the double-tap guard a tap of an earlier test may have set
		// Clicks the first data row, at the header count, with its own view, position and id.
		lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, first);
		// Waits up to 10 s for the detail screen to be started.
		Intent detail = AppTestSupport.waitForNextActivity(10000);
		assertNotNull(detail);
		// The detail receives the exclusive page's title "私家精选" inside its bundle extra.
		assertEquals("私家精选", detail.getBundleExtra("bundle").getString("title"));
	}
}
