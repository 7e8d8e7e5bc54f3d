/*
 * Drives the strategy article screen under Robolectric against the local server started by
 * AppTestSupport, and checks that each tab's ArticleListView page lists the articles served for
 * that tab. Pages are taken from the pager's adapter by position. The rows helper waits until a
 * page's list holds at least one data row beyond its headers and footers. The second test steps
 * the main looper so that the answers for two tabs are both queued before either is handled, which
 * shows that each answer lands in its own page.
 */
package com.sohu.auto.helper.modules.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.news.articleDetails.ArticleDetailsActivity;
import com.sohu.auto.helper.modules.news.strategyArticle.StrategyArticleListActivity;
import com.sohu.auto.helper.modules.news.view.ArticleListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The strategy tabs list the server's articles of their kind; a tapped one opens with its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class StrategyArticleListActivityTest {

	/**
	 * Waits up to 10000 ms, as passed to AppTestSupport.waitUntil, until the adapter count exceeds
	 * headers plus footers, so at least one article row exists. For example, one header, one
	 * footer and two articles give a count of 4, which is more than 2. It then checks that the
	 * pull-to-refresh wrapper is visible before returning the inner list.
	 */
	private static ListView rows(ArticleListView page) throws InterruptedException {
		ListView lv = page.getListView();
		AppTestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount(), 10000);
		assertEquals(View.VISIBLE, page.getPullToRefreshListView().getVisibility());
		return lv;
	}

	/**
	 * Gets the page through the pager adapter's instantiateItem rather than searching the pager's
	 * children. The cast assumes the adapter is MyViewPagerAdapter and that every page it returns
	 * is an ArticleListView.
	 */
	private static ArticleListView page(ViewPager pager, int position) {
		return (ArticleListView) ((com.sohu.auto.helper.modules.news.adapter.MyViewPagerAdapter) pager.getAdapter())
				.instantiateItem(pager, position);
	}

	@Test
	public void theTabsListTheirArticlesAndATapOpensTheArticle() throws Exception {
		AppTestSupport.startServer();
		StrategyArticleListActivity a = Robolectric.buildActivity(StrategyArticleListActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		ListView guide = rows(page(pager, 0));
		// Data rows start after the header views, so every item position below is offset by this
		// count.
		int first = guide.getHeaderViewsCount();
		// Exactly two guide articles sit between the headers and the footers.
		assertEquals(2, guide.getAdapter().getCount() - first - guide.getFooterViewsCount());
		assertEquals("高速公路行车常识", ((Article) guide.getAdapter().getItem(first)).title);

		// Tapping the repair tab brings in page 1 of the pager.
		a.findViewById(R.id.repair).performClick();
		ListView repair = rows(page(pager, 1));
		assertEquals("机油多久换一次", ((Article) repair.getAdapter().getItem(repair.getHeaderViewsCount())).title);

		// Position first + 1 is the second article. The row built for it is passed to
		// performItemClick, with that position used as both the position and the id.
		View row = guide.getAdapter().getView(first + 1, null, guide);
		Thread.sleep(600); // past the double-tap guard a tap of an earlier test may have set
		guide.performItemClick(row, first + 1, first + 1);
		// The tap starts ArticleDetailsActivity. The helper waits up to 10000 ms for that intent,
		// and null means none arrived.
		Intent detail = AppTestSupport.waitForNextActivity(10000);
		assertNotNull(detail);
		assertEquals(ArticleDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The chosen article travels serialized under "Article" inside the "bundle" extra,
		// together with its sub-pages and the tab's "subTitle".
		Article article = (Article) detail.getBundleExtra("bundle").getSerializable("Article");
		assertEquals("雨天行车五个要点", article.title);
		assertEquals(2, article.subPages.size());
		assertEquals("用车指南", detail.getBundleExtra("bundle").getString("subTitle"));
	}

	/** The main thread's queued messages, head first. */
	private static List<Message> queued() {
		// Walks the MessageQueue's private linked list from its mMessages head through each
		// message's next field. Holding the queue's lock keeps enqueues from other threads from
		// changing the list during the walk.
		List<Message> all = new ArrayList<>();
		MessageQueue queue = Looper.getMainLooper().getQueue();
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
				all.add(m);
			}
		}
		return all;
	}

	@Test
	public void twoTabsTappedQuicklyEachListTheirOwnArticles() throws Exception {
		AppTestSupport.startServer();
		StrategyArticleListActivity a = Robolectric.buildActivity(StrategyArticleListActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		// Waits for page 0 to load first, so that only the repair and insurance loads are in
		// flight below.
		rows(page(pager, 0));

		a.findViewById(R.id.repair).performClick();
		a.findViewById(R.id.insurance).performClick();
		// both tabs' loads go out, and both answers are back on the main thread before either is handled
		while (queued().stream().anyMatch(m -> m.peekData() != null && m.peekData().containsKey("newsType"))) {
			// Runs one main-thread task at a time, only while some queued message still carries a
			// "newsType" data entry. This sends both tab requests out without running later tasks
			// early.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The deadline is 10000 ms scaled by AppTestSupport.SLOWDOWN.
		long end = System.currentTimeMillis() + AppTestSupport.SLOWDOWN * 10000;
		// Polls off the looper until at least two queued messages have a callback whose class name
		// starts with ClientSession's, meaning both answers are posted and neither is handled yet.
		// The assertion fails the test once the deadline passes.
		while (queued().stream().filter(m -> m.getCallback() != null
				&& m.getCallback().getClass().getName().startsWith(ClientSession.class.getName())).count() < 2) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}

		// With both answers queued together, each page must end up showing its own tab's first
		// article and not the other tab's.
		ListView repair = rows(page(pager, 1));
		assertEquals("机油多久换一次", ((Article) repair.getAdapter().getItem(repair.getHeaderViewsCount())).title);
		ListView insurance = rows(page(pager, 2));
		assertEquals("出险后怎样报案理赔", ((Article) insurance.getAdapter().getItem(insurance.getHeaderViewsCount())).title);
	}
}
