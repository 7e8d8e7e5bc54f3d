/*
 * Wraps the comment endpoints of NewsAPI.CommentApi as Rx Observables of Retrofit Responses. Every
 * method except getArticleTopicModel sends the session's auth token. Each one applies
 * BaseRepository.defaultRxConfig(), which is tied to the lifecycle binder passed to the
 * constructor.
 */
package com.sohu.auto.news.repository;

import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.respository.BaseRepository;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.news.comment.CommentListParam;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.comment.CommentRequestParam;
import com.sohu.auto.news.entity.comment.CommentDetailModel;
import com.sohu.auto.news.entity.news.DetailTopicInfoModel;
import com.sohu.auto.news.net.NewsAPI;

import java.util.List;

import retrofit2.Response;

import rx.Observable;

/**
 * 评论模块的Repository
 */
public class CommentRespository extends BaseRepository {

    public CommentRespository(RxLifecycleBinder lifecycle) {
        super(lifecycle);
    }

    /**
     * Forwards the CommentListParam fields in endpoint order, so param must not be null.
     */
    public Observable<Response<CommentListResponse>> loadComments(CommentListParam param) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class)
                .getReplyList(Session.getInstance().getAuthToken(),
                        param.start,
                        param.limit,
                        param.client_id,
                        param.topic_id,
                        param.max_subreply_num,
                        param.show_total_size,
                        param.show_agree_count)
                .compose(defaultRxConfig());
    }

    public Observable<Response<Comment>> submitComment(CommentRequestParam param) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class)
                .sendComment(Session.getInstance().getAuthToken(), param)
                .compose(defaultRxConfig());
    }

    /**
     * The cancel flag picks between liking and un-liking the reply.
     */
    public Observable<Response<Void>> commentZan(long reply_id, boolean cancel) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class)
                .commentZan(Session.getInstance().getAuthToken(), reply_id, cancel)
                .compose(defaultRxConfig());
    }

    /**
     * Like or un-like for a whole topic, identified by a client id and a topic id.
     */
    public Observable<Response<Void>> TopicZan(int client_id, long topic_id, boolean cancel) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class)
                .topicZan(Session.getInstance().getAuthToken(), client_id, topic_id, cancel)
                .compose(defaultRxConfig());
    }

    /**
     * Sends no auth token; the user id is passed explicitly instead. The varargs topic_ids let one
     * request cover several topics.
     */
    public Observable<Response<List<DetailTopicInfoModel>>> getArticleTopicModel(long client_id, long user_id, long... topic_ids) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class)
                .getArticleTopicInfo(client_id, user_id, topic_ids)
                .compose(defaultRxConfig());
    }

    /**
     * start and limit page through the sub-replies of one reply.
     */
    public Observable<Response<List<Comment>>> getSubReplies(long reply_id, int start, int limit) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class)
                .getSubReplies(Session.getInstance().getAuthToken(), reply_id, start, limit)
                .compose(defaultRxConfig());
    }

    /**
     * count is forwarded unchanged with the reply id.
     */
    public Observable<Response<CommentDetailModel>> getCommentDetail(long reply_id, int count) {
        return NewsAPI.getInstance(NewsAPI.CommentApi.class)
                .getCommentDetail(Session.getInstance().getAuthToken(), reply_id, count)
                .compose(defaultRxConfig());
    }
}
