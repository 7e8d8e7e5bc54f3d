/*
 * Checks the insurance page, a StrategyNewsFragment fed by the local stub server. The first test
 * moves the consulting screen's pager to page 4, finds the visible fragment, waits for its one
 * article and taps it to open the article details with the article in the intent. The second test
 * hosts the fragment alone, recreates the activity and checks that the restored page loads the
 * same article.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.individualcenter.news.StrategyNewsFragment;
import com.sohu.auto.helper.modules.news.articleDetails.ArticleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The consulting screen's insurance page lists the server's insurance articles; a tapped one opens with its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class StrategyNewsFragmentTest {

	@Test
	public void theInsurancePageListsItsArticlesAndOpensOne() throws Exception {
		AppTestSupport.startServer();
		ExclusiveConsultingActivity a = Robolectric.buildActivity(ExclusiveConsultingActivity.class).setup().get();
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(4);
		// Lets the page switch and fragment creation run before the fragments are searched.
		AppTestSupport.settle(200);
		StrategyNewsFragment page = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Neighbouring pager pages may also have views; the user-visible hint picks the page
			// now shown.
			if (f instanceof StrategyNewsFragment && f.getView() != null && f.getUserVisibleHint()) {
				page = (StrategyNewsFragment) f;
			}
		}
		assertNotNull(page);
		PullToRefreshListView list = (PullToRefreshListView) page.getView().findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		// More rows than the header and footer count mean at least one article arrived.
		AppTestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount(), 10000);
		assertEquals(View.VISIBLE, list.getVisibility());
		int first = lv.getHeaderViewsCount();
		assertEquals(1, lv.getAdapter().getCount() - first - lv.getFooterViewsCount());
		assertEquals("出险后怎样报案理赔", ((Article) lv.getAdapter().getItem(first)).title);

		Thread.sleep(600); // past the double-tap guard a tap of an earlier test may have set
		// Builds a fresh row view from the adapter rather than relying on laid-out children.
		lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, first);
		Intent detail = AppTestSupport.waitForNextActivity(10000);
		assertNotNull(detail);
		assertEquals(ArticleDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The article travels as a Serializable named Article inside the bundle extra.
		assertEquals("出险后怎样报案理赔", ((Article) detail.getBundleExtra("bundle").getSerializable("Article")).title);
	}

	@Test
	public void theInsurancePageComesBackWithItsArticlesWhenTheSystemMakesItAgain() throws Exception {
		AppTestSupport.startServer();
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		// Built by hand with the activity, the number 10 and the category name, and committed now
		// so its view exists at once.
		c.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new StrategyNewsFragment(c.get(), 10, "保险理赔")).commitNow();
		AppTestSupport.settle(200);
		// Destroys and rebuilds the activity; the fragment manager restores the page by class,
		// without the three constructor arguments, and the page must still load its article, as
		// checked below.
		c.recreate();

		StrategyNewsFragment page = null;
		// c.get() now returns the rebuilt activity, whose manager holds the restored fragment.
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof StrategyNewsFragment) {
				page = (StrategyNewsFragment) f;
			}
		}
		assertNotNull(page);
		ListView lv = ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView();
		AppTestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount(), 10000);
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("出险后怎样报案理赔", ((Article) lv.getAdapter().getItem(lv.getHeaderViewsCount())).title);
	}
}
