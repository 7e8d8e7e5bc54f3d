/*
 * Base holder for followed-feed cards. It binds the shared header (avatar, media name, publish
 * time), the title and the comment/like bar. setData does a full bind, while updateHolderByPayload
 * refreshes only the like or comment part, so a partial change need not rebind the card. mStatsTag
 * and mItemType are not set in this class, yet the avatar click reads them to decide whether to
 * upload media-click statistics.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.CommentInfo;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.MediaInfo;
import com.sohu.auto.news.utils.StatisticsUtils;


public class FollowFeedBaseViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4>{

    protected Context mContext;
    /**
     * Of these views only vDivider is null-checked, so any layout used with this holder must
     * contain all the other ids.
     */
    protected View vDivider;
    protected ImageView ivAvatar;
    protected TextView tvMediaName;
    protected TextView tvPublishTime;
    protected TextView tvTitle;
    protected LinearLayout llShare;
    protected LinearLayout llComment;
    protected LinearLayout llLike;
    protected ImageView ivLike;
    protected TextView tvCommentCount;
    protected TextView tvLikeCount;
    /**
     * While this is null or any value other than "HomeFeedWatchFragment", avatar clicks skip the
     * statistics upload and only navigate.
     */
    protected String mStatsTag;
    protected int mItemType;

    public FollowFeedBaseViewHolder(int resId, @Nullable ViewGroup parent, boolean attachToRoot) {
        super(resId, parent, attachToRoot);

        mContext = parent.getContext();

        vDivider = itemView.findViewById(R.id.v_follow_feed_divider_top);
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_follow_feed_avatar);
        tvMediaName = (TextView) itemView.findViewById(R.id.tv_follow_feed_media);
        tvPublishTime = (TextView) itemView.findViewById(R.id.tv_follow_feed_publish_time);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_follow_feed_title);
        llShare = (LinearLayout) itemView.findViewById(R.id.ll_follow_feed_share);
        llComment = (LinearLayout) itemView.findViewById(R.id.ll_follow_feed_comment);
        llLike = (LinearLayout) itemView.findViewById(R.id.ll_follow_feed_like);
        ivLike = (ImageView) itemView.findViewById(R.id.iv_follow_feed_like);
        tvCommentCount = (TextView) itemView.findViewById(R.id.tv_follow_feed_comment_count);
        tvLikeCount =(TextView) itemView.findViewById(R.id.tv_follow_feed_like_count);
    }

    @Override
    public void setData(HomeFeedModelV4 data, int position) {

        // The first row hides its top divider so the list does not start with a line. Other rows
        // show it again because holders are recycled.
        if(position == 0 && vDivider != null) {
            vDivider.setVisibility(View.GONE);
        } else if (vDivider != null) {
            vDivider.setVisibility(View.VISIBLE);
        }

        if(data != null) {
            if (data.getMediaInfo() != null) {
                // Without media info, the avatar keeps whatever image was loaded before.
                ImageLoadUtils.loadCircle(itemView.getContext()
                        , R.mipmap.ic_default_avatar_tiny
                        , data.getMediaInfo().getMediaAvatar(), ivAvatar);
            }

            MediaInfo atlasUser = data.getMediaInfo();
            // The name is set when it is non-empty and cleared otherwise.
            if(atlasUser != null && !TextUtils.isEmpty(atlasUser.getMediaName())) {
                tvMediaName.setText(atlasUser.getMediaName());
            } else {
                tvMediaName.setText("");
            }

            // The publish time goes through Long.valueOf before TimeUtils formats it.
            tvPublishTime.setText(TimeUtils.getNewsShowTime(Long.valueOf(data.getPublishedAt())));

            tvTitle.setText(data.getTitle());

            CommentInfo commentInfo = data.getCommentInfo();
            if (commentInfo != null) {
                // A count of zero or less shows the plain label instead of a number: a count of 0
                // shows the comment string, and 15 shows "15".
                tvCommentCount.setText(commentInfo.getCount() <= 0 ? mContext.getString(R.string.comment) : "" + commentInfo.getCount());
                tvLikeCount.setText(commentInfo.upvote <= 0 ? mContext.getString(R.string.like) : "" + commentInfo.upvote);
                // The like icon follows upvoted, separately from the like count.
                ivLike.setImageResource(commentInfo.upvoted ? R.mipmap.headline_zan : R.mipmap.headline_unzan);
            } else {
                tvCommentCount.setText(mContext.getString(R.string.comment));
                tvLikeCount.setText(mContext.getString(R.string.like));
                ivLike.setImageResource(R.mipmap.headline_unzan);
            }

            // The listener is cleared when media info is missing, so a recycled holder does not
            // open a previous item's author.
            if(atlasUser != null) {
                ivAvatar.setOnClickListener(v -> {
                    if(!TextUtils.isEmpty(mStatsTag) && mStatsTag.equals("HomeFeedWatchFragment")) {
                        StatisticsUtils.uploadMediaClickStatsData(data, mStatsTag, mItemType, 20802);
                    }

                    RouterManager.getInstance().createUri("/news/mBlogAuthor")
                            .addParams("authorId", String.valueOf(atlasUser.getMediaId()))
                            .buildByUri();
                });
            } else {
                ivAvatar.setOnClickListener(null);
            }
        }

    }

    /**
     * Partial refresh for adapter payloads. "LIKE" updates the like count and icon, and "COMMENT"
     * updates the comment count. Any other payload, a null item or missing comment info changes
     * nothing. Call it with the item the adapter holds after its comment info has changed.
     */
    public void updateHolderByPayload(HomeFeedModelV4 data, String payload) {

        if(data != null) {

            CommentInfo commentInfo = data.getCommentInfo();
            if (commentInfo != null) {
                switch (payload) {
                    case "LIKE":
                        tvLikeCount.setText(commentInfo.upvote <= 0 ? mContext.getString(R.string.like) : "" + commentInfo.upvote);
                        ivLike.setImageResource(commentInfo.upvoted ? R.mipmap.headline_zan : R.mipmap.headline_unzan);
                        break;
                    case "COMMENT":
                        tvCommentCount.setText(commentInfo.count <= 0 ? mContext.getString(R.string.comment) : "" + commentInfo.count);
                        break;
                    default:
                        break;
                }
            }

        }

    }

}
