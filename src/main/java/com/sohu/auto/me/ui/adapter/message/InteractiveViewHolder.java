/*
 * Fills one interactive-notice row: the sender's avatar, name and relative time, then an action
 * line and a linked content card. setData dispatches on actionType to a like, comment or follow
 * handler, and each handler branches on targetType to fill the dynamics text and the card's title
 * and cover and to attach the card's click listener. Navigation goes through RouterManager URIs
 * built with string parameters. Each listener captures the model bound at that moment, so binding
 * a recycled holder again replaces the listener with one for the new item.
 */
package com.sohu.auto.me.ui.adapter.message;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.InteractiveMessageModel;

public class InteractiveViewHolder extends SHBaseAdapter.BaseViewHolder<InteractiveMessageModel> {

    /**
     * Action codes compared against feed.actionType in setData and toActivity; codes not listed
     * here fall to default and are ignored.
     */
    public static final int ACTION_TYPE_ZAN = 1;
    public static final int ACTION_TYPE_COMMENT = 2;
    public static final int ACTION_TYPE_FOLLOW = 3;

    /**
     * Target codes compared against feed.targetType inside each action handler; each action
     * accepts a different set of targets.
     */
    public static final int TARGET_TYPE_USER = 0;
    public static final int TARGET_TYPE_NEWS = 1;
    public static final int TARGET_TYPE_MBLOG = 2;
    public static final int TARGET_TYPE_COMMENT = 3;

    /**
     * Topic codes that toActivity maps to the clientId sent with the comment-detail route; any
     * code not listed leaves clientId at 0, and no route is attached.
     */
    public static final int TOPIC_TYPE_NEWS = 1;
    public static final int TOPIC_TYPE_MBLOG = 2;
    public static final int TOPIC_TYPE_TOPIC = 4;
    public static final int TOPIC_TYPE_VIDEO = 5;

    Context mContext;
    ImageView ivAvator;
    TextView tvUserName;
    TextView tvDynamics;
    RelativeLayout rlContent;
    ImageView ivContentCover;
    TextView tvContentTitle;
    TextView tvPublishTime;

