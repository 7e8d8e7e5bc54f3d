/*
 * Declares Retrofit service interfaces for news, comments, picture galleries, headline posts,
 * author pages and photo upload, each bound to its own base endpoint taken from DebugConfig.
 * getInstance maps a requested interface class to one shared service object. Each holder class
 * creates its service through ServiceFactory.createService when the holder is first initialized.
 * Every endpoint returns an RxJava Observable wrapping a Retrofit Response, so callers read the
 * HTTP status and body themselves. Calls that act for a signed-in user pass the user's token in
 * the X-SA-AUTH request header.
 */
package com.sohu.auto.news.net;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.entity.AppConfig;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.mission.MissionRequest;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.ServiceFactory;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.comment.CommentRequestParam;
import com.sohu.auto.news.entity.AuthorNews.AuthorInfo;
import com.sohu.auto.news.entity.AuthorNews.AuthorNews;
import com.sohu.auto.news.entity.AuthorNews.AuthorNewsDetail;
import com.sohu.auto.news.entity.ConfigResponse;
import com.sohu.auto.news.entity.DailyPaper;
import com.sohu.auto.news.entity.HeadLinePictureModel;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.Media;
import com.sohu.auto.news.entity.ParsingLinkResponse;
import com.sohu.auto.news.entity.PicResponse;
import com.sohu.auto.news.entity.SpecialTopicDetailModel;
import com.sohu.auto.news.entity.TopicDetailModel;
import com.sohu.auto.news.entity.TopicToken;
import com.sohu.auto.news.entity.comment.CommentDetailModel;
import com.sohu.auto.news.entity.home.BannerModel;
import com.sohu.auto.news.entity.home.DynamicTabModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.news.entity.home.PicDetailResponse;
import com.sohu.auto.news.entity.news.AtlasImage;
import com.sohu.auto.news.entity.news.CollectionVideoModel;
import com.sohu.auto.news.entity.news.DetailTopicInfoModel;
import com.sohu.auto.news.entity.news.News;
import com.sohu.auto.news.entity.news.NewsDetailAdModel;
import com.sohu.auto.news.entity.news.NewsDetailInfo;
import com.sohu.auto.news.entity.news.NewsDetailTemplate;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.entity.news.RelativeCarTypeModel;
import com.sohu.auto.news.entity.news.VideoDetailModel;
import com.sohu.auto.news.entity.news.VideoDetailRelatedModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Static access point for the service singletons; the interfaces below only describe requests, and
 * the objects that perform them come from the holders.
 */
public class NewsAPI {

    /**
     * Private so the class is used only through its static members and nested interfaces.
     */
    private NewsAPI() {
    }

    /**
     * Returns the shared service for one of the six interface classes, cast unchecked to the
     * caller's type. Touching a holder's INSTANCE field here is what first builds that service.
     */
    public static <T> T getInstance(Class<T> classz) {
        // Compares Class objects by identity, top to bottom. For example, passing CommentApi.class
        // fails the NewsApi and PicApi tests, then matches and yields CommentHolder.INSTANCE. Any
        // class not listed falls through to the NewsApi instance.
        return classz == NewsApi.class
                ? (T) NewsHolder.INSTANCE
                : classz == PicApi.class
                ? (T) PicHolder.INSTANCE
                : classz == HeadLineApi.class
                ? (T) HeadLineHolder.INSTANCE
                : classz == CommentApi.class
                ? (T) CommentHolder.INSTANCE
                : classz == AuthorApi.class
                ? (T) AuthorHolder.INSTANCE
                : classz == PhotoApi.class
                ? (T) PhotoHolder.INSTANCE
                : (T) NewsHolder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: the JVM initializes this class on first access of INSTANCE,
     * so the service is created once, even when several threads call getInstance together.
     */
    private static class NewsHolder {
        /**
         * NewsApi requests are resolved against the INDEX_AD_ENDPOINT base URL.
         */
        static NewsApi INSTANCE = ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, NewsApi.class);
    }

