/*
 * Shows top-level comments, each with at most two reply previews and a "see all" line when there
 * are more. The adapter edits the caller's list in place. clearComments, showMoreComments,
 * addNewComment and updateCommentAgree each change mComments and send a matching notify call. Taps
 * on the agree icon go to the presenter's commentZan together with the icon and count views, and
 * updateZan adjusts the count and redraws through zanUI. Taps on the content or on the reply
 * previews open the comment detail route with the topic and client ids. The reply button hands the
 * bound comment to OnReplyCommentListener.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.comment.CyanHelper;
import com.sohu.auto.news.contract.CommentContract;
import com.sohu.auto.news.ui.widget.ExpandTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private Context mContext;
    private final CommentContract.Presenter mPresenter;
    /**
     * Protected so the subclass binds from the same list; it is the caller's list, not a copy, and
     * getItemCount needs it to be non-null.
     */
    protected List<Comment> mComments;
    private OnReplyCommentListener onReplyCommentListener;
    /**
     * Both ids stay 0 when the three-argument constructor is used, and that 0 is what the detail
     * route then receives.
     */
    private long mTopicId;
    private int mClientId;

    public CommentAdapter(Context context, List<Comment> comments, CommentContract.Presenter presenter) {
        mPresenter = presenter;
        mContext = context;
        mComments = comments;
    }

    public CommentAdapter(Context context, List<Comment> comments, CommentContract.Presenter presenter,
                          long topicId, int clientId) {
        mPresenter = presenter;
        mContext = context;
        mComments = comments;
        mTopicId = topicId;
        mClientId = clientId;
    }

    public void clearComments() {
        if (mComments == null || mComments.isEmpty())
            return;

        // The size is read before clearing because the removal notify needs the count of rows that
        // were there.
        int preSize = mComments.size();
        mComments.clear();
        notifyItemRangeRemoved(0, preSize);
    }

    public void showMoreComments(List<Comment> comments) {
        if (comments == null || comments.isEmpty())
            return;

        // New items start at the old size, e.g. 20 existing plus 10 new gives an inserted range of
        // 20 to 29.
        int positionStart = mComments.size();
        mComments.addAll(comments);
        notifyItemRangeInserted(positionStart, comments.size());
    }

    public void addNewComment(Comment comment) {
        // A non-zero parentId marks a reply; only top-level comments are searched, and if none
        // matches, nothing is added or notified.
        if (comment.parentId != 0) {
            //增加到回复中,找到对于评论，add到回复第一位
            for (int i = 0; i < mComments.size(); i++) {
                if (mComments.get(i).commentId == comment.parentId) {
                    if (mComments.get(i).subReplies == null) {
                        mComments.get(i).subReplies = new ArrayList<>();
                    }
                    // Inserting at index 0 puts the newest reply into the first preview slot; the
                    // whole parent row is then rebound.
                    mComments.get(i).subReplies.add(0, comment);
                    notifyItemChanged(i);
                    break;
                }
            }
        } else {
            //增加到总评论中
            mComments.add(0, comment);
            notifyItemInserted(0);
        }
    }

    public void updateCommentAgree(Comment reply) {
        if (reply == null) {
            return;
        }

        for (int i = 0; i < mComments.size(); i++) {
            Comment comment = mComments.get(i);
            // Every matching entry is updated because the loop does not break. The agreed flag
            // comes from reply, and the count moves by one toward it: count 5 with agreed 1
            // becomes 6.
            if (comment!=null && comment.commentId == reply.commentId) {
                comment.agreed = reply.agreed;
                if (comment.agreed !=0){
                    comment.agreeCount++;
                }else{
                    comment.agreeCount--;
                }
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_view, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final Comment comment = mComments.get(position);
        // The tag carries the currently bound comment, so the reply click reads the comment of
        // this binding even after the holder is recycled.
        holder.tvReplyTa.setTag(comment);
        ImageLoadUtils.loadCircle(mContext, R.drawable.v_account_head_picture,
                comment.figureUrl, holder.civUserAvatar);
        holder.tvUserName.setText(comment.createUserName);
        // Emoji markers are turned back into display form before the text reaches ExpandTextView.
        holder.tvCommentContent.setExpandContent(CyanHelper.unmaskEmoji(mContext, comment.content));
        zanUI(comment.agreed != 0, comment.agreeCount, holder.ivAgree, holder.tvAgreeNum);
        holder.tvCommentTime.setText(TimeUtils.getNewsShowTime(Long.valueOf(comment.createTime)));
        // Widens the count's touch area by 300 px on each side; a view holds only one
        // TouchDelegate, so if the icon shares this parent, the call below replaces this one.
        expandAgreeView(holder.tvAgreeNum, 300);
        List<Comment> replyComments = comment.subReplies;
        showCommentReply(holder, replyComments);

        // The icon and count views are handed to the presenter along with the comment so it can
        // refresh that row's agree state.
        holder.ivAgree.setOnClickListener(v -> mPresenter.commentZan(comment, holder.ivAgree, holder.tvAgreeNum));
        expandAgreeView(holder.ivAgree, 300);
        holder.tvCommentContent.setOnClickListener(v -> toCommentDetailActivity(comment.commentId));
        // Both the content and the reply preview area open the detail route for the top-level
        // comment's id.
        holder.llCommentReplyContainer.setOnClickListener(v -> toCommentDetailActivity(comment.commentId));
        holder.tvReplyTa.setOnClickListener(v -> {
            if (v.getTag() instanceof Comment) {
                Comment temp = (Comment) v.getTag();
                if (onReplyCommentListener != null) {
                    onReplyCommentListener.reply(temp);
                }
            }
        });
    }

    private void toCommentDetailActivity(long commentId) {
        // All three parameters are passed to the route as strings.
        RouterManager.getInstance().createUri("/news/commentsDetail")
                .addParams("commentsId", "" + commentId)
                .addParams("topicId", "" + mTopicId)
                .addParams("clientId", String.valueOf(mClientId))
                .buildByUri();
    }

    /**
     * 显示评论回复，最多显示两条
     */
    private void showCommentReply(CommentViewHolder holder, List<Comment> replyComments) {
        // Every reply view is reset first so a recycled holder never keeps the previous comment's
        // previews; an empty list falls through both branches and stays hidden.
        holder.llCommentReplyContainer.setVisibility(View.GONE);
        holder.tvSecondReply.setVisibility(View.GONE);
        holder.tvSeeAllReplies.setVisibility(View.GONE);
        if (replyComments == null)
            return;

        // With more than two replies, two previews and a see-all line are shown; e.g. 5 replies
        // gives two previews and the see-all text formatted with 5.
        if (replyComments.size() > 1) {
            holder.llCommentReplyContainer.setVisibility(View.VISIBLE);
            if (replyComments.size() > 2) {
                holder.tvSeeAllReplies.setVisibility(View.VISIBLE);
                holder.tvSeeAllReplies.setText(mContext.getString(R.string.see_all_reply, replyComments.size()));
            }
            holder.tvFirstReply.setVisibility(View.VISIBLE);
            holder.tvSecondReply.setVisibility(View.VISIBLE);
            // Only indices 0 and 1 are drawn; null entries are skipped.
            for (int i = 0; i < replyComments.size(); i++) {
                Comment reply = replyComments.get(i);
                if (reply == null)
                    continue;

                if (i == 0) {
                    setReplyData(holder.tvFirstReply, reply);
                } else if (i == 1) {
                    setReplyData(holder.tvSecondReply, reply);
                }
            }
        } else if (replyComments.size() == 1) {
            holder.llCommentReplyContainer.setVisibility(View.VISIBLE);
            holder.tvFirstReply.setVisibility(View.VISIBLE);
            Comment reply = replyComments.get(0);
            if (reply != null) {
                setReplyData(holder.tvFirstReply, reply);
            }
        }
    }

    private void setReplyData(TextView replyView, Comment replyData) {
        if (replyData == null)
            return;

        // Builds "name：@target content" when there is a target user, otherwise "name：content",
        // using a full-width colon.
        StringBuilder sb = new StringBuilder(replyData.createUserName);
        if (!TextUtils.isEmpty(replyData.toUserName)) {
            sb.append("：@").append(replyData.toUserName).append(" ");
        } else {
            sb.append("：");
        }
        sb.append(replyData.content);
        replyView.setText(sb.toString());
    }

    /**
     * 点赞UI
     */
    protected void zanUI(boolean isZan,
                         int count,
                         ImageView ivReplyAgree,
                         TextView tvReplyAgreeNum) {
        // An agreed comment always shows its count, even 0; a comment that is not agreed shows a
        // blank label when the count is 0 or less.
        if (isZan) {
            tvReplyAgreeNum.setText(count + "");
            ivReplyAgree.setImageResource(R.mipmap.ic_comment_like);
        } else {
            tvReplyAgreeNum.setText(count > 0 ? count + "" : "");
            ivReplyAgree.setImageResource(R.mipmap.ic_comment_unlike);
        }
    }

    @Override
    public int getItemCount() {
        // Assumes the list passed to the constructor is non-null.
        return mComments.size();
    }

    public Comment getItem(int position) {
        return mComments.get(position);
    }

    /**
     * Static and visible to the subclass, which uses llTimeContainer and the two dividers that
     * this adapter leaves alone.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView civUserAvatar;
        TextView tvUserName;
        TextView tvCommentTime;
        ImageView ivAgree;
        TextView tvAgreeNum;
        ExpandTextView tvCommentContent;
        LinearLayout llCommentReplyContainer;
        TextView tvFirstReply;
        TextView tvSecondReply;
        TextView tvSeeAllReplies;
        TextView tvReplyTa;
        LinearLayout llTimeContainer;
        View vBottomDivider;
        View vTimeDivider;

        public CommentViewHolder(View convertView) {
            super(convertView);
            civUserAvatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
            tvUserName = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
            tvCommentTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            ivAgree = (ImageView) convertView.findViewById(R.id.iv_comment_agree);
            tvAgreeNum = (TextView) convertView.findViewById(R.id.tv_comment_agree_count);
            tvCommentContent = (ExpandTextView) convertView.findViewById(R.id.tv_comment_content);
            llCommentReplyContainer = (LinearLayout) convertView.findViewById(R.id.ll_comment_reply_container);
            tvFirstReply = (TextView) convertView.findViewById(R.id.tv_comment_reply_first);
            tvSecondReply = (TextView) convertView.findViewById(R.id.tv_comment_reply_second);
            tvSeeAllReplies = (TextView) convertView.findViewById(R.id.tv_see_all_reply);
            tvReplyTa = (TextView) convertView.findViewById(R.id.tv_comment_reply_ta);
            llTimeContainer = (LinearLayout) convertView.findViewById(R.id.ll_comment_time_container);
            vBottomDivider = convertView.findViewById(R.id.v_comment_item_bottom_divider);
            vTimeDivider = convertView.findViewById(R.id.v_comment_time_divider);
        }
    }

    /**
     * Posted to the parent so the hit rect is read after layout. The rect grows by expand on each
     * side, e.g. (10,10,50,50) with 300 becomes (-290,-290,350,350), and touches in that area are
     * routed to the view.
     */
    protected void expandAgreeView(final View view, final int expand) {
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.post(() -> {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= expand;
                bounds.bottom += expand;
                bounds.left -= expand;
                bounds.right += expand;
                TouchDelegate delegate = new TouchDelegate(bounds, view);
                parent.setTouchDelegate(delegate);
            });
        }
    }

    public interface OnReplyCommentListener {
        void reply(Comment comment);
    }

    public void setOnReplyCommentListener(OnReplyCommentListener onReplyCommentListener) {
        this.onReplyCommentListener = onReplyCommentListener;
    }

    public interface OnLongClickCommentListener {
        void moreOperation(String name);
    }

    public void setOnLongClickCommentListener(OnLongClickCommentListener onLongClickCommentListener) {
    }

    /**
     * Reads comment.agreed as the new state: non-zero adds one and zero subtracts one, e.g. count
     * 3 becomes 4 or 2, then the icon and label are redrawn.
     */
    public void updateZan(Comment comment, ImageView ivReplyAgree, TextView tvReplyAgreeNum) {

        if (comment.agreed != 0){
            comment.agreeCount++;
        }else{
            comment.agreeCount--;
        }
        zanUI(comment.agreed != 0, comment.agreeCount, ivReplyAgree, tvReplyAgreeNum);
    }
}
