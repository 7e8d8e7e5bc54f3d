/*
 * Shows the replies under one parent comment and lets the user add more. The presenter must be
 * injected through setPresenter before onInitView, because the adapter receives it there.
 * onActivityCreated starts the presenter, scrolling to the end calls loadMoreReplies, and results
 * come back through showSubReplies, addOneReply and commentSuccess. A reply goes to
 * presenter.publishReply; the presenter can call showCommentBar, which opens a CommentDialog whose
 * send action calls submitComment. Posted replies, and likes on top-level comments, are also
 * broadcast as ReplyDetailEvent on the default EventBus.
 */
package com.sohu.auto.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.widget.dialog.CommentDialog;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.comment.CommentListResponse;
import com.sohu.auto.news.contract.CommentDetailContract;
import com.sohu.auto.news.event.ReplyDetailEvent;
import com.sohu.auto.news.ui.adapter.CommentReplyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentsDetailFragment extends BaseFragment implements CommentDetailContract.View {

    private CommentDetailContract.Presenter mPresenter;
    private CommentReplyAdapter mAdapter;
    private IRecyclerView rvReplies;
    private TextView tvBottomReply;
    private Comment mParentComment;
    private CommentDialog mCommentDialog;

    public static CommentsDetailFragment getInstance() {
        return new CommentsDetailFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_comments_detail;
    }

    @Override
    protected void onInitView() {
        rvReplies = (IRecyclerView) findViewById(R.id.rv_comment_replies);
        rvReplies.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter keeps the presenter reference it gets here, so it is null if setPresenter
        // has not run yet.
        mAdapter = new CommentReplyAdapter(getContext(), new ArrayList<>(), mPresenter);
        mAdapter.setReplyListener((comment, position) -> mPresenter.publishReply(comment, position));
        rvReplies.setLoadMoreEnabled(true);
        // The list only pages forward; pull-to-refresh is turned off.
        rvReplies.setRefreshEnabled(false);
        rvReplies.setOnLoadMoreListener(() -> mPresenter.loadMoreReplies());
        rvReplies.setAdapter(mAdapter);

        tvBottomReply = (TextView) findViewById(R.id.tv_comment_detail_bottom_reply);
        tvBottomReply.setOnClickListener((v) -> {
            // Replies to the parent comment at position 0. This passes null until setParentComment
            // has been called.
            mPresenter.publishReply(mParentComment, 0);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.start();
    }

    @Override
    public void setPresenter(CommentDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCommentBar(String hint, Comment replyComment) {
        // The dialog is built once and reused; its hint and reply target are reset on every show.
        if (mCommentDialog == null) {
            mCommentDialog = new CommentDialog(getHoldingActivity());
            mCommentDialog.setOnSendListener((commentStr) -> mPresenter.submitComment(commentStr));
        }
        mCommentDialog.setHint(hint);
        mCommentDialog.setComment(replyComment);
        mCommentDialog.show();
    }

    @Override
    public void showComments(CommentListResponse topicLoadResp) {

    }

    @Override
    public void showNoComments(int agreed, int isAgree) {

    }

    @Override
    public void showMoreComments(List<Comment> comments) {

    }

    @Override
    public void noMoreComments() {

    }

    @Override
    public void commentFail(String error) {
        Toast.makeText(getHoldingActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void commentSuccess(Comment resultComment) {
        if (resultComment != null) {
            // The new reply goes in at adapter position 1, the list scrolls to the top, and the
            // presenter's reply count is bumped. The event uses code 1 here, while likes use code
            // 2.
            mAdapter.addComment(resultComment, 1);
            rvReplies.smoothScrollToPosition(0);
            mPresenter.addReplyCount();
            Toast.makeText(getContext(), "发表成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ReplyDetailEvent(resultComment, 1));
        }
    }

    @Override
    public void showLogin() {
        // 黑产包中不跳转登录
        if (!SecureUtils.isBlackIndustry()) {
            RouterManager.getInstance().startActivity("/account/login");
        }
    }

    @Override
    public void topicZanSuccess(boolean isZan) {

    }

    @Override
    public void topicZanFail() {

    }

    @Override
    public void commentZanSuccess(Comment comment, ImageView ivZanFlag, TextView tvZanCount) {
        mAdapter.updateZan(comment, ivZanFlag, tvZanCount);
        // Only comments with parentId 0 are broadcast after a like.
        if (comment.parentId == 0L) {
            EventBus.getDefault().post(new ReplyDetailEvent(comment, 2));
        }
    }

    @Override
    public void commentZanFail() {

    }

    @Override
    public void loadNextPageCommentError(NetError error) {

    }

    @Override
    public void showSubReplies(List<Comment> replies) {
        // A null or empty page leaves the adapter unchanged, but loadMoreComplete always runs so
        // the load-more footer is reset.
        if (replies != null && replies.size() > 0) {
            mAdapter.showMoreReplies(replies);
        }
        rvReplies.loadMoreComplete();
    }

    @Override
    public void addOneReply(Comment replyComment, int position) {
        mAdapter.addComment(replyComment, position);
    }

    @Override
    public void setParentComment(Comment comment) {
        mParentComment = comment;
    }

    @Override
    public void showInputMethod() {
        // When not logged in, nothing happens. When logged in, publishReply runs on the main
        // thread after a 150 ms delay, posted through tvBottomReply.
        if (Session.getInstance().isLogin()) {
            tvBottomReply.postDelayed(() -> {
                mPresenter.publishReply(mParentComment, 0);
            }, 150);
        }
    }


}