    /**
     * Looks up every child view once at construction so setData only sets content; mContext comes
     * from the inflated item view and is used for strings and image loading.
     */
    public InteractiveViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        super(resource, root, attachToRoot);
        mContext = itemView.getContext();
        ivAvator = itemView.findViewById(R.id.iv_message_normal_avator);
        tvUserName = itemView.findViewById(R.id.tv_message_normal_user_name);
        tvDynamics = itemView.findViewById(R.id.tv_message_normal_dynamics);
        rlContent = itemView.findViewById(R.id.rl_message_normal_container);
        ivContentCover = itemView.findViewById(R.id.iv_message_normal_cover);
        tvContentTitle = itemView.findViewById(R.id.tv_message_normal_title);
        tvPublishTime = itemView.findViewById(R.id.tv_message_normal_publish_time);
    }

    @Override
    public void setData(InteractiveMessageModel feed, int position) {
        ImageLoadUtils.loadCircle(mContext, R.drawable.v_default_avatar, feed.senderHead, ivAvator);
        tvUserName.setText(feed.senderName);
        tvPublishTime.setText(TimeUtils.getNewsShowTime(feed.msgTime));
        // actionType is a boxed value, and the null check keeps the switch from unboxing null.
        if (feed.actionType != null) {
            switch (feed.actionType) {
                case ACTION_TYPE_ZAN:
                    updateZanAction(feed);
                    break;
                case ACTION_TYPE_COMMENT:
                    updateCommentAction(feed);
                    break;
                case ACTION_TYPE_FOLLOW:
                    updateFollowAction(feed);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Likes are handled only on micro-blog and comment targets: a liked micro-blog opens its
     * detail page, and a liked comment opens comment detail through toActivity.
     */
    private void updateZanAction(InteractiveMessageModel feed) {
        if (feed.targetType != null) {
            switch (feed.targetType) {
                case TARGET_TYPE_MBLOG:
                    tvDynamics.setText(feed.content);
                    setTargetContent(feed.targetContent);
                    // The card is made visible explicitly because a follow row bound earlier on
                    // this recycled holder may have hidden it.
                    rlContent.setVisibility(View.VISIBLE);
                    // The cover shown here is hidden again by setTargetPicture when targetPic is
                    // empty.
                    ivContentCover.setVisibility(View.VISIBLE);
                    setTargetPicture(feed.targetPic);
                    toHeadLineDetailActivity(feed);
                    break;
                case TARGET_TYPE_COMMENT:
                    tvDynamics.setText(feed.content);
                    setTargetContent(feed.targetContent);
                    rlContent.setVisibility(View.VISIBLE);
                    ivContentCover.setVisibility(View.VISIBLE);
                    setTargetPicture(feed.targetPic);
                    toActivity(feed);
                default:
                    break;
            }
        }
    }

    /**
     * Comments are handled on news, micro-blog and comment targets; every branch fills the same
     * views and differs only in the route the card opens.
     */
    private void updateCommentAction(InteractiveMessageModel feed) {
        if (feed.targetType != null) {
            switch (feed.targetType) {
                case TARGET_TYPE_NEWS:
                    tvDynamics.setText(feed.content);
                    setTargetContent(feed.targetContent);
                    rlContent.setVisibility(View.VISIBLE);
                    ivContentCover.setVisibility(View.VISIBLE);
                    setTargetPicture(feed.targetPic);
                    toNewsActivity(feed);
                    break;
                case TARGET_TYPE_MBLOG:
                    tvDynamics.setText(feed.content);
                    setTargetContent(feed.targetContent);
                    rlContent.setVisibility(View.VISIBLE);
                    ivContentCover.setVisibility(View.VISIBLE);
                    setTargetPicture(feed.targetPic);
                    toHeadLineDetailActivity(feed);
                    break;
                case TARGET_TYPE_COMMENT:
                    tvDynamics.setText(feed.content);
                    setTargetContent(feed.targetContent);
                    rlContent.setVisibility(View.VISIBLE);
                    ivContentCover.setVisibility(View.VISIBLE);
                    setTargetPicture(feed.targetPic);
                    toActivity(feed);
                default:
                    break;
            }
        }
    }

    /**
     * Only a follow of a user is shown: the content card is hidden, and the dynamics line shows a
     * fixed followed-you string instead of feed.content.
     */
    private void updateFollowAction(InteractiveMessageModel feed) {
        if (feed.targetType != null) {
            switch (feed.targetType) {
                case TARGET_TYPE_USER:
                    rlContent.setVisibility(View.GONE);
                    tvDynamics.setText(mContext.getString(R.string.message_notify_followed_you));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the comment-detail route for a comment target. For a like the comment id is targetId
     * as a string, and for a comment it is actionId. For example, a like with targetId 42 and
     * topicType 1 gives commentsId "42" and clientId 10005, while a topicType of 3 matches no
     * case, so clientId stays 0 and toCommentDetailActivity clears the listener. A null feed,
     * topicType or actionType returns before any listener is touched.
     */
    private void toActivity(InteractiveMessageModel feed){
        if (feed == null || feed.topicType == null || feed.actionType == null) {
            return;
        }

        String commentsId = "";
        int clientId = 0;
        switch (feed.actionType){
            case ACTION_TYPE_ZAN:
                commentsId = String.valueOf(feed.targetId);
                break;
            case ACTION_TYPE_COMMENT:
                commentsId = feed.actionId;
                break;
            default: break;
        }

        switch (feed.topicType){
            case TOPIC_TYPE_NEWS:
                clientId = 10005;
                break;
            case TOPIC_TYPE_MBLOG:
                clientId = 10002;
                break;
            case TOPIC_TYPE_TOPIC:
                clientId = 10001;
                break;
            case TOPIC_TYPE_VIDEO:
                clientId = 10004;
                break;

            default: break;
        }
        toCommentDetailActivity(commentsId, feed.topicId, clientId);
    }

    /**
     * Opens the micro-blog detail for topicId; the two boolean flags are sent as the strings
     * "false" and "true".
     */
    private void toHeadLineDetailActivity(InteractiveMessageModel feed){
        rlContent.setOnClickListener((View v) -> RouterManager.getInstance().createUri("/news/mBlogDetail")
                .addParams("mBlogId", String.valueOf(feed.topicId))
                .addParams("isToCommentList", String.valueOf(false))
                .addParams("refreshFollowTab", String.valueOf(true))
                .buildByUri());
    }

    /**
     * Opens the text news detail page keyed by topicId.
     */
    private void toNewsActivity(InteractiveMessageModel feed){
        rlContent.setOnClickListener((View v) -> RouterManager.getInstance().createUri("/news/textNewsDetail")
                .addParams("newsId", String.valueOf(feed.topicId))
                .buildByUri());
    }

    private void toTopicActivity(InteractiveMessageModel feed){
        rlContent.setOnClickListener((View v) -> RouterManager.getInstance().createUri("/news/hotTopic")
                .addParams("topicId", String.valueOf(feed.topicId))
                .buildByUri());
    }

    private void toVideoActivity(InteractiveMessageModel feed){
        rlContent.setOnClickListener((View v) -> RouterManager.getInstance().createUri("/news/videoNewsDetail")
                .addParams("videoId", String.valueOf(feed.topicId))
                .buildByUri());
    }

    private void toCommentDetailActivity(String commentsId, long topicId, int clientId){
        // An empty comment id or a non-positive clientId means there is no route, so any earlier
        // click listener is cleared.
        if(TextUtils.isEmpty(commentsId) || clientId <= 0){
            rlContent.setOnClickListener(null);
            return;
        }

        // topicId and clientId are converted with String.valueOf, so a clientId of 10002 is sent
        // as "10002" next to the comment id.
        rlContent.setOnClickListener((View v) -> RouterManager.getInstance()
                .createUri("/news/commentsDetail")
                .addParams("commentsId", commentsId)
                .addParams("topicId", String.valueOf(topicId))
                .addParams("clientId", String.valueOf(clientId))
                .buildByUri());
    }

    /**
     * A null or empty title falls back to the default content string, so the card never shows an
     * empty title.
     */
    private void setTargetContent(String content){
        if (TextUtils.isEmpty(content)) {
            tvContentTitle.setText(mContext.getString(R.string.message_notify_default_content));
        } else {
            tvContentTitle.setText(content);
        }
    }

    /**
     * Hides the cover when there is no picture URL; otherwise it shows the cover and loads
     * targetPic with the black placeholder image.
     */
    private void setTargetPicture(String targetPic){
        if (StringUtils.isEmpty(targetPic)) {
            ivContentCover.setVisibility(View.GONE);
        } else {
            ivContentCover.setVisibility(View.VISIBLE);
            ImageLoadUtils.load(mContext, R.mipmap.image_place_holder_black, targetPic, ivContentCover);
        }
    }
}
