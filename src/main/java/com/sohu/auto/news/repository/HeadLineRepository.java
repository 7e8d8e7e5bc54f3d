/*
 * Fetches one headline's detail with the current session's auth token and converts the server's
 * HomeFeedModelV4 payload into an MBlog before the lifecycle-bound Rx configuration from the
 * superclass is applied.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.net.NewsAPI;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class HeadLineRepository extends CommentRespository {
    public HeadLineRepository(RxLifecycleBinder lifecycleBinder) {
        super(lifecycleBinder);
    }

    /**
     * The token is read from Session at call time, not supplied by the caller, and the mapping
     * runs before defaultRxConfig is composed.
     */
    public Observable<Response<MBlog>> loadHeadLineInfo(long mBlogId) {
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).getDetail(Session.getInstance().getAuthToken(), mBlogId).map(HomeFeedModelMapToMBlog()).compose(defaultRxConfig());
    }

    /**
     * Keeps the HTTP envelope: a success is rebuilt around the converted body with the original
     * raw response, while an error keeps its status code and error body and skips conversion.
     */
    public Func1<Response<HomeFeedModelV4>, Response<MBlog>> HomeFeedModelMapToMBlog() {
        return new Func1<Response<HomeFeedModelV4>, Response<MBlog>>() {
            @Override
            public Response<MBlog> call(Response<HomeFeedModelV4> mBlogResponse) {
                Response<MBlog> response;
                if (mBlogResponse.isSuccessful()) {
                    HomeFeedModelV4 source = mBlogResponse.body();
                    response = Response.success(source.convertToMBlog(), mBlogResponse.raw());
                } else {
                    response = Response.error(mBlogResponse.code(), mBlogResponse.errorBody());
                }
                return response;
            }
        };
    }
}
