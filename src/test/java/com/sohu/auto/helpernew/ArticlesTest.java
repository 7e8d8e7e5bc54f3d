/*
 * Seeds a local stub server with three articles, two for city code 4401 and one for 3101, then
 * drives the article list screen for 4401 and the article page it opens. The list must ask the
 * server for its city's articles only and show two rows, with the second row's title and date in
 * yyyy.MM.dd form. Tapping that row must start the article screen, which is then built from that
 * same intent. Its title, the page URL (the server URL plus the article's link) and the back
 * button are checked in turn.
 */
package com.sohu.auto.helpernew;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.ArticlesActivity;
import com.sohu.auto.helpernew.activity.ArticlesListActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city's articles (the home page's "more" footer) and one article's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ArticlesTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = ToolServer.start();
        // Each actived_at is epoch milliseconds; the 3101 record is the one the 4401 list must
        // leave out.
        server.records().add("hn_articles", article(41, "4401", "广州限行提示", 1700000000000L));
        server.records().add("hn_articles", article(42, "4401", "广州年检新规", 1700300000000L));
        server.records().add("hn_articles", article(43, "3101", "上海外牌限行", 1700200000000L));
    }

    @After
    public void tearDown() {
        System.clearProperty("auto.server");
        server.stop();
    }

    @Test
    public void theCitysArticlesAreListedAndATapShowsThatArticlesPage() throws Exception {
        // the home page's footer gives the city code as a plain extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlesListActivity.class)
                .putExtra("city_code", "4401");
        ArticlesListActivity list = Robolectric.buildActivity(ArticlesListActivity.class, intent).setup().get();
        assertEquals(list.getString(R.string.articles_list_activity_title), text(list.findViewById(R.id.actionbar_title)));
        ListView listView = (ListView) list.findViewById(R.id.lv_articles_list);
        // Rows come from the server asynchronously, so the wait is for exactly two, which also
        // shows the 3101 article was filtered out.
        ToolServer.await(() -> listView.getAdapter().getCount() == 2);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/articles?citycode=4401")));

        // Getting the row from the adapter builds it as the list would show it, without a layout
        // pass; position 1 holds the article with id 42.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("广州年检新规", text(row.findViewById(R.id.tv_article_title)));
        // The expected date uses the JVM's default time zone, as SimpleDateFormat does, so the
        // check follows whatever zone the run uses.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(1700300000000L)),
                text(row.findViewById(R.id.tv_article_date)));
        row.findViewById(R.id.rl_articles).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticlesActivity.class.getName(), opened.getComponent().getClassName());

        // Building the page from the intent the list started checks that the extras the list put
        // on it are all the page needs.
        ArticlesActivity page = Robolectric.buildActivity(ArticlesActivity.class, opened).setup().get();
        assertEquals("广州年检新规", text(page.findViewById(R.id.actionbar_title)));
        WebView web = (WebView) page.findViewById(R.id.wv_simple_web_view);
        // The stored link is a path, so the page is expected to load it against the server's base
        // URL.
        assertEquals(server.url() + "/h5/article-42.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.actionbar_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a record in the server's field names; the link comes from the id, e.g. 42 gives
     * /h5/article-42.html, which the page's URL check relies on.
     */
    private static JsonObject article(int id, String cityCode, String title, long activedAt) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("citycode", cityCode);
        a.addProperty("title", title);
        a.addProperty("link", "/h5/article-" + id + ".html");
        a.addProperty("actived_at", activedAt);
        return a;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
