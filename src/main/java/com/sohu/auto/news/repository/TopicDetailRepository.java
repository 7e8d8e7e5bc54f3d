/*
 * Loads a hot-topic detail and submits or cancels a vote on a topic item, each as a NewsAPI call
 * wrapped in the inherited defaultRxConfig. The lifecycle binder goes straight to
 * CommentRespository. Nothing is subscribed here, so a request runs only when the caller
 * subscribes.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.news.entity.TopicDetailModel;
import com.sohu.auto.news.entity.TopicToken;
import com.sohu.auto.news.net.NewsAPI;

import retrofit2.Response;

import rx.Observable;

public class TopicDetailRepository extends CommentRespository {
    public TopicDetailRepository(RxLifecycleBinder lifecycleBinder) {
        super(lifecycleBinder);
    }

    /**
     * 获取热点话题详情
     *
     * @param topicId 热点话题id
     */
    public Observable<Response<TopicDetailModel>> loadTopicDetail(long topicId,
                                                                  String cityId, String authToken) {

        return NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .loadTopicDetail(topicId, cityId, authToken)
                .compose(this.<TopicDetailModel>defaultRxConfig());

    }

    /**
     * 话题投票
     *
     * @param itemId   vote item id
     * @param isCancel cancel vote
     * @return vote token
     */
    public Observable<Response<TopicToken>> vote(int itemId, boolean isCancel, String authToken) {
        // The same itemId is used both to vote and to cancel; isCancel picks which, and the
        // server's reply comes back as a TopicToken.
        return NewsAPI.getInstance(NewsAPI.NewsApi.class)
                .vote(itemId, isCancel, authToken)
                .compose(this.<TopicToken>defaultRxConfig())
                ;
    }
}
