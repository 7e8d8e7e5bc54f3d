/*
 * Binds one home-feed video item to its row and lets a single shared video player move into
 * whichever row starts playing. A caller builds the holder, then chains the with* setters to hand
 * over the shared player, the page tag, the stats tag and an optional item lookup; all of these
 * must be set before setData runs. setData fills in the text and images, attaches or detaches the
 * shared player depending on whether it currently holds this item's video, and installs the
 * play-button and row click handlers. Playing goes through playVideo, which registers this holder
 * as the player's controller listener so onVideoStop can reset the player's list position.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.autonewsvideoview.FinalVideoLayout;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.NewsReadStatusUtils;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Of the four controller callbacks, only onVideoStop does any work. The others are left empty.
 */
public class VideoViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> implements AutoNewsVideoView.OnVideoControllerListener {
    Context mContext;
    FinalVideoLayout rlVideoLayout;
    ImageView ivVideoCover;
    RelativeLayout rlVideoPlay;
    TextView tvVideoDuration;

    TextView tvNewsVideoTitle;
    TextView tvNewsVideoAuthor;
    TextView mWatchTv;
    TextView mTimeTv;
    TextView mCommentTv;
    ImageView ivProfile;
    TextView tvUserName;
    ImageView ivAuthor;

    /**
     * Not owned by this holder. The same player instance is handed to many holders and is
     * physically moved between their containers, so it can have at most one parent at a time.
     */
    AutoNewsVideoView mAutoNewsVideoView;
    private String mTag;
    private String mStatsTag;
    /**
     * The caller owns this map and may share it. Every click handler clears it before filling it,
     * so no keys carry over from an earlier event.
     */
    private HashMap<String, String> mUMengMap;
    public static final String FROM_RECOMMEND = "from_recommend";
    public static final String FROM_VIDEO_TAB = "from_video_tab";
    private final static String TAG = VideoViewHolder.class.getSimpleName();

    /**
     * Lets playVideo fetch the item at a position when the user taps, instead of using the model
     * captured when the row was bound, which may be out of date by then.
     */
    public interface OnGetLatestItemListener {
        HomeFeedModelV4 getLatestItem(int pos);
    }

    private OnGetLatestItemListener onGetLatestItemListener;
    private HomeFeedAdapter.OnListFullScreenListener onListFullScreenListener;

    private ViewGroup videoContainer;

