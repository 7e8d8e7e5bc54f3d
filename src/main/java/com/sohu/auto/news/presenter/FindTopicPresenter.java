/*
 * Loads hot topics for the discovery page, five per request. The first load sends no rank bounds.
 * Refresh passes minRank as the third argument and load-more passes maxRank as the second, so the
 * caller supplies both ranks from the topics it already shows. The presenter keeps no paging state
 * of its own. Each call maps an empty list or a failure to its own error callback.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.news.contract.FindTopicContract;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.repository.FindNewsRepository;

import java.util.List;

/**
 * 进入发现页面的热门话题的Presenter
 */

public class FindTopicPresenter implements FindTopicContract.Presenter {

    private FindTopicContract.View mView;
    private FindNewsRepository mRepository;

    public FindTopicPresenter(FindTopicContract.View view, FindNewsRepository repository) {
        mView = view;
        mRepository = repository;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadTopics();
    }

    /**
     * 获取热门话题
     */
    @Override
    public void loadTopics() {
        // With both rank arguments null, the first page is fetched.
        mRepository.getTopicsObservable(5, null, null)
                .subscribe(new NetSubscriber<List<HotTopicModel>>() {
                    @Override
                    public void onSuccess(List<HotTopicModel> hotTopicEntity) {
                        // An empty list is reported the same way as a network failure.
                        if (!hotTopicEntity.isEmpty()) {
                            mView.onShowTopics(hotTopicEntity);
                        } else {
                            mView.onLoadTopicsError();

                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mView.onLoadTopicsError();
                    }
                });
    }

    /**
     * 刷新热门话题
     *
     * @param minRank 比分页参数，最小的数值
     */
    @Override
    public void refreshTopics(Integer minRank) {
        // minRank goes in the third position and the second stays null; loadMoreTopics fills the
        // second instead.
        mRepository.getTopicsObservable(5, null, minRank)
                .subscribe(new NetSubscriber<List<HotTopicModel>>() {
                    @Override
                    public void onSuccess(List<HotTopicModel> hotTopicEntity) {
                        if (!hotTopicEntity.isEmpty()) {
                            mView.onRefreshTopics(hotTopicEntity);
                        } else {
                            mView.onRefreshFailure();

                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        mView.onRefreshFailure();
                    }
                });
    }

    /**
     * 加载下一页热门话题
     *
     * @param maxRank 比分页参数，最大的数值。
     */
    @Override
    public void loadMoreTopics(Integer maxRank) {
        // A null maxRank makes this the same request as loadTopics.
        mRepository.getTopicsObservable(5, maxRank, null)
                .subscribe(new NetSubscriber<List<HotTopicModel>>() {
                    @Override
                    public void onSuccess(List<HotTopicModel> hotTopicEntity) {
                        if (!hotTopicEntity.isEmpty()) {
                            mView.onLoadMoreTopics(hotTopicEntity);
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
