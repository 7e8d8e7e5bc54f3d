/*
 * Exercises the collection repository over its local source and its remote source; setUp
 * initialises the database and builds the repository. Four helpers turn the repository's callback
 * calls into blocking calls. Each records the answer in one-element arrays and pumps the main
 * looper with NewsServer.waitFor until a done flag is set. The tests then collect, query status,
 * list by type and cancel, checking how the type code passed to each call filters the results.
 */
package com.sohu.auto.news;

import android.app.Application;

import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.db.NewsDBManager;
import com.sohu.auto.news.entity.news.News;
import com.sohu.auto.news.repository.CollectionLocalNVDataSource;
import com.sohu.auto.news.repository.CollectionNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;
import com.sohu.auto.news.repository.CollectionRemoteNVDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The news collection: collected news are kept in the greenDAO table, listed by type and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsCollectionTest {

    private CollectionNVRepository repository;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NewsDBManager.init(app);
        repository = CollectionNVRepository.getInstance(CollectionLocalNVDataSource.getInstance(null),
                CollectionRemoteNVDataSource.getInstance(app));
    }

    /**
     * Collects one news of the given type under newsId, with a News built from the id (title
     * "title " plus the id). It returns the collection id, or null when collectFail ran.
     */
    private Long collect(long newsId, int type) throws Exception {
        // Arrays stand in for locals because the anonymous callback can only write through
        // effectively final variables. done is set on success and on failure, so the wait ends
        // either way.
        Long[] id = new Long[1];
        boolean[] done = new boolean[1];
        repository.collectNews(new NewsCollection(null, null, newsId, type, new News(newsId, "title " + newsId, "/img/c.png", 1L)),
                new CollectionNVDataSource.CollectCallback() {
                    @Override
                    public void collectSuccess(Long collectionId) {
                        id[0] = collectionId;
                        done[0] = true;
                    }

                    @Override
                    public void collectFail(Throwable error) {
                        done[0] = true;
                    }
                });
        NewsServer.waitFor(() -> done[0]);
        return id[0];
    }

    /**
     * Asks for the collection id of newsId under one type; null means not collected. A failure
     * leaves the Throwable in the slot, so the cast to Long throws and the test stops there
     * instead of reading the failure as "not collected".
     */
    private Long status(int type, long newsId) throws Exception {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        repository.getNewsCollectionStatus(type, newsId, new CollectionNVDataSource.GetCollectionStatusCallback() {
            @Override
            public void onNewsCollectionStatus(Long collectionId) {
                result[0] = collectionId;
                done[0] = true;
            }

            @Override
            public void onLoadStatusFail(Throwable error) {
                result[0] = error;
                done[0] = true;
            }
        });
        NewsServer.waitFor(() -> done[0]);
        return (Long) result[0];
    }

    /**
     * Lists the collected news for a type code; a failure returns the same empty list as an empty
     * answer.
     */
    private List<News> list(int type) throws Exception {
        List<News> result = new ArrayList<>();
        boolean[] done = new boolean[1];
        repository.getAllCollectionNews(null, type, new CollectionNVDataSource.GetCollectionNewsCallback() {
            @Override
            public void onLoadCollectionNewsSuccess(List<News> newsList) {
                result.addAll(newsList);
                done[0] = true;
            }

            @Override
            public void onLoadCollectionNewsFail(Throwable error) {
                done[0] = true;
            }
        });
        NewsServer.waitFor(() -> done[0]);
        return result;
    }

    /**
     * ok[0] records success and ok[1] that any answer came, so waitFor ends on either callback and
     * the return tells them apart.
     */
    private boolean cancel(long newsId) throws Exception {
        boolean[] ok = new boolean[2];
        repository.cancelCollectNews(newsId, new CollectionNVDataSource.CancelCollectNewsCallback() {
            @Override
            public void onCancelCollectSuccess() {
                ok[0] = true;
                ok[1] = true;
            }

            @Override
            public void onCancelCollectFail(Throwable error) {
                ok[1] = true;
            }
        });
        NewsServer.waitFor(() -> ok[1]);
        return ok[0];
    }

    @Test
    public void collectListAndRemove() throws Exception {
        // News 101 collected as type 0 gets an id, status for type 0 returns that same id, and
        // list type 10 returns it with title "title 101".
        Long id = collect(101, 0);
        assertNotNull(id);
        assertEquals(id, status(0, 101));
        List<News> news = list(10);
        assertEquals(1, news.size());
        assertEquals("title 101", news.get(0).getTitle());

        // After the cancel the status is null and list 10 is empty; a second cancel of the same
        // news then reports failure.
        assertTrue(cancel(101));
        assertNull(status(0, 101));
        assertTrue(list(10).isEmpty());
        // nothing left to remove
        assertTrue(!cancel(101));
    }

    @Test
    public void listsFilterByType() throws Exception {
        // One news of type 0 and one of type 1 are collected; list 10 returns both, list 2 returns
        // neither, and status for news 2 is found only under type 1.
        collect(1, 0);
        collect(2, 1);
        // 10 lists both kinds of news, 2 the videos (kept on the server, not here)
        assertEquals(2, list(10).size());
        assertTrue(list(2).isEmpty());
        // the status asks for one type only
        assertNotNull(status(1, 2));
        assertNull(status(0, 2));
    }
}
