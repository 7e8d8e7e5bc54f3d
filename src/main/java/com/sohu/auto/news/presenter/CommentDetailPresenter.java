/*
 * Loads the detail view for one comment: its parent comment, an optional top comment and a first
 * page of sub-replies. It then pages further replies and opens the reply bar with a draft. It
 * extends CommentPresenter for likes, submitting and topic calls, and keeps its own typed view
 * reference for the detail-only callbacks. mReplyCount is the shared paging state.
 * loadAllComments, loadMoreReplies and addReplyCount all raise it, and loadMoreReplies derives its
 * request offset from it, so start must run before paging.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.news.contract.CommentDetailContract;
import com.sohu.auto.news.entity.comment.CommentDetailModel;
import com.sohu.auto.news.repository.CommentRespository;

import java.util.List;

public class CommentDetailPresenter extends CommentPresenter implements CommentDetailContract.Presenter {

    private CommentDetailContract.View mView;
    private long mCommentId;
    /**
     * Count of items shown so far, including the parent and the top comment as well as the
     * sub-replies; loadMoreReplies uses it as the cursor for getSubReplies.
     */
    private int mReplyCount;

    public CommentDetailPresenter(CommentDetailContract.View view,
                                  CommentRespository commentRepository, long topicId, int clientId,
                                  long commentId) {
        super(view, commentRepository, topicId, clientId);
        mCommentId = commentId;
        mView = view;
        // Registers the presenter only after both this class and the base class hold the view.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadAllComments();

    }

    private void loadAllComments() {
        mRepository.getCommentDetail(mCommentId, 10).subscribe(new NetSubscriber<CommentDetailModel>() {
            @Override
            public void onSuccess(CommentDetailModel o) {
                boolean hasTopComment = false;

                if (o.parentComment != null) {
                    mReplyCount++;
                    // Index 0 holds the parent and index 1 the top comment; each one shown adds
                    // one to mReplyCount.
                    mView.addOneReply(o.parentComment, 0);
                    mView.setParentComment(o.parentComment);
                }
                if (o.topComment != null) {
                    mReplyCount++;
                    mView.addOneReply(o.topComment, 1);
                    hasTopComment = true;
                }

                if (o.list != null && o.list.size() > 0) {
                    mReplyCount += o.list.size();
                    mView.showSubReplies(o.list);
                } else {
                    // With no sub-replies and no top comment, only the parent is on screen, so the
                    // input method is opened to invite a reply.
                    if (!hasTopComment) {
                        mView.showInputMethod();
                    }
                }
            }

            @Override
            public void onFailure(NetError error) {
                mView.commentFail("评论加载失败");
            }
        });
    }

    //请求回复
    @Override
    public void loadMoreReplies() {
        //cursor start的值减1
        mRepository.getSubReplies(mCommentId, mReplyCount - 1, 10).subscribe(new NetSubscriber<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> o) {
                // Example: a parent, a top comment and 10 replies give mReplyCount 12, so the
                // request starts at 11; another 10 replies raise it to 22.
                if (o != null && o.size() > 0) {
                    mReplyCount += o.size();
                    mView.showSubReplies(o);
                } else {
                    // An empty page and a failure both pass null to showSubReplies and leave
                    // mReplyCount unchanged, so a retry asks for the same offset.
                    mView.showSubReplies(null);
                }
            }

            @Override
            public void onFailure(NetError error) {
                mView.showSubReplies(null);
            }
        });
    }

    //回复评论
    @Override
    public void publishReply(Comment comment, int viewType) {
        if (!Session.getInstance().isLogin()) {
            mView.showLogin();
        } else if (comment != null) {
            Comment localComment = comment.clone();
            // viewType 0 is the parent row, so the draft's parentId is set to that comment's id.
            // Any other row is a sub-reply: the draft targets it through toReplyId and toUserName,
            // and the bar is prefixed with its author. A null comment while logged in does
            // nothing.
            if (viewType == 0) {
                localComment.parentId = comment.commentId;
                mView.showCommentBar("回复TA ", localComment);
            } else {
                localComment.toReplyId = comment.commentId;
                localComment.toUserName = comment.createUserName;
                mView.showCommentBar("@ " + localComment.createUserName + " ",
                        localComment);
            }

        }


    }

    @Override
    public void addReplyCount() {
        // Lets the view count a reply it added itself, so the next getSubReplies offset moves past
        // it.
        mReplyCount++;
    }
}