    /**
     * Same holder pattern, with a separate base URL for the gallery endpoints.
     */
    private static class PicHolder {
        /**
         * PicApi paths are relative to NEWS_EXTRACTMODEL.
         */
        static PicApi INSTANCE = ServiceFactory.createService(DebugConfig.NEWS_EXTRACTMODEL, PicApi.class);
    }

    /**
     * Holder for the headline post service, created on first access.
     */
    private static class HeadLineHolder {
        /**
         * HeadLineApi paths are relative to HEADLINE_API.
         */
        static HeadLineApi INSTANCE = ServiceFactory.createService(DebugConfig.HEADLINE_API, HeadLineApi.class);
    }

    /**
     * Package-private, unlike the first three holders, so other classes in this package can reach
     * the instance without going through getInstance.
     */
    static class CommentHolder {
        /**
         * CommentApi paths are relative to COMMENT_API.
         */
        static CommentApi INSTANCE = ServiceFactory.createService(DebugConfig.COMMENT_API, CommentApi.class);
    }

    /**
     * Package-private holder for the author service.
     */
    static class AuthorHolder {
        /**
         * AuthorApi paths are relative to AUTHOR_DETAIL.
         */
        static AuthorApi INSTANCE = ServiceFactory.createService(DebugConfig.AUTHOR_DETAIL, AuthorApi.class);
    }

    /**
     * Package-private holder for the upload service.
     */
    static class PhotoHolder {
        /**
         * PhotoApi paths are relative to HEADLINE_PHOTO.
         */
        static PhotoApi INSTANCE = ServiceFactory.createService(DebugConfig.HEADLINE_PHOTO, PhotoApi.class);
    }

    /**
     * 新闻接口
     */
    public interface NewsApi {

        /**
         * 获取新闻图集
         */
        @GET("news/pics/{news_id}")
        Observable<Response<List<AtlasImage>>> getAtlasByNewsId(@Path("news_id") Long newsId);

        /**
         * 获取新闻
         */
        @GET("news/{news_id}/info")
        Observable<Response<News>> getNewsById(@Path("news_id") Long newsId);

        /**
         * 获取文章详情页配置
         */
        @GET("config/tpl")
        Observable<Response<NewsDetailTemplate>> getNewsDetailTemplate();

        /**
         * Checks whether the signed-in user has favourited a news item. The body type is Void, so
         * the answer can only come from the status code and headers of the Response.
         */
        @GET("favorited/news/{newsId}")
        Observable<Response<Void>> getNewsCollectionStatus(@Header("X-SA-AUTH") String token, @Path("newsId") Long newsId);

        /**
         * 获取收藏新闻
         */
        @GET("favorites/news")
        Observable<Response<List<News>>> getCollectionNews(@Header("X-SA-AUTH") String token, @Query("page") Integer page, @Query("count") Integer count);

        /**
         * 阅读新闻任务
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/article")
        Observable<Response<MissionResponse>> requestArticleMission(@Header("X-SA-AUTH") String token, @Body MissionRequest request);


        /**
         * 推送任务
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/push")
        Observable<Response<MissionResponse>> requestReadPushMission(@Header("X-SA-AUTH") String token, @Body MissionRequest request);

        /**
         * 阅读视频任务
         */
        @Headers("Content-Type: application/json")
        @POST("usertasks/video")
        Observable<Response<MissionResponse>> requestVideoMission(@Header("X-SA-AUTH") String token, @Body MissionRequest request);

        /**
         * 获取新闻详情
         */
        @GET("news/{newsId}/detail")
        Observable<Response<NewsDetailInfo>> getNewsDetailInfoById(@Path("newsId") Long newsId);

        /**
         * 获取视频详情
         */
        @GET("videos/{videoId}/detail")
        Observable<Response<VideoDetailModel>> getVideoDetailById(@Path("videoId") Long videoId);