    /**
     * The Context is taken from the parent, so the parent must not be null even though it is
     * annotated as nullable. All child views are looked up once here and reused on every bind.
     */
    public VideoViewHolder(int resId, @Nullable ViewGroup parent, boolean attachToRoot, HashMap<String, String> umengMap) {
        super(resId, parent, attachToRoot);
        this.mContext = parent.getContext();
        this.mUMengMap = umengMap;
        rlVideoLayout = (FinalVideoLayout) itemView.findViewById(R.id.rl_video_container);
        ivVideoCover = (ImageView) itemView.findViewById(R.id.iv_news_style_3_video_cover);
        rlVideoPlay = (RelativeLayout) itemView.findViewById(R.id.rl_news_style_3_play);
        tvVideoDuration = (TextView) itemView.findViewById(R.id.tv_news_style_3_video_duration);
        tvNewsVideoTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvNewsVideoAuthor = (TextView) itemView.findViewById(R.id.tv_author);
        mWatchTv = (TextView) itemView.findViewById(R.id.tv_watch);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_publish_time);
        mCommentTv = (TextView) itemView.findViewById(R.id.tv_publish_count);
        ivProfile = (ImageView) itemView.findViewById(R.id.iv_user_profile);
        tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        ivAuthor = (ImageView) itemView.findViewById(R.id.iv_author);
    }

    /**
     * Must be called before setData, because setData dereferences the player straight away to hide
     * its full-screen icon.
     */
    public VideoViewHolder withVideoView(AutoNewsVideoView view, HomeFeedAdapter.OnListFullScreenListener listener) {
        this.mAutoNewsVideoView = view;
        this.onListFullScreenListener = listener;
        return this;
    }

    public VideoViewHolder withTag(String tag) {
        mTag = tag;
        return this;
    }

    /**
     * Must be called before setData and before any click, because both call equals on this value
     * and would throw on null.
     */
    public VideoViewHolder withStatsTag(String statsTag) {
        mStatsTag = statsTag;
        return this;
    }

    public VideoViewHolder withOnGetLatestItemListener(OnGetLatestItemListener listener) {
        onGetLatestItemListener = listener;
        return this;
    }

    @Override
    public void setData(HomeFeedModelV4 data, int pos) {
        tvNewsVideoTitle.setText(data.getTitle());
        tvNewsVideoAuthor.setText(data.getMediaInfo().mediaName);
        tvUserName.setText(data.getMediaInfo().mediaName);
        ImageLoadUtils.load(mContext, R.mipmap.ic_profile_placeholder, data.getMediaInfo().mediaAvatar, ivProfile);
        // publishedAt must be a numeric string. Long.valueOf throws NumberFormatException on
        // anything else, and that aborts the bind.
        mTimeTv.setText(TimeUtils.getNewsShowTime(Long.valueOf(data.getPublishedAt())));
        // Only on the car model summary screen is the author avatar also loaded, as a circle, into
        // the extra author image.
        if(mStatsTag.equals("CarModelSummaryFragment")){
            ImageLoadUtils.loadCircle(mContext,data.getMediaInfo().mediaAvatar,ivAuthor);
        }
        // With no comment info, the comment text is cleared.
        if(data.getCommentInfo()!=null){
            // A positive count is shown with a suffix, for example 12 shows as "12" plus the
            // suffix. Zero or a negative count clears the text, so a recycled row never shows an
            // old count.
            if(data.getCommentInfo().count>0){
                mCommentTv.setText(String.valueOf(data.getCommentInfo().count)+"评论");
            }else{
                mCommentTv.setText("");
            }
        }else{
            mCommentTv.setText("");
        }
        // Both branches set the visibility, so a recycled row does not keep the previous item's
        // follow indicator.
        if(data.getMediaInfo().followed){
            mWatchTv.setVisibility(View.VISIBLE);
        }else{
            mWatchTv.setVisibility(View.GONE);
        }
        ImageLoadUtils.loadCornerImageWithMask(mContext, data.getCover(), ivVideoCover, 8);
        ivVideoCover.setColorFilter(Color.parseColor("#05000000"));
        tvVideoDuration.setText(TimeUtils.formatVideoDuration(data.getVideoInfo().duration));
        mAutoNewsVideoView.hideFullScreenIcon();

        // This reconciles the shared player with the row being bound. If the player holds a
        // different video, it is taken out of this row's container. If it holds this item's video
        // and is detached, for example after scrolling back, it is put back.
        if (data.getVideoInfo().playData.vid != mAutoNewsVideoView.getVideoID()) {
            LogUtils.d("test", "removeView pos:" + mAutoNewsVideoView.getPositionInList());
            // A failed removal is only logged, so binding goes on either way.
            try {
                rlVideoLayout.removeView(mAutoNewsVideoView);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage());
            }
        } else {
            // The view is added only when it has no parent. Android throws IllegalStateException
            // when a view that already has a parent is added again.
            if (mAutoNewsVideoView.getParent() == null) {
                LogUtils.d("test", "addView pos:" + mAutoNewsVideoView.getPositionInList());
                rlVideoLayout.addView(mAutoNewsVideoView);
            }
        }

        // With no network, only a toast is shown. On a non-Wi-Fi connection, playback waits for
        // the user to confirm in a dialog. On Wi-Fi, playback starts at once and the click
        // statistic is uploaded.
        rlVideoPlay.setOnClickListener(v -> {
            if(!DeviceInfo.isNetworkAvailable(mContext)){
                ToastUtils.show(mContext, mContext.getString(R.string.toast_network_not_enable));
            } else if(!DeviceInfo.isWifiEnabled(mContext)){
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getString(R.string.dialog_play_video_on_mobile_network))
                        .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton("继续", (dialog12, which) -> {
                            dialog12.dismiss();
                            playVideo(pos, VideoViewHolder.this, data);
                        }).create();
                dialog.show();
            }else {
                playVideo(pos, VideoViewHolder.this, data);
                StatisticsUtils.uploadFeedVideoClickData(data, mTag, 20801);
            }
        });

        // Opening the detail page stops the inline player first and passes along its current time.
        // That lets the detail screen continue from the same point.
        itemView.setOnClickListener(v -> {
            if(mStatsTag.equals("CarModelSummaryFragment")){
                mUMengMap.clear();
                mUMengMap.put("Type","Click_video");
                MobclickAgent.onEvent(
                        mContext.getApplicationContext(),"Car_info", mUMengMap);
            } else {
                mUMengMap.clear();
                mUMengMap.put("Type", "Video");
                // The tag is compared by identity, so it matches only when withTag was passed this
                // exact constant.
                if (mTag == FROM_RECOMMEND) {
                    tvNewsVideoTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
                    NewsReadStatusUtils.readNews(data.getItemId());
                    mUMengMap.put("Page", "Recommend");
                } else if (mTag == FROM_VIDEO_TAB) {
                    mUMengMap.put("Page", "Video");
                }
                MobclickAgent.onEvent(
                        mContext.getApplicationContext(), "Content_click", mUMengMap);
            }
            StatisticsUtils.uploadFeedVideoClickData(data, mTag, 20801);
            // The stop animates only when the shared player holds this item's video. For example,
            // if it holds another row's video, anim is false.
            boolean anim = mAutoNewsVideoView.getVideoID() == data.getVideoInfo().playData.vid;

            mAutoNewsVideoView.stopPlay(anim);
            // The time is stored on the model, so a later playVideo call for this item resumes
            // from it through setCurrentTime.
            data.videoCurrentTime = mAutoNewsVideoView.getCurrentTime();
            RouterManager.getInstance().createUri("/news/videoNewsDetail")
                    .addParams("videoId", "" + data.getItemId())
                    .addParams("videoPlayTime", "" + mAutoNewsVideoView.getCurrentTime())
                    .addParams("source", "" + StatisticsUtils.getVideoSource(mStatsTag))
                    .buildByUri();
        });
        // Only rows on the recommend page get read-state colouring. Both colours are set
        // explicitly, so a recycled row does not inherit the previous item's read state.
        if (mTag == FROM_RECOMMEND)
            if (NewsReadStatusUtils.isRead(data.getItemId())) {
                tvNewsVideoTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
            } else {
                tvNewsVideoTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));
            }
    }

    /**
     * Moves the shared player into this holder's container and starts it for the given item and
     * position.
     */
    private void playVideo(int pos, VideoViewHolder holder, HomeFeedModelV4 data) {
        // When a lookup is registered, the bound model is replaced by the current item at pos. Its
        // stored videoCurrentTime and video info then win over the copy captured at bind time.
        if (onGetLatestItemListener != null) {
            data = onGetLatestItemListener.getLatestItem(pos);
        }
        mAutoNewsVideoView.stopPlay(false);
        // The player is stopped and detached from whatever row held it before it is added here.
        // Adding a view that still has a parent would throw.
        mAutoNewsVideoView.removeFromParent();
        holder.rlVideoLayout.addView(mAutoNewsVideoView);
        // The position is recorded, so list-level code can find which item the player belongs to.
        mAutoNewsVideoView.setPlayPos(pos);
        mAutoNewsVideoView.setCurrentTime(data.videoCurrentTime);
        if (data.getVideoInfo() != null) {
            mAutoNewsVideoView.setVideoSource(data.getVideoInfo().playData.vid, data.getVideoInfo().playData.videoSite);
        }
        mAutoNewsVideoView.setTimer(data.getVideoInfo().playData.vid);
        // Registers this holder for the controller callbacks, which makes onVideoStop below run
        // for this row.
        mAutoNewsVideoView.setOnVideoControllerListener(this);
        mAutoNewsVideoView.playVideoAuto(false);
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoStop() {
        // The position is cleared to -1 only when no advert is running and nothing is playing.
        // Otherwise the player is still active and keeps its position.
        if (!mAutoNewsVideoView.isAdvertInPlayback() && !mAutoNewsVideoView.isPlaying()) {
            mAutoNewsVideoView.setPositionInList(-1);
        } else {
            LogUtils.d("test", "nothing todo");
        }
    }

    @Override
    public void onSetFullScreen() {
    }

    @Override
    public void onSetDefaultScreen() {
    }
}
