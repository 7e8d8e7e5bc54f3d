/*
 * Robolectric tests for the two article detail screens, both opened with the same two-page
 * article. The open helper builds that article, puts it in a Bundle under the "bundle" extra and
 * builds the screen. The shared check then reads the first web view's URL, triggers the pull-up
 * listener directly and expects the second page loaded in the second web view, which the
 * ViewFlipper now shows.
 */
package com.sohu.auto.helper.modules.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshWebView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.entitys.SubPage;
import com.sohu.auto.helper.modules.news.EvaluationArticle.EvaluationArticleDetailsActivity;
import com.sohu.auto.helper.modules.news.articleDetails.ArticleDetailsActivity;
import com.sohu.auto.helper.widget.pullview.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The article screens show the first page of the article they were given; a pull up turns to its next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ArticleDetailScreensTest {

	/**
	 * Builds a two-page article and starts the given screen with it; subTitle may be null to test
	 * the screen's default title.
	 */
	private static <T extends Activity> T open(Class<T> screen, String subTitle) {
		Article article = new Article();
		article.articleId = "401";
		article.title = "雨天用车指南";
		article.subPages = new ArrayList<SubPage>();
		// Page i gets index "i" and a URL ending in "401_i.html", so page 1 ends in 401_1.html and
		// page 2 in 401_2.html.
		for (int i = 1; i <= 2; i++) {
			SubPage page = new SubPage();
			page.index = String.valueOf(i);
			page.title = "第" + i + "页";
			page.url = "http://127.0.0.1:8666/h5/news/401_" + i + ".html";
			article.subPages.add(page);
		}
		Bundle bundle = new Bundle();
		bundle.putString("subTitle", subTitle);
		// The same article is stored as both "Article" and "listArticle", so either key the screen
		// reads yields it.
		bundle.putSerializable("Article", article);
		bundle.putSerializable("listArticle", article);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Pulls the shown page up (as the finger would at the page's end) and checks the next page is shown. */
	private static void turnsToTheSecondPage(Activity a) throws Exception {
		PullToRefreshWebView first = (PullToRefreshWebView) a.findViewById(R.id.webView1);
		PullToRefreshWebView second = (PullToRefreshWebView) a.findViewById(R.id.webView2);
		assertEquals("http://127.0.0.1:8666/h5/news/401_1.html", shadowOf(first.getRefreshableView()).getLastLoadedUrl());
		assertEquals(true, first.getMode().canPullUp());
		// The pull-up listener is private to PullToRefreshBase; calling it through reflection
		// replaces the drag gesture.
		java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(first)).onPullUpToRefresh(first);
		// Idling runs the work the listener posted, so the second web view has loaded before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:8666/h5/news/401_2.html", shadowOf(second.getRefreshableView()).getLastLoadedUrl());
		// Turning the page must also switch the flipper to the second web view, not only load it.
		assertSame(second, ((ViewFlipper) a.findViewById(R.id.viewFlipper)).getCurrentView());
	}

	@Test
	public void theStrategyArticleShowsItsPages() throws Exception {
		ArticleDetailsActivity a = open(ArticleDetailsActivity.class, "用车指南");
		assertEquals("用车指南", ((TitleNavBarView) a.findViewById(R.id.titleNavBarView)).getMessageTextView().getText().toString());
		turnsToTheSecondPage(a);
	}

	@Test
	public void theEvaluationShowsItsPages() throws Exception {
		// With a null subTitle the evaluation screen falls back to the title "新车评测".
		EvaluationArticleDetailsActivity a = open(EvaluationArticleDetailsActivity.class, null);
		assertEquals("新车评测", ((TitleNavBarView) a.findViewById(R.id.titleNavBarView)).getMessageTextView().getText().toString());
		turnsToTheSecondPage(a);
	}
}