        /**
         * 获取相关推荐文章
         */
        @GET("articles/{id}/related")
        Observable<Response<List<RecommendArticleModel>>> getRecommendArticle(@Path("id") Long params);

        /**
         * 获取新闻相关车型
         */
        @GET("articles/{id}/models")
        Observable<Response<List<RelativeCarTypeModel>>> getRelativeCarTypes(@Path("id") Long newsId);


        /**
         * Removes a news item from the user's favourites. Success or failure shows only in the
         * Response status, because no body is parsed.
         */
        @DELETE("favorites/news/{news_id}")
        Observable<Response<Void>> cancelCollectNews(@Header("X-SA-AUTH") String token, @Path("news_id") Long newsId);


        /**
         * Same status check as for news, but for videos. The argument named newsId fills the
         * videoId path segment.
         */
        @GET("favorited/videos/{videoId}")
        Observable<Response<Void>> getVideoCollectionStatus(@Header("X-SA-AUTH") String token, @Path("videoId") Long newsId);


        /**
         * Takes a primitive long, so a video id must always be supplied. The boxed Long versions
         * elsewhere allow a null id.
         */
        @DELETE("favorites/videos/{videoId}")
        Observable<Response<Void>> cancelCollectVideo(@Header("X-SA-AUTH") String token, @Path("videoId") long videoId);


        /**
         * Lists favourited videos one page at a time. Retrofit leaves out a query parameter whose
         * value is null, so null page or count omits it from the URL.
         */
        @GET("favorites/videos")
        Observable<Response<List<CollectionVideoModel>>> getCollectionVideos(@Header("X-SA-AUTH") String token, @Query("page") Integer page, @Query("count") Integer count);


        /**
         * Loads a media account's timeline in size items per request. max_time is a boxed Long, so
         * passing null drops it from the URL, while size is always sent.
         */
        @GET("mediahome/{media_id}/timeline")
        Observable<Response<HomeRecommendModel>> getMediaHomeFeed(@Header("X-SA-AUTH") String token, @Path("media_id") long id, @Query("max_time") Long maxTime, @Query("size") int size);

        /**
         * Fetches the media account's profile without the X-SA-AUTH header, so it does not depend
         * on a signed-in user.
         */
        @GET("mediahome/{media_id}")
        Observable<Response<Media>> getMediaUserInfo(@Path("media_id") long id);


        /**
         * 获取热门话题
         */
        @GET("topic/apiV2/topics")
        Observable<Response<List<HotTopicModel>>> loadHotTopics();

        /**
         * 获取话题详情
         */
        @GET("topic/apiV2/topics/{topicId}")
        Observable<Response<TopicDetailModel>> loadTopicDetail(@Path("topicId") long topicId, @Query("cityCode") String cityCode, @Header("X-SA-AUTH") String token);

        /**
         * 投票
         */
        @POST("topic/apiV2/votes/{optionId}")
        Observable<Response<TopicToken>> vote(@Path("optionId") int optionId, @Query("cancel") boolean cancel, @Header("X-SA-AUTH") String token);

        /**
         * 首页新闻模块-每日必读接口
         */
        @GET("articles/dailynews")
        Observable<Response<List<DailyPaper>>> getDailyPaper();

        /**
         * 首页新闻模块-轮播图接口
         */
        @GET("banners/live")
        Observable<Response<List<BannerModel>>> getBanners(@Query("platform") Integer plat, @Query("channel") String channelId);

        /**
         * 首页模块-新闻信息流接口
         */
        @GET("feeds/v4")
        Observable<Response<HomeRecommendModel>> getRecommendFeeds(@Header("X-SA-AUTH") String token,
                                                                   @Query("channel") String categoryId, @Query("cursor") String cursor,
                                                                   @Query("pull_direction") String type, @Query("page") int page,
                                                                   @Query("wifi") int isWifi);

