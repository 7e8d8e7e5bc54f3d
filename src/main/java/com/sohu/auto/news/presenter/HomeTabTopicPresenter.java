/*
 * Loads hot-topic feeds five at a time from HomeRepository and passes them to the topic view, and
 * start triggers the first page. Refresh and load-more differ only in which rank bound they pass,
 * with the other bound left null. When either of these two fails, the failure is also recorded as
 * a Umeng "Content_refresh" event whose Action attribute tells the two apart.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.repository.HomeDataSource;
import com.sohu.auto.news.repository.HomeRepository;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class HomeTabTopicPresenter implements HomeContact.TabTopicFeedsPresenter {
    private HomeContact.TabTopicFeedsView mView;
    private HomeRepository mRepository;
    /**
     * One map is reused for every analytics event, so it is cleared before each one to drop the
     * attributes of the previous event.
     */
    private HashMap<String, String> mUMengMap = new HashMap<String, String>();

    public HomeTabTopicPresenter(HomeContact.TabTopicFeedsView view, HomeRepository repository) {
        this.mView = view;
        this.mRepository = repository;
    }

    @Override
    public void start() {
        getFeeds();
    }

    @Override
    public void getFeeds() {
        // The first page is requested with both rank bounds null. A failure here is passed to the
        // view without an analytics event.
        mRepository.getTopicFeeds(5, null, null, new HomeDataSource.GetTopicFeedCallback() {
            @Override
            public void onLoadTopicFeedsSuccess(List<HotTopicModel> feeds) {
                mView.showFeeds(feeds);
            }

            @Override
            public void onLoadTopicFeedsFail(Throwable error) {
                mView.onError(error);
            }
        });
    }

    @Override
    public void refreshFeeds(Integer minRank) {
        // minRank goes in the third argument and the second stays null, the reverse of
        // loadMoreFeeds.
        mRepository.getTopicFeeds(5, null, minRank, new HomeDataSource.GetTopicFeedCallback() {
            @Override
            public void onLoadTopicFeedsSuccess(List<HotTopicModel> feeds) {
                mView.refreshFeeds(feeds);
            }

            @Override
            public void onLoadTopicFeedsFail(Throwable error) {
                mView.onError(error);
                mUMengMap.clear();
                // The event id is the same for refresh and load-more failures; only this Action
                // value differs.
                mUMengMap.put("Action", "Refresh_failure");
                mUMengMap.put("Page", "Topic");
                MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_refresh", mUMengMap);
            }
        });
    }

    @Override
    public void loadMoreFeeds(Integer maxRank) {
        // maxRank goes in the second argument with the third left null, so only one bound limits
        // the page.
        mRepository.getTopicFeeds(5, maxRank, null, new HomeDataSource.GetTopicFeedCallback() {
            @Override
            public void onLoadTopicFeedsSuccess(List<HotTopicModel> feeds) {
                mView.loadMoreFeeds(feeds);
            }

            @Override
            public void onLoadTopicFeedsFail(Throwable error) {
                mView.onError(error);
                mUMengMap.clear();
                mUMengMap.put("Action", "Loading_failure");
                mUMengMap.put("Page", "Topic");
                MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Content_refresh", mUMengMap);
            }
        });
    }
}
