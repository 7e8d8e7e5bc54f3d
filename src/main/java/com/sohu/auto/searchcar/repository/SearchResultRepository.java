/*
 * Gathers the requests for the search-result page. Each of the five methods forwards its arguments
 * to SearchAPI or SearchCarAPI and returns the Observable after defaultRxConfig, leaving
 * subscription to the caller. The combined, news and video searches also send the session's auth
 * token, read when the method is called; the car-type and hot-word requests send no token.
 */
package com.sohu.auto.searchcar.repository;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.searchcar.entity.SearchMultipleEntity;
import com.sohu.auto.searchcar.net.SearchAPI;
import com.sohu.auto.searchcar.net.SearchCarAPI;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

/**
 * 搜索结果页
 *
 */
public class SearchResultRepository extends BaseRepository {

    public SearchResultRepository(RxLifecycleBinder rxLifecycleBinder) {
        super(rxLifecycleBinder);
    }

    public Observable<Response<SearchMultipleEntity>> getSearchMultiple(String keyword) {

        // The token is fetched from Session on every call, so a login or logout takes effect on
        // the next search.
        return SearchCarAPI.getInstance()
                           .getMultiple(Session.getInstance().getAuthToken(), keyword)
                           .compose(defaultRxConfig());
    }

    public Observable<Response<List<HomeFeedModelV4>>> getSearchNews(String keyword, int pageNo, String timestamp) {

        return SearchCarAPI.getInstance()
                           .getSearchNews(Session.getInstance().getAuthToken(), keyword, pageNo, timestamp)
                           .compose(defaultRxConfig());
    }

    public Observable<Response<List<HomeFeedModelV4>>> getVideos(String keyword, int page, int pageSize, String timestamp) {

        return SearchCarAPI.getInstance()
                           .getSearchResultVideos(Session.getInstance().getAuthToken(), keyword, page, pageSize, timestamp)
                           .compose(defaultRxConfig());
    }

    /**
     * Only the keyword is sent here, with no auth token or paging values.
     */
    public Observable<Response<List<HomeFeedModelV4>>> getCarTypes(String keyword) {

        return SearchCarAPI.getInstance()
                           .getSearchResultCarTypes(keyword)
                           .compose(defaultRxConfig());
    }

    public Observable<Response<List<String>>> getHotWords() {

        // Unlike SearchRepository.getHotWords, this returns the raw Response without replacing a
        // null list, so the caller must handle null.
        return SearchAPI.getInstance().getHotWords().compose(defaultRxConfig());
    }
}