        /**
         * Category feed paged by ids. Either since_id or max_id may be null, and Retrofit then
         * omits that parameter; categoryId is required in the path.
         */
        @GET("feeds/category/{categoryId}")
        Observable<Response<List<HomeFeedModelV4>>> getCategoryFeeds(@Path("categoryId") int categoryId, @Query("since_id") Long sinceId, @Query("max_id") Long maxId);

        /**
         * Same id-based paging as the category feed, without a category.
         */
        @GET("feeds/original")
        Observable<Response<List<HomeFeedModelV4>>> getOriginalFeeds(@Query("since_id") Long sinceId, @Query("max_id") Long maxId);

        /**
         * Feed of followed accounts. size is always sent, and max_time is dropped from the query
         * when null.
         */
        @GET("follow_feed/timeline")
        Observable<Response<HomeRecommendModel>> getWatchedFollowFeed(@Header("X-SA-AUTH") String token, @Query("size") int size, @Query("max_time") Long max_time);

        /**
         * Asks for the count of new items in the follow feed. With a Void body, any value must be
         * read from the raw Response, such as its headers, rather than from a parsed object.
         */
        @GET("follow_feed/newcount")
        Observable<Response<Void>> getFollowFeedNewCount(@Header("X-SA-AUTH") String token);

        /**
         * 搜索页热搜词接口
         */
        @GET("search/hotwords/")
        Observable<Response<List<String>>> getHotWords();

        /**
         * 获取菜单配置
         */
        @GET("config/app?v=2")
        Observable<Response<ConfigResponse>> getMenus();


        /**
         * 获取首页动态标签页
         */
        @GET("feeds/tabs")
        Observable<Response<List<DynamicTabModel>>> getDynamicTabs();

        /**
         * 添加文章收藏
         */
        @Headers("Content-type:application/json")
        @POST("favorites")
        Observable<Response<Void>> collectNews(@Header("X-SA-AUTH") String token, @Body Map<String, String> params);

        /**
         * 首页专题推荐
         */
        @GET("specials/active")
        Observable<Response<List<HomeFeedModelV4>>> getSpecialHomeTopics(@Query("page") Integer page, @Query("count") Integer count);

        /**
         * 获取专题详情
         */
        @GET("specials/{topicId}")
        Observable<Response<SpecialTopicDetailModel>> getSpecialTopicDetail(@Path("topicId") String topicId);


        /**
         * 相关视频
         */
        @GET("videos/related")
        Observable<Response<List<VideoDetailRelatedModel>>> getRelatedMedia(@Query("id") int videoId, @Query("cateCode") int cateCode);

        /**
         * 热门话题
         */
        @GET("topic/apiV2/topics")
        Observable<Response<List<HotTopicModel>>> getTabTopics(@Query("size") int size, @Query("maxRank") Integer maxRank, @Query("minRank") Integer minRank);

        /**
         * Hits the same config/app path as getMenus, but without the v=2 query, and parses the
         * result into AppConfig instead of ConfigResponse.
         */
        @GET("config/app")
        Observable<Response<AppConfig>> getAppConfig();

        /**
         * All three parameters are primitive ints, so each request always carries app, platform
         * and position.
         */
        @GET("ads/feeds/current")
        Observable<Response<List<NewsDetailAdModel>>> getAdvertise(@Query("app") int appId, @Query("platform") int platform, @Query("position") int position);
    }

    /**
     * Author endpoints under media/public-api. Each call carries appKey, time and sign query
     * parameters, and the caller must supply all three values. They are passed through here
     * unchanged.
     */
    public interface AuthorApi {

        /**
         * 根据作者id获取作者基本信息
         */
        @GET("media/public-api/authors/{author_id}")
        Observable<Response<AuthorInfo>> getAuthorInfoById(@Path("author_id") int authorId, @Query("appKey") String token, @Query("time") Long time, @Query("sign") String sign);


