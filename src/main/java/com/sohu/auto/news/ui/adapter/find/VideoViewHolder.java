/*
 * Shows one discovery-feed video item: title, publish time, cover, author avatar and name, and
 * duration. A single AutoNewsVideoView passed in by the caller moves between rows. Binding
 * detaches it from a row whose video id differs from the player's, and reattaches it when the ids
 * match and it has no parent. Tapping play moves it into this row and starts playback. Taps on the
 * row, the avatar and the play button each send statistics, and the row and avatar also route to
 * the video detail page or the author page.
 */
package com.sohu.auto.news.ui.adapter.find;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.autonewsvideoview.FinalVideoLayout;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.find.FindFeedModel;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class VideoViewHolder extends SHBaseAdapter.BaseViewHolder<FindFeedModel> {

    private ImageView ivAvatar, ivVideoCover;
    private TextView tvAuthor, tvPublishTime, tvVideoDuration, tvTitle;
    private FinalVideoLayout fvlVideoLayout;
    private ImageView ivPlayVideo;
    private Context mContext;
    private HashMap<String, String> mUMengMap;
    /**
     * Player instance supplied by the caller; its current video id decides whether this row hosts
     * it.
     */
    private AutoNewsVideoView flVideoView;

    public VideoViewHolder(int itemLayoutResId, @Nullable ViewGroup parentView, boolean attachToRoot, AutoNewsVideoView videoView, HashMap<String, String> uMengMap) {
        super(itemLayoutResId, parentView, attachToRoot);
        mContext = parentView.getContext();
        mUMengMap = uMengMap;
        flVideoView = videoView;
        tvTitle = (TextView) this.itemView.findViewById(R.id.tv_item_news_title);
        ivAvatar = (ImageView) this.itemView.findViewById(R.id.iv_news_feed_item_avatar);
        tvAuthor = (TextView) this.itemView.findViewById(R.id.tv_news_feed_item_author);
        tvPublishTime = (TextView) this.itemView.findViewById(R.id.tv_news_feed_item_time);

        fvlVideoLayout = (FinalVideoLayout) this.itemView.findViewById(R.id.rl_find_feed_video_container);
        ivVideoCover = (ImageView) this.itemView.findViewById(R.id.iv_video_cover);
        ivPlayVideo = (ImageView) this.itemView.findViewById(R.id.iv_video_play);
        tvVideoDuration = (TextView) this.itemView.findViewById(R.id.tv_video_duration);
    }

    @Override
    public void setData(final FindFeedModel feed, final int position) {
        tvPublishTime.setText(TimeUtils.getNewsShowTime(Long.valueOf(feed.publishedAt)));
        tvTitle.setText(feed.title);
        ImageLoadUtils.loadCornerImage(this.itemView.getContext(), feed.cover, ivVideoCover,16,
                16, 0, 0);
        if (feed.mediaInfo != null) {
            ImageLoadUtils.loadCircle(this.itemView.getContext(), R.mipmap.icon_avatar_un_login,
                    feed.mediaInfo.mediaAvatar, ivAvatar);
            tvAuthor.setText(feed.mediaInfo.mediaName);
            ivAvatar.setOnClickListener(v -> {
                ourStat(feed, 20802);
                RouterManager.getInstance()
                        .createUri("/news/mBlogAuthor")
                        .addParams("authorId", String.valueOf(feed.mediaInfo.getMediaId()))
                        .buildByUri();
            });
        } else {
            // With no media info, the avatar, name and click listener are reset, so a recycled row
            // keeps nothing from the previous author.
            ivAvatar.setImageResource(R.mipmap.icon_avatar_un_login);
            tvAuthor.setText("");
            ivAvatar.setOnClickListener(null);
        }

        this.itemView.setOnClickListener((v) -> {
            // The row click runs only when isQuicklyClick returns false for the current time.
            if (!isQuicklyClick(System.currentTimeMillis())) {
                mUMengMap.clear();
                mUMengMap.put("Type", "News");
                MobclickAgent.onEvent(mContext, "Discover", mUMengMap);

                ourStat(feed, 20801);
                // videoPlayTime carries the shared player's current time only when its video id
                // equals this item's; otherwise it carries 0.
                RouterManager.getInstance().
                        createUri("/news/videoNewsDetail")
                        .addParams("videoId", feed.itemIdStr)
                        .addParams("videoPlayTime", String.valueOf(feed.videoInfo != null && feed.videoInfo.playData.vid == flVideoView.getVideoID() ? flVideoView.getCurrentTime() : 0))
                        .buildByUri();
            }
        });

        // Runs on every bind, whether or not this row hosts the player.
        flVideoView.hideFullScreenIcon();
        if (feed.videoInfo != null) {
            tvVideoDuration.setText(TimeUtils.formatVideoDuration(feed.videoInfo.duration));
            // A different id means the player belongs to another item, so it is taken out of this
            // container; any exception from removeView is ignored. With the same id and no parent,
            // the player is put back here.
            if (feed.videoInfo.playData.vid != flVideoView.getVideoID()) {
                try {
                    fvlVideoLayout.removeView(flVideoView);
                } catch (Exception e) { }

            } else if (flVideoView.getParent() == null) {
                fvlVideoLayout.addView(flVideoView);
            }
        }


        // No network: show a toast and stop. Network but no WiFi: play only after the user picks
        // the positive button in the dialog. WiFi: play at once.
        ivPlayVideo.setOnClickListener((v) -> {
            // 1.判断网络环境
            if (!DeviceInfo.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, mContext.getString(R.string.toast_network_not_enable));
                return;
            }
            if (!DeviceInfo.isWifiEnabled(mContext)) {
                // 弹框提示用户是否要在非WiFi情况下继续播放视频
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getString(R.string.dialog_play_video_on_mobile_network))
                        .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton("继续", (dialog12, which) -> {
                            dialog12.dismiss();
                            playVideo(position, feed);
                        }).create();
                dialog.show();
            } else {
                playVideo(position, feed);
            }
        });


    }

    /**
     * Stops the current playback, detaches the player from whatever parent holds it, then adds it
     * here. Android refuses to add a view that still has a parent, so removeFromParent has to come
     * before addView.
     */
    private void playVideo(final int position, FindFeedModel feed) {
        flVideoView.stopPlay(false);
        flVideoView.removeFromParent();
        fvlVideoLayout.addView(flVideoView);
        // Stores the adapter position, then sets the source only when video info exists, then
        // starts playback.
        flVideoView.setPlayPos(position);
        if (feed != null && feed.videoInfo !=null) {
            flVideoView.setVideoSource(feed.videoInfo.playData.vid, feed.videoInfo.playData.videoSite);
        }
        flVideoView.playVideoAuto(false);

        // The play statistic is sent only when media info is present, because it needs the media
        // id.
        if (feed.mediaInfo != null) {
            StatisticsUtils.uploadFindVideoPlayClickData(Long.valueOf(feed.itemIdStr), feed.mediaInfo.mediaId,
                    20002, 20805, feed.cellLayout);
        }

    }

    /**
     * Parses itemIdStr with Long.valueOf, so an id that is not numeric throws
     * NumberFormatException here.
     */
    private void ourStat(FindFeedModel feed, int clickType) {
        StatisticsUtils.uploadFindTabClickData(Long.valueOf(feed.itemIdStr), 20002, clickType, 0,
                "new_violation_discover_news", feed.cellLayout);
    }
}
