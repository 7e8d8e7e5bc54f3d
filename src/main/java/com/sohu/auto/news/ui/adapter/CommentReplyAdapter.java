/*
 * Shows a single comment and its replies as one flat list. It reuses CommentAdapter's list,
 * holder, zanUI and touch-area widening, and overrides only binding. The row with parentId 0 is
 * drawn as the head; every other row gets the reply button and time divider. Taps on the time
 * area, the content or the reply button pass the comment and its bind-time position to
 * ReplyListener. addComment and showMoreReplies edit the shared list and notify the matching rows.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.comment.CyanHelper;
import com.sohu.auto.news.contract.CommentContract;

import java.util.List;

public class CommentReplyAdapter extends CommentAdapter {

    /**
     * Own copies are kept because the base class's context and presenter fields are private.
     */
    private Context mContext;
    private ReplyListener mListener;
    private CommentContract.Presenter mPresenter;

    public CommentReplyAdapter(Context context, List<Comment> comments,
                               CommentContract.Presenter presenter) {
        super(context, comments, presenter);
        mContext = context;
        mPresenter = presenter;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final Comment comment = mComments.get(position);
        ImageLoadUtils.loadCircle(mContext, R.drawable.v_account_head_picture,
                comment.figureUrl, holder.civUserAvatar);
        holder.tvUserName.setText(comment.createUserName);

        StringBuilder sbContent = new StringBuilder();
        if (!TextUtils.isEmpty(comment.toUserName)) {
            sbContent.append("@" + comment.toUserName + " ");
        }
        sbContent.append(CyanHelper.unmaskEmoji(mContext, comment.content));
        // Plain setText is used here instead of the expandable content call used by the parent
        // adapter.
        holder.tvCommentContent.setText(sbContent.toString());

        holder.tvCommentTime.setText(TimeUtils.getNewsShowTime(Long.valueOf(comment.createTime)));

        zanUI(comment.agreed != 0, comment.agreeCount, holder.ivAgree, holder.tvAgreeNum);
        holder.ivAgree.setOnClickListener(v -> mPresenter.commentZan(comment, holder.ivAgree, holder.tvAgreeNum));
        holder.tvAgreeNum.setOnClickListener(v -> mPresenter.commentZan(comment, holder.ivAgree, holder.tvAgreeNum));
        // Overrides the label zanUI just set, so the count is always shown, e.g. 0 appears as "0"
        // rather than blank.
        holder.tvAgreeNum.setText(String.valueOf(comment.agreeCount));
        expandAgreeView(holder.ivAgree, 300);
        expandAgreeView(holder.tvAgreeNum, 300);

        // position is the bind-time index captured by the lambda, not read again at click time.
        holder.llTimeContainer.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onReply(comment, position);
        });
        holder.tvCommentContent.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onReply(comment, position);
        });

        holder.tvReplyTa.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onReply(comment, position);
        });

        // parentId 0 marks the top-level comment. It shows the bottom divider and hides the reply
        // button and time divider. Other rows hide the bottom divider and show the reply button
        // and time divider.
        if (comment.parentId == 0) {
            holder.vBottomDivider.setVisibility(View.VISIBLE);
            holder.tvReplyTa.setVisibility(View.GONE);
            holder.vTimeDivider.setVisibility(View.GONE);
        } else {
            holder.vBottomDivider.setVisibility(View.GONE);
            holder.tvReplyTa.setVisibility(View.VISIBLE);
            holder.vTimeDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加回复到当前回复列表，本地数据操作
     */
    public void addComment(Comment comment, int position) {
        // position must be between 0 and the list size, or List.add throws
        // IndexOutOfBoundsException.
        if (comment == null) {
            return;
        }
        mComments.add(position, comment);
        notifyItemInserted(position);
    }

    public void showMoreReplies(List<Comment> replies) {
        if (replies == null || replies.size() < 1)
            return;

        // Replies are appended after the current last row, so the inserted range starts at the old
        // size.
        int positionStart = mComments.size();
        mComments.addAll(replies);
        notifyItemRangeInserted(positionStart, replies.size());
    }

    public void setReplyListener(ReplyListener listener) {
        mListener = listener;
    }

    public interface ReplyListener {
        void onReply(Comment comment, int position);
    }
}
