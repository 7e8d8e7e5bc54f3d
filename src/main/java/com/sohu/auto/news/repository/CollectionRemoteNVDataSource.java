/*
 * Talks to the collection endpoints of NewsAPI.NewsApi on behalf of the current Session. Each
 * public method builds a request Observable with the auth token and runs it through call, which
 * does the network work on the io scheduler and delivers the answer on the Android main thread.
 * The answer is then turned into exactly one callback: non-2xx codes become a Throwable carrying
 * the code, and transport errors go to the same failure method. Both list calls fetch only page 1
 * of PAGE_SIZE items.
 */
package com.sohu.auto.news.repository;

import android.content.Context;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.entity.news.CollectionVideoModel;
import com.sohu.auto.news.entity.news.News;
import com.sohu.auto.news.net.NewsAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user's collections on the server (favorites endpoints of NewsAPI.NewsApi), for the signed-in
 * user of Session. A status answer of 2xx means collected, 404 not collected.
 */
public class CollectionRemoteNVDataSource implements CollectionNVDataSource {

    /**
     * Only the first page is ever requested, so beyond the first 100 items of a list none are
     * loaded.
     */
    private static final int PAGE_SIZE = 100;

    private final Context mContext;

    private CollectionRemoteNVDataSource(Context context) {
        mContext = context;
    }

    /**
     * Returns a new instance on each call; there is no shared singleton.
     */
    public static CollectionRemoteNVDataSource getInstance(Context context) {
        return new CollectionRemoteNVDataSource(context);
    }

    /**
     * Looks the API up on every request rather than holding it in a field.
     */
    private static NewsAPI.NewsApi api() {
        return NewsAPI.getInstance(NewsAPI.NewsApi.class);
    }

    /**
     * Read fresh for each request, so a sign-in or sign-out between calls is picked up; whatever
     * value the session holds is passed on unchanged.
     */
    private static String token() {
        return Session.getInstance().getAuthToken();
    }

    /**
     * Subscribes at once: subscribeOn puts the request on the io scheduler, and observeOn delivers
     * both the response and any error on the main thread, so callbacks can touch views. The
     * subscription is not kept, so a running request cannot be cancelled from here.
     */
    private static <T> void call(Observable<Response<T>> observable, Action1<Response<T>> onResponse,
                                 Action1<Throwable> onError) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResponse, onError);
    }

    private static Throwable failure(Response<?> response) {
        // For example, a 500 answer becomes a Throwable whose message is HTTP 500, which
        // CollectionVideoPresenter passes on to its view.
        return new Throwable("HTTP " + response.code());
    }

    @Override
    public void collectNews(NewsCollection newsCollection, CollectCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Both values are sent as strings in a map under the keys id and type.
        params.put("id", String.valueOf(newsCollection.getNewsId()));
        params.put("type", String.valueOf(newsCollection.getType()));
        call(api().collectNews(token(), params), response -> {
            if (response.isSuccessful()) {
                // The response body is not read; the news id itself is handed back as the
                // collection id.
                callback.collectSuccess(newsCollection.getNewsId());
            } else {
                callback.collectFail(failure(response));
            }
        }, callback::collectFail);
    }

    @Override
    public void getAllCollectionNews(Integer userId, Integer type, GetCollectionNewsCallback callback) {
        // userId and type are not sent; the token identifies the user, and only page 1 of
        // PAGE_SIZE comes back.
        call(api().getCollectionNews(token(), 1, PAGE_SIZE), response -> {
            List<News> news = response.body();
            // A 2xx answer with no body still counts as a failure, so the success callback always
            // receives a non-null list.
            if (response.isSuccessful() && news != null) {
                callback.onLoadCollectionNewsSuccess(news);
            } else {
                callback.onLoadCollectionNewsFail(failure(response));
            }
        }, callback::onLoadCollectionNewsFail);
    }

    @Override
    public void getNewsCollectionStatus(Integer newsType, Long newsId, GetCollectionStatusCallback callback) {
        // Both status calls share status() and differ only in the endpoint they use.
        status(api().getNewsCollectionStatus(token(), newsId), newsId, callback);
    }

    @Override
    public void getVideoCollectionStatus(long videoId, GetCollectionStatusCallback callback) {
        // The long videoId is boxed to a Long for status().
        status(api().getVideoCollectionStatus(token(), videoId), videoId, callback);
    }

    private void status(Observable<Response<Void>> observable, Long id, GetCollectionStatusCallback callback) {
        call(observable, response -> {
            // For example, 200 reports the id as collected, 404 reports null, and 401 or 500 go to
            // onLoadStatusFail.
            if (response.isSuccessful()) {
                callback.onNewsCollectionStatus(id);
            } else if (response.code() == 404) {
                callback.onNewsCollectionStatus(null);
            } else {
                callback.onLoadStatusFail(failure(response));
            }
        }, callback::onLoadStatusFail);
    }

    @Override
    public void getAllCollectionVideos(GetCollectionVideosCallback callback) {
        call(api().getCollectionVideos(token(), 1, PAGE_SIZE), response -> {
            List<CollectionVideoModel> videos = response.body();
            // As with news, a successful answer with no body is treated as a failure.
            if (response.isSuccessful() && videos != null) {
                callback.onLoadCollectionVideosSuccess(videos);
            } else {
                callback.onLoadCollectionVideosFail(failure(response));
            }
        }, callback::onLoadCollectionVideosFail);
    }

    @Override
    public void cancelCollectVideo(long vid, CancelCollectNewsCallback callback) {
        // Both cancels share cancel(), which looks only at the status code.
        cancel(api().cancelCollectVideo(token(), vid), callback);
    }

    @Override
    public void cancelCollectNews(Long newsId, CancelCollectNewsCallback callback) {
        cancel(api().cancelCollectNews(token(), newsId), callback);
    }

    private void cancel(Observable<Response<Void>> observable, CancelCollectNewsCallback callback) {
        call(observable, response -> {
            // Any 2xx code counts as cancelled; the body is never read.
            if (response.isSuccessful()) {
                callback.onCancelCollectSuccess();
            } else {
                callback.onCancelCollectFail(failure(response));
            }
        }, callback::onCancelCollectFail);
    }
}
