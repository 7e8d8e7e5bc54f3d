/*
 * Opens the message and news detail screens with the intent extras their callers give.
 * Robolectric's WebView shadow shows that each one loads the given address. The message screen
 * takes the address as a top-level "URL" extra. The news screen takes an Article and a title
 * inside a "bundle" extra and also shows that title in its bar.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pushed message and a news item open the page they were given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class DetailScreensTest {

	@Test
	public void aMessageOpensItsPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
		intent.putExtra("URL", "file:///android_asset/message.html");
		MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.message_detail);
		// The shadow records the last address handed to the WebView, so the check works without
		// rendering the page.
		assertEquals("file:///android_asset/message.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aNewsItemOpensItsPageUnderItsTitle() {
		Article article = new Article();
		article.url = "file:///android_asset/news.html";
		Bundle bundle = new Bundle();
		// The Article goes in as a Serializable under "article", alongside the title string in the
		// same bundle.
		bundle.putSerializable("article", article);
		bundle.putString("title", "攻略资讯");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		intent.putExtra("bundle", bundle);
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertEquals("file:///android_asset/news.html", shadowOf(web).getLastLoadedUrl());
		// The title is read from the navigation bar's message text view.
		assertEquals("攻略资讯", ((TitleNavBarView) a.findViewById(R.id.title)).getMessageTextView().getText().toString());
	}
}