        /**
         * 根据作者id获取该作者的文章列表
         */
        @GET("media/public-api/authors/{author_id}/articles")
        Observable<Response<List<AuthorNews>>> getAuthorNews(@Path("author_id") int authorId, @Query("page") int page, @Query("size") int size, @Query("appKey") String token, @Query("time") Long time, @Query("sign") String sign);

        /**
         * 根据文章id获取文章详情
         */
        @GET("media/public-api/authors/{author_id}/articles/{article_id}")
        Observable<Response<AuthorNewsDetail>> getAuthorNewsDetailById(@Path("author_id") int authorId, @Path("article_id") Long articleId, @Query("appKey") String token, @Query("time") Long time, @Query("sign") String sign);

    }

    /**
     * Comment and like endpoints. getArticleTopicInfo takes topic ids as varargs; Retrofit repeats
     * the query key for each array element, so ids 1 and 2 become topic_ids=1&topic_ids=2. The
     * like calls are form-encoded POSTs whose cancel field chooses between adding and removing a
     * like.
     */
    public interface CommentApi {
        /**
         * 根据topicId获取文章topic状态
         */
        @GET("topics")
        Observable<Response<List<DetailTopicInfoModel>>> getArticleTopicInfo(@Query("client_id") long clientId, @Query("user_id") long userId, @Query("topic_ids") long... ids);

        /**
         * 获取指定评论的二级评论
         */
        @GET("replies/{reply_id}/sub_replies")

        Observable<Response<List<Comment>>> getSubReplies(@Header("X-SA-AUTH")String authToken,
                                                          @Path("reply_id") Long replyId,
                                                          @Query("start") Integer start,
                                                          @Query("limit") Integer limit);
        /**
         * 获取评论列表
         */
        @GET("replies")

        Observable<Response<CommentListResponse>> getReplyList(@Header("X-SA-AUTH") String authToken,
                                                               @Query("start") Integer start,
                                                               @Query("limit") Integer limit,
                                                               @Query("client_id") Integer clientId,
                                                               @Query("topic_id") Long topicId,
                                                               @Query("max_subreply_num") Integer maxSubReplyNum,
                                                               @Query("show_total_size") Boolean showTotalSize,
                                                               @Query("show_agree_count") Boolean showAgreeCount);

        /**
         * Deletes one reply. Unlike the other delete calls in this class, it parses the response
         * body as a Boolean.
         */
        @DELETE("replies/{reply_id}")
        Observable<Response<Boolean>> deleteComment(@Header("X-SA-AUTH") String token,
                                                    @Path("reply_id") Long replyId);

        /**
         * 发表评论
         */
        @POST("replies")

        Observable<Response<Comment>> sendComment(@Header("X-SA-AUTH") String authToken,
                                                  @Body CommentRequestParam param);
        /**
         * 点赞一级评论
         */
        @FormUrlEncoded
        @POST("reply_agree")
        Observable<Response<Void>> commentZan(@Header("X-SA-AUTH") String authToken,
                                              @Field("reply_id") Long replyId,
                                              @Field("cancel") boolean cancelZan);

        /**
         * 获取评论详情
         */
        @GET("replies/detail_page")
        Observable<Response<CommentDetailModel>> getCommentDetail(@Header("X-SA-AUTH") String authToken,
                                                                  @Query("reply_id") Long id,
                                                                  @Query("limit") Integer limit);
        /**
         * 点赞专题
         */
        @FormUrlEncoded
        @POST("topic_agree")
        Observable<Response<Void>> topicZan(@Header("X-SA-AUTH") String authToken,
                                            @Field("client_id") Integer clientId,
                                            @Field("topic_id") Long topicId,
                                            @Field("cancel") boolean cancelZan);

    }

