/*
 * Holds the shared comment logic for a topic. It loads and pages the comment list, opens the
 * comment bar with a draft Comment, submits the draft and toggles likes on comments and on the
 * topic. Every action goes through CommentRespository and reports back through
 * CommentContract.View callbacks, and actions that need a user check Session first and otherwise
 * lead to login. mParam holds the list paging: loadComments creates it and loadNextPageComments
 * advances it. isTopicZan mirrors the topic's like state; setTopicZan seeds it and each successful
 * TopicZan flips it. mRepository and mTopicId are protected so that CommentDetailPresenter can
 * reuse them.
 */
package com.sohu.auto.news.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.news.comment.CommentListParam;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.comment.CommentRequestParam;
import com.sohu.auto.news.contract.CommentContract;
import com.sohu.auto.news.repository.CommentRespository;

import java.util.ArrayList;

public class CommentPresenter implements CommentContract.Presenter {
    protected CommentRespository mRepository;
    private CommentContract.View mView;
    /**
     * Topic like state as known here; TopicZan sends it and flips it only after success.
     */
    private boolean isTopicZan;
    private int mClientId;
    /**
     * Null until loadComments runs; loadNextPageComments then changes this same instance.
     */
    private CommentListParam mParam;
    protected long mTopicId;

    public CommentPresenter(CommentContract.View view,
                            CommentRespository commentRepository, long topicId,
                            int clientId) {
        mView = view;
        mRepository = commentRepository;
        mClientId = clientId;
        mTopicId = topicId;
    }

    @Override
    public void setTopicZan(boolean isTopicZan) {
        this.isTopicZan = isTopicZan;
    }

    //评论点赞
    @Override
    public void commentZan(final Comment comment, final ImageView ivReplyAgree, final TextView tvReplyAgreeNum) {
        if (Session.getInstance().isLogin()) {
            // The request carries the comment's current state (agreed != 0), and the local flag
            // changes only after success: 1 becomes 0, and any other value becomes 1.
            mRepository.commentZan(comment.commentId, comment.agreed != 0).subscribe(new NetSubscriber<Void>() {
                @Override
                public void onSuccess(Void o) {
                    if (1 == comment.agreed) {
                        comment.agreed = 0;
                    } else {
                        comment.agreed = 1;
                    }
                    mView.commentZanSuccess(comment, ivReplyAgree, tvReplyAgreeNum);

                }

                @Override
                public void onFailure(NetError error) {
                    mView.commentZanFail();
                }
            });
        } else {
            // When logged out, the login route opens only if SecureUtils.isBlackIndustry() returns
            // false; otherwise nothing happens.
            if (!SecureUtils.isBlackIndustry()){
                RouterManager.getInstance().startActivity("/account/login");
            }
        }
    }

    //发表评论
    @Override
    public void publishComment(Comment comment) {
        if (!Session.getInstance().isLogin()) {
            mView.showLogin();
        } else if (comment == null) {
            // With no target comment, a new top-level draft is made with both parentId and
            // toReplyId set to zero.
            Comment localComment = new Comment();
            localComment.createUserName = Session.getInstance().getUser().nickName;
            localComment.toReplyId = 0;
            localComment.parentId = 0;
            mView.showCommentBar("工作累了，说点什么吧...", localComment);

        } else if (comment.parentId == 0 && comment.commentId != 0) {
            // A top-level comment (parentId 0, non-zero commentId) is answered by making it the
            // parent of the draft.
            Comment localComment = comment.clone();
            localComment.parentId = localComment.commentId;
            mView.showCommentBar("回复 " + localComment.createUserName + ":", localComment);
        } else {
            // Any other comment is a reply inside a thread: the clone keeps the thread's parentId,
            // and toReplyId and toUserName point at this comment.
            Comment localComment = comment.clone();
            localComment.toUserName = localComment.createUserName;
            localComment.toReplyId = localComment.commentId;
            mView.showCommentBar("回复 " + localComment.createUserName + ":", localComment);
        }
    }

