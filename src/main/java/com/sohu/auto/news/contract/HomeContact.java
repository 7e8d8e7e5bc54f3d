/*
 * Groups the presenter/view pairs for the home screen's tabs: topic feeds, picture sets, MBlog
 * feeds, the watch tab and recommend/hot. The last three build on MBlogContract's generic pair, so
 * their presenters inherit zan and follow calls and their views inherit the matching update
 * callbacks, typed to MBlog or HomeFeedModelV4. Each tab splits initial load, pull refresh and
 * load-more into separate presenter calls and separate view callbacks.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.HomePicTabModel;
import com.sohu.auto.news.ui.adapter.HomeFeedWatchAdapter;

import java.util.List;

import rx.Observable;

public interface HomeContact {
    /**
     * Paging and refresh take a boxed Integer page, while the initial getFeeds takes none.
     */
    interface TabTopicFeedsPresenter extends BasePresenter {
        void getFeeds();

        void loadMoreFeeds(Integer page);

        void refreshFeeds(Integer page);
    }

    interface TabTopicFeedsView extends BaseView<TabTopicFeedsPresenter> {
        void showFeeds(List<HotTopicModel> modelList);

        void loadMoreFeeds(List<HotTopicModel> modelList);

        void refreshFeeds(List<HotTopicModel> modelList);

        /**
         * Single failure path for every load mode of this tab, carrying the raw Throwable.
         */
        void onError(Throwable e);
    }

    /**
     * 图集调度
     */
    interface PicTabPresenter extends BasePresenter {
        void refreshFeeds();

        /**
         * Takes a start row, while loadMoreFeeds takes no argument.
         */
        void loadFeeds(int startRow);

        void loadMoreFeeds();
    }

    /**
     * 图集
     */
    interface PicTabView extends BaseView<PicTabPresenter> {
        void noMoreFeeds();

        /**
         * Failures arrive as String messages, with one callback for each load mode.
         */
        void getFeedError(String e);

        void pullRefreshError(String e);

        void loadMoreError(String e);

        void showFeeds(List<HomePicTabModel> list);

        void refreshFeeds(List<HomePicTabModel> list);

        void loadMoreNews(List<HomePicTabModel> list);

        void startLoading();

        /**
         * Raw rx Transformer supplied by the view, which a presenter can compose into its
         * Observables to tie them to the view's lifecycle.
         */
        Observable.Transformer bindToLifecycle();
    }

    /**
     * 媒体号
     */
    interface MBlogFeedsPresenter extends MBlogContract.Presenter<MBlog> {
        /**
         * 加载资讯流
         */
        void loadMBlogFeeds();

        /**
         * 加载更多数据
         */
        void loadMoreHeadLine(Long feedPubSuid);

        /**
         * 下拉刷新头条
         */
        void refresh(Long feedPubSuid);
    }

    /**
     * 媒体号
     */

    interface MBlogFeedsView extends MBlogContract.View<MBlogFeedsPresenter, MBlog> {

        void getFeedError(String e);

        void loadFeeds(List<MBlog> list);

        void showFeeds(List<MBlog> list);

        void loadMoreError(String e);

        void noData();

        void pullRefreshError(String s);

        void refreshFeeds(List<MBlog> list);

    }

    /**
     * 推荐的关注
     *
     */
    interface WatchTabPresenter extends MBlogContract.Presenter<MBlog> {

        void loadWatchFeeds();

        void refreshWatchFeeds();

        /**
         * Load-more is keyed by a Long feedPubSuid rather than by a page number.
         */
        void loadMoreWatchFeeds(Long feedPubSuid);

        /**
         * Takes the list position, the item and an int latestMoodSign; the view's updateLike gets
         * a position and an item back.
         */
        void likeNews(int position, HomeFeedModelV4 news, int latestMoodSign);

        /**
         * 检查登录态
         *
         * @return
         */
        boolean checkLogin();

        /**
         * 请求关注推荐列表
         */
        void loadWatchRecommend();

        void loadWatchList();

        void checkWatchList();

        /**
         * Carries the adapter and the animation position along with the item, matching the
         * arguments of the view's updateFollowForce.
         */
        void onAuthorFollowChange(WatchItemModel dataBean, int animatePos, HomeFeedWatchAdapter adapter);
    }

    /**
     * 推荐的关注
     */
    interface WatchTabView extends MBlogContract.View<WatchTabPresenter, MBlog> {
        void loadWatchFeeds(List<HomeFeedModelV4> modelV4s);


        void loadWatchRecommend(List<WatchItemModel> dataBeen);

        void loadWatchList(List<WatchItemModel> dataBeen);

        void checkWatchList(List<WatchItemModel> dataBeen);

        void updateFollowForce(WatchItemModel dataBean, int animatePos, HomeFeedWatchAdapter adapter);

        void getFeedError(String e);

        void pullRefreshError(String s);

        void refreshWatchFeeds(List<HomeFeedModelV4> modelV4s);

        void loadMoreWatchFeeds(List<HomeFeedModelV4> modelV4s);

        void updateLike(int position, HomeFeedModelV4 dataBean);

        void loadMoreError(String e);

        /**
         * Takes an MBlog, even though this view's feed lists hold HomeFeedModelV4.
         */
        void deleteHeadline(int holderPosition, MBlog dataBean);
    }


    /**
     * 推荐和热点
     */
    interface RecommendPresenter extends MBlogContract.Presenter<HomeFeedModelV4> {

        /**
         * Adds refresh, load, load-more, hot topics and watch recommendation to the inherited zan
         * and follow calls, with no paging arguments.
         */
        void refreshFeeds();

        void loadFeeds();

        void loadMoreFeeds();

        void loadHotTopics();

        void loadWatchRecommend();
    }

    /**
     * 推荐和热点
     */
    interface RecommendView extends MBlogContract.View<RecommendPresenter, HomeFeedModelV4> {

        void loadWatchRecommend(List<WatchItemModel> modelList);

        void loadHotTopics(List<HotTopicModel> models);

        void getFeedError(String e);

        void pullRefreshError(String s);

        void showFeeds(List<HomeFeedModelV4> modelV4s);

        void refreshFeeds(List<HomeFeedModelV4> modelV4s);

        void noMoreFeeds();

        void loadFeedsError(String e);

        void loadMoreNews(List<HomeFeedModelV4> modelV4s);

        void startLoading();

        /**
         * The same lifecycle transformer hook as PicTabView.
         */
        Observable.Transformer bindToLifecycle();
    }

}
