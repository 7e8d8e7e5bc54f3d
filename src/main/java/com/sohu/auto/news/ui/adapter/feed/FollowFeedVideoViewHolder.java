/*
 * Binds a video feed item whose playback uses one AutoNewsVideoView passed in through the
 * constructor and shared with other items. Binding loads the cover and duration, then attaches or
 * detaches the shared player depending on whether its video id matches this item's. A play tap
 * checks the network, asks for confirmation when not on Wi-Fi, then moves the player into this
 * item's container and starts it. Share, comment, like and item taps upload statistics and go
 * either to the callback or to the video detail page. The holder also listens to player events and
 * clears the player's list position when playback stops.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.autonewsvideoview.FinalVideoLayout;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.VideoInfo;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;

public class FollowFeedVideoViewHolder extends FollowFeedBaseViewHolder implements AutoNewsVideoView.OnVideoControllerListener {

    private FinalVideoLayout fvlVideoLayout;
    private ImageView ivVideoCover;
    private ImageView ivPlayVideo;
    private TextView tvVideoDuration;
    /**
     * The shared player is not owned by this holder and moves between item containers, so at any
     * moment it may sit in another item's layout or in none.
     */
    private AutoNewsVideoView vvVideoView;
    private HeadLineClickEvent mFeedCallback;
    /**
     * Only clickFullScreen flips this flag; it starts false.
     */
    private boolean isFullScreen;
    private ViewGroup rootVideoContainer;

    public FollowFeedVideoViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot, AutoNewsVideoView autoNewsVideoView, HeadLineClickEvent callback, String statsTag) {
        super(resource, root, attachToRoot);
        fvlVideoLayout = (FinalVideoLayout) itemView.findViewById(R.id.fvl_follow_feed_video_container);
        ivVideoCover = (ImageView) itemView.findViewById(R.id.iv_video_cover);
        ivPlayVideo = (ImageView) itemView.findViewById(R.id.iv_video_play);
        tvVideoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        this.vvVideoView = autoNewsVideoView;
        this.mFeedCallback = callback;
        this.mStatsTag = statsTag;
        mItemType = 20002;
    }

    @Override
    public void setData(final HomeFeedModelV4 feed, final int position) {
        super.setData(feed, position);
        ImageLoadUtils.loadCornerImageWithMask(ivVideoCover.getContext(), feed.getCover(), ivVideoCover, 8);
        // A faint dark tint is laid over the cover on every bind.
        ivVideoCover.setColorFilter(Color.parseColor("#05000000"));
        vvVideoView.hideFullScreenIcon();
        final VideoInfo videoInfo = feed.getVideoInfo();
        if (videoInfo != null) {
            // Reads the same VideoInfo object as videoInfo through a second getter call.
            tvVideoDuration.setText(TimeUtils.formatVideoDuration(feed.getVideoInfo().duration));
            // The shared player belongs to this item only while it plays this item's video
            if (videoInfo.playData.vid != vvVideoView.getVideoID()) {
                // Any exception thrown by the removal is ignored, so binding continues.
                try {
                    fvlVideoLayout.removeView(vvVideoView);
                } catch (Exception e) {
                }
            } else {
                // The player is added only when it has no parent, because adding a view that
                // already has a parent throws IllegalStateException; if it sits in another
                // container it stays there.
                if (vvVideoView.getParent() == null) {
                    fvlVideoLayout.addView(vvVideoView);
                }
            }
        }
        ivPlayVideo.setOnClickListener(v -> {
            // There are three cases: with no network a toast is shown and nothing plays; when
            // isWifiEnabled is false a dialog plays only on the positive button; otherwise
            // playback starts at once.
            if (!DeviceInfo.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, mContext.getString(R.string.toast_network_not_enable));
            } else if (!DeviceInfo.isWifiEnabled(mContext)) {
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getString(R.string.dialog_play_video_on_mobile_network))
                        .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton("继续", (dialog12, which) -> {
                            dialog12.dismiss();
                            playVideo(position, feed);
                        })
                        .create();
                dialog.show();
            } else {
                playVideo(position, feed);
            }
        });
        llShare.setOnClickListener(v -> {
            ShareContent shareContent = new ShareContent(feed.getTitle(), feed.getCover(), feed.getShareInfo().url);
            // Unlike the article holder, the share URL is used as given, with no item id or user
            // id appended.
            mFeedCallback.onShareClick("Video", shareContent, feed.getItemId(), 20502);
            StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20002, 20803);
        });
        llComment.setOnClickListener(v -> {
            StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20002, 20806);
            // The play time is read from the shared player when clicked, only while it is
            // playing this item's video.
            RouterManager.getInstance().createUri("/news/videoNewsDetail")
                    .addParams("videoId", "" + feed.getItemId())
                    .addParams("videoPlayTime", String.valueOf(videoInfo != null && videoInfo.playData.vid == vvVideoView.getVideoID() ? vvVideoView.getCurrentTime() : 0))
                    .addParams("source", String.valueOf(StatisticsUtils.getVideoSource(mStatsTag)))
                    .buildByUri();
        });
        llLike.setOnClickListener(v -> {
            // Like passes the position captured at bind time, along with the feed, to the
            // callback.
            mFeedCallback.onLikeClicked(10004, position, feed);
            StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20002, 20804);
        });
        itemView.setOnClickListener(v -> {
            // isQuicklyClick is given the current time; when it returns true the tap is dropped,
            // with no stats upload and no navigation.
            if (!isQuicklyClick(System.currentTimeMillis())) {
                StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20002, 20801);
                RouterManager.getInstance().createUri("/news/videoNewsDetail")
                        .addParams("videoId", "" + feed.getItemId())
                        .addParams("videoPlayTime", String.valueOf(videoInfo != null && videoInfo.playData.vid == vvVideoView.getVideoID() ? vvVideoView.getCurrentTime() : 0))
                        .addParams("source", String.valueOf(StatisticsUtils.getVideoSource(mStatsTag)))
                        .buildByUri();
            }
        });
    }

    /**
     * The order matters. The player is stopped and removed from any previous parent before it is
     * added here, since a view can have only one parent. It then gets the list position, the
     * source and this holder as listener before autoplay starts, and only after that is the play
     * event uploaded.
     */
    private void playVideo(int position, HomeFeedModelV4 feed) {
        vvVideoView.stopPlay(false);
        vvVideoView.removeFromParent();
        fvlVideoLayout.addView(vvVideoView);
        vvVideoView.setPlayPos(position);
        // Without video info no new source is set, and the player still gets autoplay with
        // whatever source it already had.
        if (feed != null && feed.getVideoInfo() != null) {
            vvVideoView.setVideoSource(feed.getVideoInfo().playData.vid, feed.getVideoInfo().playData.videoSite);
        }
        vvVideoView.setOnVideoControllerListener(this);
        vvVideoView.playVideoAuto(false);
        StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20002, 20805);
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoStop() {
        // The list position is cleared only when neither an advert nor the video is still playing,
        // so a stop event during an advert keeps the player tied to its item.
        if (!vvVideoView.isAdvertInPlayback() && !vvVideoView.isPlaying()) {
            vvVideoView.setPositionInList(-1);
        }
    }

    @Override
    public void onSetFullScreen() {

    }

    @Override
    public void onSetDefaultScreen() {

    }

    /**
     * Toggles full screen. Entering adds the shared player to the activity's content view, raises
     * it on the z axis, forces landscape and hides the status bar. Leaving restores portrait and
     * the status bar but does not move the player back.
     */
    private void clickFullScreen() {
        if (!isFullScreen) {
            isFullScreen = true;
            // The flag flips even when the context is not an Activity, and in that case nothing
            // else changes.
            if (mContext != null && mContext instanceof Activity) {
                Activity holdingActivity = (Activity) mContext;
                ViewGroup content = (ViewGroup) holdingActivity.findViewById(android.R.id.content);
                content.addView(vvVideoView);
                // setZ is called from API level 21, where it appeared.
                if (Build.VERSION.SDK_INT >= 21) {
                    vvVideoView.setZ(12);
                }
                holdingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                StatusBarUtils.hideStatusBar(holdingActivity);
            }
        } else {
            isFullScreen = false;
            if (mContext != null && mContext instanceof Activity) {
                Activity holdingActivity = (Activity) mContext;
                holdingActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                StatusBarUtils.showStatusBar(holdingActivity);
            }
        }
    }

}
