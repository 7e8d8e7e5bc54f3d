/*
 * Loads the discovery feed in pages. loadFeeds clears the cursor and page. Each non-empty response
 * stores its pindex as the next cursor and raises mPage, and refreshFeeds and loadMoreFeeds
 * continue from that state. The three calls differ only in the direction string and in which view
 * callbacks they use.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.news.contract.FindNewsContract;
import com.sohu.auto.news.entity.find.FindModel;
import com.sohu.auto.news.repository.FindNewsRepository;

/**
 * 进入发现页面的Presenter
 */

public class FindNewsPresenter implements FindNewsContract.Presenter {

    private FindNewsRepository mRepository;
    private FindNewsContract.View mView;
    private int mPage = 1; //请求的页数
    private String mCursor; //下一页请求时需要上一页返回的pindex

    public FindNewsPresenter(FindNewsRepository repository, FindNewsContract.View view) {
        mRepository = repository;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadFeeds();
    }

    @Override
    public void loadFeeds() {
        // The first load clears the cursor and resets mPage to 1.
        mCursor = null;
        mPage = 1;
        // On this first request the cursor is null and the page is 1.
        mRepository.getFindFeedObservable(mCursor, "down", mPage).subscribe(new NetSubscriber<FindModel>() {
            @Override
            public void onSuccess(FindModel response) {
                // A null or empty response counts as an error, and cursor and page move only on
                // success. Example: after a good first load mPage is 2, so loadMoreFeeds sends the
                // stored pindex with page 2 and then with page 3.
                if (response != null && !response.data.isEmpty()) {
                    mView.onShowFeeds(response.data);
                    mCursor = response.pindex;
                    mPage++;
                } else {
                    mView.onLoadFeedsError();
                }
            }

            @Override
            public void onFailure(NetError error) {
                mView.onLoadFeedsError();
            }
        });
    }

    @Override
    public void refreshFeeds() {
        mRepository.getFindFeedObservable(mCursor, "down", mPage).subscribe(new NetSubscriber<FindModel>() {
            @Override
            public void onSuccess(FindModel response) {
                if (response != null && !response.data.isEmpty()) {
                    mView.onRefreshFeeds(response.data);
                    mCursor = response.pindex;
                    mPage++;
                } else {
                    // An empty refresh reports onLoadFeedsError, while a failed refresh request
                    // reports onRefreshFailure.
                    mView.onLoadFeedsError();
                }
            }

            @Override
            public void onFailure(NetError error) {
                mView.onRefreshFailure();
            }
        });
    }

    @Override
    public void loadMoreFeeds() {
        // Sends "up" where the other two send "down"; an empty response and a failure both report
        // onLoadMoreError.
        mRepository.getFindFeedObservable(mCursor, "up", mPage).subscribe(new NetSubscriber<FindModel>() {
            @Override
            public void onSuccess(FindModel response) {
                if (response != null && !response.data.isEmpty()) {
                    mView.onLoadMoreFeeds(response.data);
                    mCursor = response.pindex;
                    mPage++;
                } else {
                    mView.onLoadMoreError();
                }
            }

            @Override
            public void onFailure(NetError error) {
                mView.onLoadMoreError();
            }
        });
    }
}
