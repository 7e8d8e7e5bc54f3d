/*
 * Wraps the headline and self-media endpoints of NewsAPI as Observables of Retrofit Responses,
 * each composed with the lifecycle-bound defaultRxConfig inherited from BaseRepository. Endpoints
 * that return HomeFeedModelV4 lists are mapped to MBlog lists before that configuration is
 * applied, and the mapping keeps the HTTP status and raw response. Paged headline lists use a
 * fixed page size, while the feed methods at the end take a size from the caller.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.news.entity.HeadLinePictureModel;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.Media;
import com.sohu.auto.news.entity.ParsingLinkResponse;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.news.net.NewsAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class MBlogRepository extends BaseRepository {
    /**
     * Page size for getUserHeadLineList, getFollowTimeLine and getTimeLine; the media feed methods
     * take their own size instead.
     */
    public static final int HEAD_LINE_PAGE_SIZE = 10;

    public MBlogRepository(RxLifecycleBinder lifecycleBinder) {
        super(lifecycleBinder);
    }


    /**
     * All four arguments are forwarded unchanged, and the response carries no body.
     */
    public Observable<Response<Void>> topicZan(String token, int clientID, long mBlogID, boolean zan) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class).topicZan(token, clientID, mBlogID, zan).compose(defaultRxConfig());
    }

    public Observable<Response<Media>> getUserHeadLineInfo(long userID) {
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).getUserInfo(userID).compose(defaultRxConfig());
    }

    public Observable<Response<List<MBlog>>> getUserHeadLineList(String token, long userID, int page) {
        // DebugConfig.HEAD_LINE_FROM is sent as a fixed source value; page comes from the caller
        // and the size is HEAD_LINE_PAGE_SIZE.
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).getUserHeadLineList(token, userID, DebugConfig.HEAD_LINE_FROM, page, HEAD_LINE_PAGE_SIZE).map(convertHomeFeedModel2MBlogForList()).compose(defaultRxConfig());
    }

    public Observable<Response<Void>> deleteHeadLine(String token, Long mBlogId) {
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).delete(token, mBlogId).compose(defaultRxConfig());
    }

    public Observable<Response<HeadLinePictureModel>> uploadImg(String token, File file) {
        // The file travels as a form part named "file" carrying its own name, and the text field
        // alongside it holds a fixed bucket value sent as its decimal string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody bucket = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(10002));
        return NewsAPI.getInstance(NewsAPI.PhotoApi.class).uploadImg(token, bucket, body).compose(defaultRxConfig());
    }

    public Observable<Response<Void>> publishHeadLine(HashMap map) {
        // Unlike deleteHeadLine, the token is read from Session rather than passed in, and the raw
        // map is sent as given.
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).publishHeadLine(Session.getInstance().getAuthToken(), map).compose(defaultRxConfig());
    }

    public Observable<Response<List<MBlog>>> getFollowTimeLine(String token, Long maxTime, Long minTime) {
        // maxTime and minTime are boxed, so either can be null; they are forwarded unchanged with
        // the fixed page size.
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).getFollowTimeLine(token, HEAD_LINE_PAGE_SIZE, maxTime, minTime).map(convertHomeFeedModel2MBlogForList()).compose(defaultRxConfig());
    }

    public Observable<Response<List<MBlog>>> getTimeLine(String token, Long maxTime, Long minTime) {
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).getTimeLine(token, HEAD_LINE_PAGE_SIZE, maxTime, minTime).map(convertHomeFeedModel2MBlogForList()).compose(defaultRxConfig());
    }

    public Observable<Response<ParsingLinkResponse>> parseLinkResult(String url) {
        return NewsAPI.getInstance(NewsAPI.HeadLineApi.class).parseLinkResult(url).compose(defaultRxConfig());
    }

    /**
     * 观察者、大家关注的自媒体文章
     */
    public Observable<Response<HomeRecommendModel>> getWatchedFollowFeed(String token, int size, Long maxTime) {
        // Here size and maxTime come from the caller, unlike in the headline lists above, and
        // maxTime may be null.
        return NewsAPI.getInstance(NewsAPI.NewsApi.class).getWatchedFollowFeed(token, size, maxTime).compose(defaultRxConfig());
    }

    /**
     * 人单页列表
     */
    public Observable<Response<HomeRecommendModel>> getMediaHomeFeed(String token, long from, Long maxTime, int size) {
        return NewsAPI.getInstance(NewsAPI.NewsApi.class).getMediaHomeFeed(token, from, maxTime, size).compose(defaultRxConfig());
    }

    /**
     * 人单页接口
     *
     * @param from id
     */
    public Observable<Response<Media>> getMediaUserInfo(long from) {
        return NewsAPI.getInstance(NewsAPI.NewsApi.class).getMediaUserInfo(from).compose(defaultRxConfig());
    }

    /**
     * Same conversion as HeadLineRepository's mapper: a successful response is rebuilt around the
     * MBlog with the original raw response, and an error keeps its code and error body.
     */
    public Func1<Response<HomeFeedModelV4>, Response<MBlog>> convertHomeFeedModel2MBlog() {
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

    /**
     * Converts each element in order into a new ArrayList, so an empty body gives an empty
     * successful list. Error responses skip conversion and keep their code and error body.
     */
    public Func1<Response<List<HomeFeedModelV4>>, Response<List<MBlog>>> convertHomeFeedModel2MBlogForList() {
        return new Func1<Response<List<HomeFeedModelV4>>, Response<List<MBlog>>>() {
            @Override
            public Response<List<MBlog>> call(Response<List<HomeFeedModelV4>> mBlogResponse) {
                Response<List<MBlog>> response;
                if (mBlogResponse.isSuccessful()) {
                    List<MBlog> result = new ArrayList<MBlog>();
                    List<HomeFeedModelV4> sourceList = mBlogResponse.body();
                    // A successful response is expected to have a non-null body, because the loop
                    // dereferences it directly.
                    for (HomeFeedModelV4 source : sourceList) {
                        result.add(source.convertToMBlog());
                    }
                    response = Response.success(result, mBlogResponse.raw());
                } else {
                    response = Response.error(mBlogResponse.code(), mBlogResponse.errorBody());
                }
                return response;
            }
        };
    }
}
