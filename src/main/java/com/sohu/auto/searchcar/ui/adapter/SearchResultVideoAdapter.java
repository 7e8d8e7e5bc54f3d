/*
 * Shows search-result videos in which a single AutoNewsVideoView player, created with the adapter,
 * is moved into whichever row is playing. Each row shows a cover, a title with its <em> spans
 * coloured, a media name and a duration. Tapping play checks the network, then moves the shared
 * player into that row and starts it. While scrolling, startScroll compares the player's position
 * on screen with the screen height taken at construction; tryPauseFeed then pauses the player in
 * full screen, or detaches it and posts SearchResultVideoStopEvent. Tapping a row stops the player
 * and routes to the video detail page with the current play time.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.VideoInfo;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.event.SearchResultVideoStopEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultVideoAdapter extends SHBaseAdapter<HomeFeedModelV4> {

    /**
     * The single player for all rows; a row only holds it while that row's video id matches the
     * player's video id.
     */
    private AutoNewsVideoView mVideoPlayView;
    private Context sContext;

    private FullScreenListener mFullScreenListener;
    /**
     * Read once in the constructor and not updated afterwards.
     */
    private int screenHeight;

    public SearchResultVideoAdapter(Context sContext) {
        this.sContext = sContext;
        mVideoPlayView = new AutoNewsVideoView(sContext);
        screenHeight = DeviceInfo.getDisplayMetrics(sContext).heightPixels;
    }

    /**
     * Appends to the existing items rather than replacing them; a null or empty list returns early
     * without a redraw.
     */
    public void refreshList(List<HomeFeedModelV4> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mItems.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnFullScreenListener(FullScreenListener listener) {
        mFullScreenListener = listener;
    }

    /**
     * A playing advert is stopped outright; playing or paused content goes through tryPauseFeed
     * with true, which skips the on-screen check.
     */
    public void pauseVideo() {
        if (mVideoPlayView.isAdvertInPlayback()) {
            mVideoPlayView.stopPlay(false);
        } else if (mVideoPlayView.isPlaying() || mVideoPlayView.isPausing()) {
            tryPauseFeed(true);
        }
    }

    public void stopVideo() {
        if (mVideoPlayView != null) {
            mVideoPlayView.stopPlay(false);
        }
    }

    /**
     * Meant to be called while the list scrolls; it only pauses once the player has left the
     * visible area.
     */
    public void startScroll(){
        if (isVideoOutScreen()) {
            tryPauseFeed(false);
        }
    }

    /**
     * 判断视频组件是否超出屏幕
     */
    private boolean isVideoOutScreen(){
        int[] location = this.getVideoViewPositionOfScreen();
        int videoHeight = getVideoViewHeight();
        // Off screen means the top edge is above the screen, or below screenHeight minus half the
        // video height. Example: screen 1920 and video 400 give a limit of 1720, so a top at 1800
        // is off screen and a top at 1700 is not.
        return location[1] < 0 || location[1] > (screenHeight - videoHeight / 2);
    }

    /**
     * 获取VideoView相对于屏幕的位置
     * @return 位置（成员0为x方向，成员1为y方向）
     */
    private int[] getVideoViewPositionOfScreen(){
        int[] pos = new int[2];
        if (mVideoPlayView != null) {
            mVideoPlayView.getLocationOnScreen(pos);
        }

        return pos;
    }

    /**
     * 获取VideoView的高度
     * @return 高度值
     */
    private int getVideoViewHeight() {
        return mVideoPlayView == null ? 0 : mVideoPlayView.getHeight();
    }

    /**
     * 暂停当前视频的播放
     */
    public void tryPauseFeed(boolean isAdvertInPlayback) {
        int position = mVideoPlayView.getPlayPos();
        if (mItems.size() > 0 && position >= 0 && position < mItems.size()
                && (mVideoPlayView.isPlaying() || mVideoPlayView.isPausing())) {

            // Passing true forces the pause whether or not the player is still visible.
            if (isAdvertInPlayback || isVideoOutScreen()) {
                HomeFeedModelV4 homeFeedModelV4 = mItems.get(position);
                mItems.set(position, homeFeedModelV4);

                // In full screen the player is only paused so it stays in its full-screen host;
                // otherwise it is first detached from the row.
                if (mVideoPlayView.isFullScreen()) {
                    mVideoPlayView.pause();
                } else {
                    mVideoPlayView.removeFromParent();

                    // The advert path stops the player here; the scroll path leaves stopping to
                    // whoever handles the posted event.
                    if (isAdvertInPlayback) {
                        mVideoPlayView.stopPlay(false);
                    } else {
                        //视频位置在屏幕之外,暂停播放
                        EventBus.getDefault().post(new SearchResultVideoStopEvent());
                    }
                }
            }
        }
    }

    public void setDefaultScreen(){
        mVideoPlayView.fullScreenForce(false);
    }

    @Override
    public BaseViewHolder<HomeFeedModelV4> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new VideoViewHolder(R.layout.search_result_video_item,parent,false);
    }

    /**
     * Registers itself as the shared player's controller listener when it starts playback.
     */
    class VideoViewHolder extends BaseViewHolder<HomeFeedModelV4> implements AutoNewsVideoView.OnVideoControllerListener{
        private Context mContext;
        private FinalVideoLayout fvlVideoLayout;
        private TextView tvVideoTitle;
        private ImageView ivVideoCover;
        private ImageView ivPlay;
        private TextView tvMedia;
        private ViewGroup videoContainer;
        private TextView tvVideoDuration;

        public VideoViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
            super(itemLayoutId, parent, attachToRoot);
            mContext = parent.getContext();
            fvlVideoLayout = (FinalVideoLayout) itemView.findViewById(R.id.rl_search_result_video_container);
            tvVideoTitle = (TextView) itemView.findViewById(R.id.tv_search_video_title);
            ivVideoCover = (ImageView) itemView.findViewById(R.id.iv_search_video_cover);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_search_video_play);
            tvMedia = (TextView) itemView.findViewById(R.id.tv_video_media);
            tvVideoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
        }

        @Override
        public void setData(final HomeFeedModelV4 feed, final int position) {
           if (feed == null){
               return;
           }
            ImageLoadUtils.loadCornerImageWithMask(mContext, feed.getCover(), ivVideoCover, 8);
            tvVideoTitle.setText(getSpannableString(feed.getTitle()));
            if (feed.getMediaInfo() != null) {
                tvMedia.setText(feed.getMediaInfo().mediaName);
            } else {
                tvMedia.setText("");
            }
            // On rebinding, a row whose vid differs from the player's drops the player, which a
            // recycled row may still hold. The matching row re-adds it if it is detached, so a
            // playing video follows its item back onto screen.
            if (feed.getVideoInfo() != null) {
                tvVideoDuration.setText(TimeUtils.formatVideoDuration(feed.getVideoInfo().duration));
                if (feed.getVideoInfo().playData != null) {
                    if (feed.getVideoInfo().playData.vid.intValue() != mVideoPlayView.getVideoID()) {
                        try {
                            fvlVideoLayout.removeView(mVideoPlayView);
                        } catch (Exception e) {
                        }
                    } else if (mVideoPlayView.getParent() == null) {
                        fvlVideoLayout.addView(mVideoPlayView);
                    }
                }
            } else {
                tvVideoDuration.setText("");
            }
            // Runs on every bind, so the full-screen icon stays hidden.
            mVideoPlayView.hideFullScreenIcon();
            // With no network only a toast is shown; on a non-Wi-Fi connection a dialog asks
            // first, and only "继续" plays; on Wi-Fi it plays at once.
            ivPlay.setOnClickListener((v)->{
                {
                    if (!DeviceInfo.isNetworkAvailable(mContext)) {
                        ToastUtils.show(mContext, mContext.getString(com.sohu.auto.news.R.string.toast_network_not_enable));
                        return;
                    }
                    if (!DeviceInfo.isWifiEnabled(mContext)) {
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setMessage(mContext.getString(com.sohu.auto.news.R.string.dialog_play_video_on_mobile_network))
                                .setNegativeButton("取消", (cancelDialog, which)-> {
                                    cancelDialog.dismiss();
                                }).setPositiveButton("继续", (continueDialog, which) -> {
                                    continueDialog.dismiss();
                                    // Uses the position captured at bind time.
                                    playVideo(position);
                                }).create();
                        dialog.show();
                    } else {
                        playVideo(position);
                    }
                }
            });
            // Sends click statistics, then stops the player, passing true when this row's video is
            // the one loaded, then routes to the detail page with the item id and the player's
            // current time.
            itemView.setOnClickListener((v)->{
                StatisticsUtils.uploadFeedNewsClickData(feed,position,"SearchResultVideoFragment", 20002,(null));
                boolean isCurrentVideo = feed.getVideoInfo() != null && feed.getVideoInfo().playData != null
                        && mVideoPlayView.getVideoID() == feed.getVideoInfo().playData.vid.intValue();
                mVideoPlayView.stopPlay(isCurrentVideo);
                RouterManager.getInstance().createUri("/news/videoNewsDetail")
                    .addParams("videoId",feed.getItemId() +"")
                    .addParams("videoPlayTime",String.valueOf(mVideoPlayView.getCurrentTime()))
                    .buildByUri();
            });
        }

        /**
         * Removes each <em>…</em> pair and records the start and end of the enclosed text.
         * Example: "a<em>bc</em>d" stores 1; </em> is at 7, so the end is 7-1-4 = 2. The result is
         * "abcd" with a span over 1..3, which is "bc". Each pass strips only the first pair, so
         * the stored indices fit the shortened string.
         */
        private SpannableString getSpannableString(String title) {
            List<Integer> list = new ArrayList<>();
            int index = 0;
            while (title.indexOf("<em>",index) != -1) {
                index = title.indexOf("<em>",index);
                list.add(index);
                int endIndex = title.indexOf("</em>",index) - 1;
                list.add(endIndex - 4);
                title = title.replaceFirst("<em>","").replaceFirst("</em>","");
            }
            SpannableString ss = new SpannableString(title);
            for (int i = 0; i < list.size(); i +=2) {
                // A fixed opaque colour; indices come in start/end pairs, hence the step of 2 and
                // the +1 to make the end exclusive.
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFFF3A30"));
                ss.setSpan(span, list.get(i), list.get(i + 1) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return ss;
        }


        /**
         * Stops any current playback and detaches the player from its old row before addView,
         * since an Android view can have only one parent. It then records the list position that
         * tryPauseFeed reads back. The source is set only when the item has play data; the player
         * then starts with this holder as its listener.
         */
        private void playVideo(int newPosition) {
            mVideoPlayView.stopPlay(false);
            mVideoPlayView.removeFromParent();
            fvlVideoLayout.addView(mVideoPlayView);
            mVideoPlayView.setPlayPos(newPosition);
            if (mItems.get(newPosition) != null) {
                HomeFeedModelV4 homeFeedModelV4 = mItems.get(newPosition);
                VideoInfo videoInfo = homeFeedModelV4.getVideoInfo();
                if (videoInfo != null && videoInfo.playData != null) {
                    mVideoPlayView.setVideoSource(videoInfo.playData.vid,videoInfo.playData.videoSite);
                }
            }
            mVideoPlayView.setOnVideoControllerListener(this);
            mVideoPlayView.playVideoAuto(false);
        }

        @Override
        public void onVideoPlay() {

        }

        @Override
        public void onVideoStop() {
            // Clears the player's list position only once neither an advert nor content is
            // playing.
            if (!mVideoPlayView.isAdvertInPlayback() && !mVideoPlayView.isPlaying()) {
                mVideoPlayView.setPositionInList(-1);
            }
        }

        @Override
        public void onSetFullScreen() {

        }

        @Override
        public void onSetDefaultScreen() {

        }

    }

    public interface FullScreenListener{
        void onFullScreenClick(AutoNewsVideoView mVideoPlayView);
    }
}
