/*
 * Stores collected items in the local greenDAO database, using the DaoSession that NewsDBManager
 * provides. collectNews inserts synchronously and calls back before it returns. The list, status
 * and cancel lookups run as RxQuery lists observed on the Android main thread, so their callbacks
 * arrive there. The type values match what callers store; for example, VideoDetailPresenter saves
 * videos with type 2.
 */
package com.sohu.auto.news.repository;

import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.util.Log;

import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.news.db.DBSubscriber;
import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.db.NewsDBManager;
import com.sohu.auto.news.db.dao.DaoSession;
import com.sohu.auto.news.db.dao.NewsCollectionDao;
import com.sohu.auto.news.entity.news.News;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;

public class CollectionLocalNVDataSource implements CollectionNVDataSource {
    private static final String TAG = "NewsRepository";
    private DaoSession mDaoSession;
    private BaseActivity mBaseActivity;

    private CollectionLocalNVDataSource(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mDaoSession = NewsDBManager.getDaoSession();
    }

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    public static CollectionLocalNVDataSource getInstance(BaseActivity baseActivity) {
        return new CollectionLocalNVDataSource(baseActivity);
    }

    @Override
    public void collectNews(NewsCollection newsCollection, CollectCallback callback) {
        try {
            NewsCollectionDao newsCollectionDao = mDaoSession.getNewsCollectionDao();
            // insert returns the new row id. A non-negative id is success; otherwise collectFail
            // receives null, so callers must accept a null error.
            Long newsId = newsCollectionDao.insert(newsCollection);
            if (newsId > -1) {
                callback.collectSuccess(newsId);
            } else {
                callback.collectFail(null);
            }
        } catch (SQLiteReadOnlyDatabaseException e) {
            Log.e(TAG, "Can not insert in a read-only database.Whether the SD card is full?");
            callback.collectFail(e);
        }
    }

    @Override
    public void getAllCollectionNews(Integer userId, Integer type, GetCollectionNewsCallback callback) {
        NewsCollectionDao newsCollectionDao = mDaoSession.getNewsCollectionDao();
        RxQuery<NewsCollection> newsCollectionRxQuery;
        // Type 10 selects rows of type 0 or 1, type 2 selects rows of type 2, and any other value
        // selects every row. For example, 5 returns the whole table.
        if (type.equals(10)) {
            newsCollectionRxQuery = newsCollectionDao.queryBuilder().whereOr(NewsCollectionDao.Properties.Type.
                    eq(0), NewsCollectionDao.Properties.Type.
                    eq(1)).rx();
        } else if (type.equals(2)) {
            newsCollectionRxQuery = newsCollectionDao.queryBuilder().where(NewsCollectionDao.Properties.Type.
                    eq(2)).rx();
        } else {
            newsCollectionRxQuery = newsCollectionDao.queryBuilder().rx();
        }
        newsCollectionRxQuery.list().observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<List<NewsCollection>>() {
            @Override
            public void onSuccess(List<NewsCollection> newsCollections) {
                // A null result is reported as a failure with a new Throwable rather than as an
                // empty list.
                if (newsCollections == null) {
                    callback.onLoadCollectionNewsFail(new Throwable(""));
                } else {
                    List<News> newsList = new ArrayList<News>();
                    for (NewsCollection newsCollection : newsCollections) {
                        // Each row is mapped to its News through getNews(), in query order.
                        newsList.add(newsCollection.getNews());
                    }
                    callback.onLoadCollectionNewsSuccess(newsList);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onLoadCollectionNewsFail(error);
            }
        });
    }

    @Override
    public void getNewsCollectionStatus(Integer newsType, Long newsId, GetCollectionStatusCallback callback) {
        NewsCollectionDao newsCollectionDao = mDaoSession.getNewsCollectionDao();
        // Matches on both the news id and the type. The first match's collection id is returned,
        // and no match returns null, which callers read as "not collected".
        newsCollectionDao.queryBuilder().where(NewsCollectionDao.Properties.NewsId.eq(newsId), NewsCollectionDao.Properties.Type.eq(newsType)).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<List<NewsCollection>>() {
            @Override
            public void onSuccess(List<NewsCollection> newsCollections) {
                if (newsCollections == null) {
                    callback.onLoadStatusFail(new Throwable(""));
                } else if (!newsCollections.isEmpty()) {
                    callback.onNewsCollectionStatus(newsCollections.get(0).getCollectionId());
                } else {
                    callback.onNewsCollectionStatus(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onLoadStatusFail(error);
            }
        });
    }

    @Override
    public void getVideoCollectionStatus(long videoId, GetCollectionStatusCallback callback) {

    }

    @Override
    public void getAllCollectionVideos(GetCollectionVideosCallback callback) {

    }

    @Override
    public void cancelCollectVideo(long vid, CancelCollectNewsCallback callback) {

    }

    @Override
    public void cancelCollectNews(Long newsId, CancelCollectNewsCallback callback) {
        NewsCollectionDao newsCollectionDao = mDaoSession.getNewsCollectionDao();
        // Matches on the news id alone, whatever the type, and deletes only the first matching
        // row. The delete runs inside this callback on the main thread.
        newsCollectionDao.queryBuilder().where(NewsCollectionDao.Properties.NewsId.eq(newsId)).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<List<NewsCollection>>() {
            @Override
            public void onSuccess(List<NewsCollection> newsCollections) {
                if (newsCollections != null && !newsCollections.isEmpty()) {
                    newsCollectionDao.delete(newsCollections.get(0));
                    callback.onCancelCollectSuccess();
                } else {
                    // No matching row is reported as a failed cancel.
                    callback.onCancelCollectFail(new Throwable("取消收藏失败"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onCancelCollectFail(error);
            }
        });
    }
}
