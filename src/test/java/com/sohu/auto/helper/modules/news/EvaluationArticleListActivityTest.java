/*
 * Robolectric test that the evaluation list screen fills from the shared stub server. It waits,
 * idling the main looper, until the list becomes visible and the waiting layout is gone. It then
 * counts only data rows, leaving out the list's headers and footers, and expects two articles with
 * the newest first.
 */
package com.sohu.auto.helper.modules.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.news.EvaluationArticle.EvaluationArticleListActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The evaluation list fills with the server's evaluation articles, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class EvaluationArticleListActivityTest {

	@Test
	public void listsTheEvaluationsFromTheServer() throws Exception {
		// The expected rows come from the shared server's records: two evaluations, the newest
		// titled as asserted below.
		LocalServer.shared();
		EvaluationArticleListActivity a = Robolectric.buildActivity(EvaluationArticleListActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		// The list stays hidden while the waiting layout shows, so visibility marks that the
		// loaded articles have been bound.
		AppTestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE, 10000, 0);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.waitLayout).getVisibility());
		// Headers and footers are counted by the adapter too; for example, a count of 3 with one
		// header and no footer leaves 2 data rows.
		int rows = lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
		assertEquals(2, rows);
		// The first data row sits right after the headers, so its adapter index equals the header
		// count.
		Article first = (Article) lv.getAdapter().getItem(lv.getHeaderViewsCount());
		assertEquals("七座SUV对比评测", first.title);
		assertTrue(first.date.startsWith("2015-06-05"));
	}
}
