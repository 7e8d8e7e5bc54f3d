/*
 * Loads a car model's summary feed for one channel, news or video, chosen by matching the channel
 * string against localized resource strings; an empty or unmatched channel loads nothing. News
 * pages by a counter starting at 1 plus the time of the last successful load, while video pages by
 * a cursor taken from the publish time of the last item received. Each channel has an initial load
 * reporting to onInitFeeds or onLoadFeedError and a load-more reporting to onLoadMoreSucceed or
 * onLoadMoreFail. The paging state advances only on a non-empty result, so a failed or empty page
 * is requested again next time.
 */
package com.sohu.auto.searchcar.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.ModelSummaryFeedContract;
import com.sohu.auto.searchcar.repository.ModelSummaryFeedRepository;

import java.util.List;

public class ModelSummaryFeedPresenter implements ModelSummaryFeedContract.IPresenter {

    private ModelSummaryFeedContract.IView mIView;
    private ModelSummaryFeedRepository mRepository;

    private String mChannel;
    private Context mContext;
    private Long mCarModelId;
    /**
     * Video cursor; 0 until the first video load succeeds, then the publish time of the last video
     * received.
     */
    private long mCursor;
    /**
     * Next news page to request; advanced only after a non-empty news page.
     */
    private int mPage = 1;
    /**
     * Null on the first news request, then the device time when the previous news page arrived.
     */
    private Long mLastLoadTime;

    public ModelSummaryFeedPresenter(ModelSummaryFeedContract.IView view, ModelSummaryFeedRepository repository,
                                     Long carModelId, String channel, Context context) {
        mCarModelId = carModelId;
        mChannel = channel;
        mContext = context;
        mIView = view;
        mRepository = repository;
        mIView.setPresenter(this);
    }

    @Override
    public void start() {
        initFeeds();

    }

    @Override
    public void initFeeds() {
        if (!TextUtils.isEmpty(mChannel)) {
            if (mChannel.equals(mContext.getString(R.string.news))) {// if the current channel is news
                loadNews();
            } else if (mChannel.equals(mContext.getString(R.string.video))) {
                loadVideos();
            }
        }
    }


    @Override
    public void loadMoreFeeds() {
        if (!TextUtils.isEmpty(mChannel)) {
            if (mChannel.equals(mContext.getString(R.string.news))) {
                loadMoreNews();
            } else if (mChannel.equals(mContext.getString(R.string.video))) {
                loadMoreVideos();
            }
        }

    }

    private void loadNews() {
        // First call sends page 1 and a null time; after a non-empty result the page becomes 2 and
        // the time is set, so a following loadMoreNews asks for page 2.
        mRepository.getModelSummaryNewsFeed(mCarModelId, mPage, 10, mLastLoadTime).subscribe(new NetSubscriber<List<HomeFeedModelV4>>() {
            @Override
            public void onSuccess(List<HomeFeedModelV4> homeFeedModelV4s) {
                if (homeFeedModelV4s != null && !homeFeedModelV4s.isEmpty()) {
                    mIView.onInitFeeds(homeFeedModelV4s);
                    // The time is taken on the device when the response is handled.
                    mLastLoadTime = System.currentTimeMillis();
                    mPage++;
                } else {
                    mIView.onLoadFeedError();
                }
            }

            @Override
            public void onFailure(NetError error) {
                mIView.onLoadFeedError();
            }
        });

    }

    private void loadMoreNews() {
        mRepository.getModelSummaryNewsFeed(mCarModelId, mPage, 10, mLastLoadTime).subscribe(new NetSubscriber<List<HomeFeedModelV4>>() {
            @Override
            public void onSuccess(List<HomeFeedModelV4> homeFeedModelV4s) {
                if (homeFeedModelV4s != null && !homeFeedModelV4s.isEmpty()) {
                    mIView.onLoadMoreSucceed(homeFeedModelV4s);
                    mLastLoadTime = System.currentTimeMillis();
                    mPage++;
                } else {
                    mIView.onLoadMoreFail();
                }
            }

            @Override
            public void onFailure(NetError error) {
                mIView.onLoadMoreFail();
            }
        });
    }

    private void loadVideos() {
        // The initial video load passes the current time as the cursor rather than mCursor, so
        // calling initFeeds again restarts the list from now.
        mRepository.getModelSummaryVideoFeed(mCarModelId, System.currentTimeMillis(), 5)
                .subscribe(new NetSubscriber<List<HomeFeedModelV4>>() {
                    @Override
                    public void onSuccess(List<HomeFeedModelV4> homeFeedModelV4s) {
                        if (homeFeedModelV4s != null && !homeFeedModelV4s.isEmpty()) {
                            mIView.onInitFeeds(homeFeedModelV4s);
                            // The last item's publish time becomes the cursor, so the next
                            // load-more continues from where this page ended.
                            mCursor = homeFeedModelV4s.get(homeFeedModelV4s.size() - 1).getPublishedAt();
                        } else {
                            mIView.onLoadFeedError();
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mIView.onLoadFeedError();
                    }
                });
    }

    private void loadMoreVideos() {
        mRepository.getModelSummaryVideoFeed(mCarModelId, mCursor, 5)
                .subscribe(new NetSubscriber<List<HomeFeedModelV4>>() {


                    @Override
                    public void onSuccess(List<HomeFeedModelV4> homeFeedModelV4s) {
                        if (homeFeedModelV4s != null && !homeFeedModelV4s.isEmpty()) {
                            mIView.onLoadMoreSucceed(homeFeedModelV4s);
                            // An empty or failed page leaves mCursor unchanged, so the same
                            // position is requested on the next attempt.
                            mCursor = homeFeedModelV4s.get(homeFeedModelV4s.size() - 1).getPublishedAt();
                        } else {
                            mIView.onLoadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mIView.onLoadMoreFail();
                    }
                });
    }
}