    //请求所有评论
    @Override
    public void loadComments() {
        // Each call builds a fresh param, so paging restarts at start 0, and later pages keep
        // changing this object.
        mParam = new CommentListParam(mClientId, mTopicId, 0, 10, 50, true, true);
        mRepository.loadComments(mParam).subscribe(new NetSubscriber<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse commentListResponse) {
                // totalSize 0 shows the empty state with the topic's agreed flag and count taken
                // from the response; a failure shows the empty state with zeros.
                if (commentListResponse.totalSize > 0) {
                    mView.showComments(commentListResponse);
                } else {
                    mView.showNoComments(commentListResponse.agreed, commentListResponse.agreeCount);
                }
            }

            @Override
            public void onFailure(NetError error) {
                mView.showNoComments(0, 0);
            }
        });

    }

    //下一页评论
    @Override
    public void loadNextPageComments() {
        // Does nothing before loadComments has created mParam. start goes 0 -> 10 -> 20 before
        // each request and goes back after a failure.
        if (mParam != null) {
            final CommentListParam param = mParam;
            param.start += 10;
            mRepository.loadComments(param).subscribe(new NetSubscriber<CommentListResponse>() {
                @Override
                public void onSuccess(CommentListResponse comments) {
                    // An empty page ends paging through noMoreComments, and param.start stays
                    // advanced.
                    if (comments.list.size() > 0) {
                        mView.showMoreComments(comments.list);
                    } else {
                        mView.noMoreComments();
                    }
                }

                @Override
                public void onFailure(NetError error) {
                    param.start -= 10;
                    mView.loadNextPageCommentError(error);
                }
            });
        }
    }

    //提交评论
    @Override
    public void submitComment(final Comment comment) {

        // The param takes the draft's parentId and toReplyId plus the current location, IP and
        // city code, and is built before the login check.
        final CommentRequestParam param = new CommentRequestParam(mClientId,
                mTopicId,
                comment.parentId,
                comment.toReplyId,
                3,
                comment.content,
                CityHelper.getInstance().getCurrentLatitude(),
                CityHelper.getInstance().getCurrentLongitude(),
                DeviceInfo.getIP(),
                CityHelper.getInstance().getCurrentCityCode());

        if (Session.getInstance().isLogin()) {
            mRepository.submitComment(param).subscribe(new NetSubscriber<Comment>() {
                @Override
                public void onSuccess(Comment commentResponse) {
                    // Only commentId is taken from the response. The rest of the shown comment is
                    // filled from the draft, the session and the city, with the current time, zero
                    // likes and empty subReplies, so the view can insert it without reloading.
                    Comment localComment = comment.clone();
                    localComment.commentId = commentResponse.commentId;
                    localComment.createTime = System.currentTimeMillis();
                    localComment.ip = Session.getInstance().getUser().location;
                    localComment.createUserId = Session.getInstance().getSaid();
                    localComment.city = CityHelper.getInstance().getCurrentCityName();
                    localComment.createUserName = Session.getInstance().getUser().nickName;
                    localComment.figureUrl = Session.getInstance().getUser().figureUrl;
                    localComment.subReplies = new ArrayList<>();
                    localComment.agreed = 0;
                    localComment.agreeCount = 0;
                    mView.commentSuccess(localComment);
                }

                @Override
                public void onFailure(NetError error) {
                    mView.commentFail("发表失败");
                }
            });
        } else {
            mView.showLogin();
        }
    }

    @Override
    public void TopicZan() {
        if (Session.getInstance().isLogin()) {

            // The current isTopicZan is sent, and the flag is flipped and passed to the view only
            // on success, so a failure leaves it as it was.
            mRepository.TopicZan(mClientId, mTopicId, isTopicZan).subscribe(new NetSubscriber<Void>() {
                @Override
                public void onSuccess(Void topicLoadResp) {
                    isTopicZan = !isTopicZan;
                    mView.topicZanSuccess(isTopicZan);
                }

                @Override
                public void onFailure(NetError error) {
                    mView.topicZanFail();
                }
            });
        } else {
            mView.showLogin();
        }
    }

    @Override
    public void start() {

    }
}