    /**
     * Gallery endpoints. getPicsByCategoryId pages by start and limit. getPics pages from the last
     * group id seen, and getPicDetailCar loads the pictures of one group.
     */
    public interface PicApi {

        /**
         * 按分类获取图集列表
         */
        @GET("api/photo/picgroup/list")
        Observable<Response<PicResponse>> getPicsByCategoryId(@Query("start") int start, @Query("categoryId") int category, @Query("limit") int limit);

        /**
         * 获取按更新时间排序图集列表
         */
        @GET("api/photo/picgroup/listOrderByUpdateTime.json")
        Observable<Response<PicResponse>> getPics(@Query("lastGroupId") long lastGroupId);

        /**
         * 获取组图详情
         */
        @GET("api/photo/pic/list")
        Observable<Response<PicDetailResponse>> getPicDetailCar(@Query("groupId") long groupId, @Query("categoryId") int categoryId);
    }

    /**
     * Endpoints for short headline posts: timelines, single posts, deletion, link parsing and
     * publishing.
     */
    public interface HeadLineApi {

        /**
         * Timeline window bounded by max_hot_time and min_hot_time. A null bound is left out of
         * the query, so one side can stay open. For example, passing only mMaxHotTime asks for
         * older items below that value.
         */
        @GET("mblogs/timeline")
        Observable<Response<List<HomeFeedModelV4>>> getTimeLine(@Header("X-SA-AUTH") String token, @Query("size") int size, @Query("max_hot_time") Long mMaxHotTime,
                                                                @Query("min_hot_time") Long mMinHotTime);


        /**
         * Same windowed paging as getTimeLine, restricted to followed accounts.
         */
        @GET("mblogs/follow_timeline")
        Observable<Response<List<HomeFeedModelV4>>> getFollowTimeLine(@Header("X-SA-AUTH") String token, @Query("size") int size, @Query("max_hot_time") Long mMaxHotTime,
                                                                      @Query("min_hot_time") Long mMinHotTime);

        /**
         * 获取单条头条详情
         */
        @GET("mblogs/{mBlogId}")
        Observable<Response<HomeFeedModelV4>> getDetail(@Header("X-SA-AUTH") String token, @Path("mBlogId") long mBlogId);


        /**
         * 删除头条
         */
        @DELETE("mblogs/{mblogId}")
        Observable<Response<Void>> delete(@Header("X-SA-AUTH") String token, @Path("mblogId") Long mBlogId);

        /**
         * 获取用户信息
         */
        @GET("mblogs/media/stat/mblog_comment")
        Observable<Response<Media>> getUserInfo(@Query("mediaId") long mediaId);


        /**
         * Posts owned by one media account. mediaId, from, page and size are primitives and are
         * always sent together.
         */
        @GET("mblogs/owner_timeline")
        Observable<Response<List<HomeFeedModelV4>>> getUserHeadLineList(@Header("X-SA-AUTH") String token, @Query("mediaId") long mediaId, @Query("from") int from, @Query("page") int page, @Query("size") int size);


        /**
         * 解析用户头条中的文章链接
         */
        @FormUrlEncoded
        @POST("mblogs/links")
        Observable<Response<ParsingLinkResponse>> parseLinkResult(@Field("url") String url);


        /**
         * Publishes a post as a form-encoded body built from the map's entries. Retrofit rejects a
         * null map, key or value with an exception. It turns the other values into text through
         * its converters, which by default means toString.
         */
        @FormUrlEncoded
        @POST("mblogs")
        Observable<Response<Void>> publishHeadLine(@Header("X-SA-AUTH") String token, @FieldMap HashMap<String, Object> params);
    }

    public interface PhotoApi {

        /**
         * 图片上传接口
         */
        @Multipart
        @POST("api/photos")
        Observable<Response<HeadLinePictureModel>> uploadImg(@Header("X-SA-AUTH") String token, @Part("client_id") RequestBody clientId, @Part MultipartBody.Part params);
    }
}
