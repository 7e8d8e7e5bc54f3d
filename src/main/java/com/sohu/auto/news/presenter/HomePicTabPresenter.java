/*
 * Loads the home picture feed for one category and pages through it. Category 1010 is paged by the
 * id of the last item received (mLastGroupId); every other category is paged by the running count
 * of items received (mLastPosition). Three callbacks, built once in the constructor, send
 * first-page, refresh and load-more results to different view methods and advance both cursors.
 * loadFeeds and refreshFeeds reset the cursors to -1 and 0 before requesting, while loadMoreFeeds
 * continues from them.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.news.contract.HomeContact;
import com.sohu.auto.news.entity.home.HomePicTabModel;
import com.sohu.auto.news.repository.HomeDataSource;
import com.sohu.auto.news.repository.HomeRepository;

import java.util.List;

/**
 * 首页图库处理
 */
public class HomePicTabPresenter  implements HomeContact.PicTabPresenter{

    private HomeContact.PicTabView mView;
    private HomeRepository mHomeRepository;
    /**
     * Id of the last item received, and the cursor for category 1010; -1 stands for the first
     * page.
     */
    private long mLastGroupId;
    /**
     * Total number of items received since the last reset, and the offset for the other
     * categories.
     */
    private int mLastPosition;
    private int mCategoryId;

    /**
     * All three callbacks are reused for every request and write the same cursor fields.
     */
    private HomeDataSource.GetPicFeedCallback mGetFeedsCallback, mRefreshFeedsCallback, mLoadFeedsCallback;


    public HomePicTabPresenter(HomeContact.PicTabView picTabView, HomeRepository jhaoRepository, int
            defaultCategoryId) {
        this.mView = picTabView;
        this.mHomeRepository = jhaoRepository;
        mView.setPresenter(this);
        this.mCategoryId = defaultCategoryId;
        initCallBack();
    }

    private void initCallBack(){
        mGetFeedsCallback = new HomeDataSource.GetPicFeedCallback() {
            @Override
            public void onLoadPicFeedSuccess(List<HomePicTabModel> homePicTabModelsList) {
                if (homePicTabModelsList != null && homePicTabModelsList.size() > 0) {
                    // Example: a first page of 20 items whose last id is 987 sets mLastGroupId to
                    // 987 and moves mLastPosition from 0 to 20, so the next load-more asks for
                    // offset 20.
                    mLastGroupId = homePicTabModelsList.get(homePicTabModelsList.size() - 1).getId();
                    mLastPosition += homePicTabModelsList.size();

                    mView.showFeeds(homePicTabModelsList);
                } else {
                    // A null or empty first page is reported as no more feeds rather than as an
                    // error.
                    mView.noMoreFeeds();
                }

            }

            @Override
            public void onLoadPicFeedFail(Throwable throwable) {
                mView.getFeedError(throwable.getMessage());

            }
        };

        mRefreshFeedsCallback = new HomeDataSource.GetPicFeedCallback() {
            @Override
            public void onLoadPicFeedSuccess(List<HomePicTabModel> homePicTabModelsList) {
                // The list goes to the view before the check, even when it is null or empty,
                // whereas the other two callbacks call noMoreFeeds in that case.
                mView.refreshFeeds(homePicTabModelsList);

                if (homePicTabModelsList != null && homePicTabModelsList.size() > 0) {
                    mLastGroupId = homePicTabModelsList.get(homePicTabModelsList.size() - 1).getId();
                    mLastPosition += homePicTabModelsList.size();
                }

            }

            @Override
            public void onLoadPicFeedFail(Throwable throwable) {
                mView.pullRefreshError(throwable.getMessage());
            }
        };

        mLoadFeedsCallback = new HomeDataSource.GetPicFeedCallback() {
            @Override
            public void onLoadPicFeedSuccess(List<HomePicTabModel> homePicTabModelsList) {
                if (homePicTabModelsList != null && homePicTabModelsList.size() > 0) {
                    mLastGroupId = homePicTabModelsList.get(homePicTabModelsList.size() - 1).getId();
                    mLastPosition += homePicTabModelsList.size();

                    // Only a non-empty page is appended; an empty one ends paging through
                    // noMoreFeeds.
                    mView.loadMoreNews(homePicTabModelsList);
                } else {
                    mView.noMoreFeeds();
                }
            }

            @Override
            public void onLoadPicFeedFail(Throwable throwable) {
                mView.loadMoreError(throwable.getMessage());
            }
        };
    }
    @Override
    public void start() {
        loadFeeds(mCategoryId);
    }

    @Override
    public void loadFeeds(final int categoryId) {
        mCategoryId = categoryId;
        // Resetting both cursors makes a category switch start from its first page.
        mLastGroupId = -1;
        mLastPosition = 0;

        // Category 1010 is paged by item id; every other category is paged by offset.
        if (mCategoryId == 1010) {
            // 全部为图库的“车”栏目的图片信息
            mHomeRepository.getPicCarFeeds(mLastGroupId, mGetFeedsCallback);
        } else {
            mHomeRepository.getPicFeedsByCategory(mLastPosition, mCategoryId, mGetFeedsCallback);
        }
    }

    @Override
    public void loadMoreFeeds() {
        if (mCategoryId==1010) {
            // mCategoryId is the value last set by loadFeeds, so load-more continues the current
            // category.
            mHomeRepository.getPicCarFeeds(mLastGroupId, mLoadFeedsCallback);
        } else {
            // 其余按分类分页加载
            mHomeRepository.getPicFeedsByCategory(mLastPosition,mCategoryId,mLoadFeedsCallback);
        }
    }


    @Override
    public void refreshFeeds() {
        // A refresh discards the paging position and asks again from the first page of the current
        // category.
        mLastGroupId = -1;
        mLastPosition = 0;

        if (mCategoryId==1010) {
            mHomeRepository.getPicCarFeeds(mLastGroupId, mRefreshFeedsCallback);
        } else {

            mHomeRepository.getPicFeedsByCategory(mLastPosition ,mCategoryId,mRefreshFeedsCallback);
        }
    }


}
