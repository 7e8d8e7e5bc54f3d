/*
 * Defines the asynchronous contract for home-screen data: every loader returns void and reports
 * its result through the callback object passed in, and each callback pairs a success method with
 * a failure method. The callback types for topic feeds, merged feeds and the daily paper have no
 * loader here; extra methods of HomeRepository, the implementation, use them.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.news.entity.DailyPaper;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.MenuResponse;
import com.sohu.auto.news.entity.SpecialTopicDetailModel;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.entity.home.BannerModel;
import com.sohu.auto.news.entity.home.HomePicTabModel;
import com.sohu.auto.news.entity.home.HomeRecommendModel;
import com.sohu.auto.news.entity.news.NewsDetailInfo;
import com.sohu.auto.news.entity.news.VideoDetailModel;

import java.util.List;

public interface HomeDataSource {

    interface GetTopicFeedCallback {
        void onLoadTopicFeedsSuccess(List<HotTopicModel> homeFeedModels);

        void onLoadTopicFeedsFail(Throwable t);
    }

    public interface GetMenusCallback {
        void onLoadMenusSuccess(MenuResponse menuResponse);

        void onLoadMenusFail(Throwable t);
    }

    public interface GetPicFeedCallback {
        void onLoadPicFeedSuccess(List<HomePicTabModel> picTabModels);

        /**
         * t can be null, because HomeRepository passes null when the server replies with a
         * non-zero code or a null result.
         */
        void onLoadPicFeedFail(Throwable t);
    }

    public interface GetBannersCallback {
        void onLoadBannersSuccess(List<BannerModel> bannerModels);

        void onLoadBannersFail(Throwable t);
    }

    public interface GetRecommendFeedsCallback {
        void onLoadFeedsSuccess(HomeRecommendModel feedModels);

        void onLoadFeedsFail(Throwable t);
    }

    /**
     * Receives several partial results from one merged request: authors and topics are delivered
     * separately as they arrive, onLoadComplete ends the load and may carry a null model, and
     * failure brings a NetError instead of a Throwable.
     */
    public interface GetRecommendMergeFeedsCallback {
        void onLoadComplete(HomeRecommendModel feeds);

        void onLoadFeedsFail(NetError error);

        void onLoadRecommendAuthorSuccess(List<WatchItemModel> mAuthors);

        void onLoadTopicFeedsSuccess(List<HotTopicModel> hotTopicModels);
    }

    public interface GetTopicDetailCallback {
        void onTopicSuccess(SpecialTopicDetailModel t);

        void onTopicFail(Throwable t);
    }

    public interface GetNewsDetailCallback {
        void onGetNewsDetailSuccess(NewsDetailInfo t);

        void onGetNewsDetailFail(Throwable t);
    }

    public interface GetVideoDetailCallback {
        void onGetVideoDetailSuccess(VideoDetailModel t);

        void onGetVideoDetailFail(Throwable t);
    }

    public interface GetDailyPaperCallback {
        void onLoadDailyPaperSuccess(List<DailyPaper> response);

        void onLoadDailyPaperFail(Throwable t);
    }

    void getRecommendFeeds(String authToken, String categoryId, String pageScene, int pageIndex, GetRecommendFeedsCallback cb);

    void getPicCarFeeds(long groupId, GetPicFeedCallback cb);

    void getPicFeedsByCategory(int startIndex, int categoryId, GetPicFeedCallback cb);

    void getMenus(GetMenusCallback cb);

    /**
     * cityCode is boxed and may be null; it is forwarded to the server unchanged.
     */
    void getBanners(Integer cityCode, String pageScene, GetBannersCallback cb);

    void getTopicDetail(String topicId, GetTopicDetailCallback cb);

    void loadNewsDetail(long id, GetNewsDetailCallback cb);

    void loadVideoDetail(long id, GetVideoDetailCallback cb);
}
