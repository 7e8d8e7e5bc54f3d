/*
 * Base for feed adapters over HomeFeedModelV4 items that share one AutoNewsVideoView for inline
 * playback and decide when to pause, stop or detach it. Partial rebinds use string payloads:
 * updateItem replaces an item and notifies with a payload such as "FOLLOW", and onBindViewHolder
 * hands that payload to holders that can patch themselves. Callers drive playback through
 * starScroll, pauseVideo, simplePauseVideo, startRefresh and releaseVideoView. tryPauseFeed
 * records the player's current time into the item at the player's play position before pausing or
 * detaching it.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.irecyclerview.customize.EmptyWrapperAdapter;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.MediaInfo;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.ui.adapter.feed.FollowFeedBaseViewHolder;
import com.sohu.auto.news.ui.adapter.feed.HeadLineHolder;
import com.sohu.auto.news.ui.adapter.feed.RecommendAuthorViewHolder;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFollowFeedAdapter extends EmptyWrapperAdapter<HomeFeedModelV4> {
    protected static final int TYPE_M_BLOG = 4;
    protected static final int TYPE_RECOMMENED = 5;
    /**
     * viewType of news without picture
     */
    protected final int TYPE_NEWS_NO_PIC = 1;
    /**
     * viewType of news
     */
    protected final int TYPE_NEWS = 2;
    /**
     * viewType of video
     */
    protected final int TYPE_VIDEO = 3;
    /**
     * viewType of undefined
     */
    protected final int TYPE_UNDEFINED = 6;
    /**
     * Screen height in pixels, read once at construction; isVideoOutScreen compares the player's
     * on-screen y coordinate against it.
     */
    protected int screenHeight;
    protected Context mContext;
    protected AutoNewsVideoView mAutoNewsVideoView;

    public BaseFollowFeedAdapter(Context context) {
        super();
        mContext = context;
        // One player view serves every row of this adapter, and its play position says which item
        // it belongs to.
        mAutoNewsVideoView = new AutoNewsVideoView(mContext);
        screenHeight = DeviceInfo.getDisplayMetrics(mContext).heightPixels;
    }

    @Override
    public void onBindViewHolder(SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> baseViewHolder, int i,
                                 List<Object> payloads) {
        // Empty payloads mean a full bind, and recommend-author holders always get a full bind
        // even when a payload is present.
        if (payloads.isEmpty() || baseViewHolder instanceof RecommendAuthorViewHolder) {
            onBindViewHolder(baseViewHolder, i);
        } else {
            // Only the first payload is used, and it is cast to String, matching what updateItem
            // sends.
            String payload = (String) payloads.get(0);
            HomeFeedModelV4 item = getItem(i);
            // Headline holders patch from the item converted to MBlog, follow-feed holders patch
            // from the item itself, and any other holder falls back to a full bind.
            if (baseViewHolder instanceof HeadLineHolder) {
                ((HeadLineHolder) baseViewHolder).updateHolderByPayload(item.convertToMBlog(), payload);
            } else if (baseViewHolder instanceof FollowFeedBaseViewHolder) {
                ((FollowFeedBaseViewHolder) baseViewHolder).updateHolderByPayload(item, payload);
            } else {
                onBindViewHolder(baseViewHolder, i);
            }
        }
    }

    public void updateItem(int position, HomeFeedModelV4 model, @Nullable String payload) {
        mItems.set(position, model);
        notifyItemChanged(position, payload);
    }

    public void changeFollowingState(int currentPos, boolean isFollowing, boolean isResponseSuccess,
                                     boolean isBySelf) {
        HomeFeedModelV4 model = mItems.get(currentPos);
        // A null item or a null media info leaves everything unchanged and posts no event.
        if (model == null) {
            return;
        }

        MediaInfo mediaInfo = model.getMediaInfo();
        if (mediaInfo == null) {
            return;
        }

        mediaInfo.followed = isFollowing;
        updateItem(currentPos, model, "FOLLOW");
        // The flag change and the "FOLLOW" rebind above happen either way; the AuthorFollowEvent
        // is posted only when isResponseSuccess is true and isBySelf is false.
        if (isResponseSuccess && !isBySelf) {
            EventBus.getDefault().post(new AuthorFollowEvent(currentPos, mediaInfo.mediaId, true, isFollowing));
        }
    }

    public void tryPauseFeed(boolean isConfirmPause) {
        int lastPlayPos = mAutoNewsVideoView.getPlayPos();
        // Returns early when the list is empty or the play position is outside it. For example, a
        // position of -1, or one equal to the item count, does nothing.
        if (mItems.size() <= 0 || lastPlayPos < 0 || lastPlayPos >= mItems.size()) {
            return;
        }
        if (mAutoNewsVideoView.isPlaying() || mAutoNewsVideoView.isPausing()) {
            // A confirmed pause skips the visibility test; otherwise the player is paused only
            // once it has scrolled out of view.
            boolean isPause = isConfirmPause || isVideoOutScreen();
            if (isPause) {
                HomeFeedModelV4 model = mItems.get(lastPlayPos);
                model.videoCurrentTime = mAutoNewsVideoView.getCurrentTime();
                mItems.set(lastPlayPos, model);
                // In full screen the player is only paused and stays attached. Inline, it is
                // detached from its row and then either stopped directly on a confirmed pause or
                // signalled to stop via VideoStopEvent.
                if (mAutoNewsVideoView.isFullScreen()) {
                    mAutoNewsVideoView.pause();
                } else {
                    mAutoNewsVideoView.removeFromParent();
                    if (isConfirmPause) {
                        stopVideoEvent();
                    } else {
                        EventBus.getDefault().post(new VideoStopEvent());
                    }
                }
            }
        }
    }

    /**
     * 公共停止播放方法
     */
    public void stopVideoEvent() {
        mAutoNewsVideoView.stopPlay(false);
    }

    /**
     * 开始滚动
     */
    public void starScroll() {
        // tryPauseFeed(false) repeats this visibility test itself, so this outer check only skips
        // the call while the player is in view.
        if (isVideoOutScreen()) {
            tryPauseFeed(false);
        }
    }

    public void pauseVideo() {
        // Ad playback is stopped outright; content that is playing or paused goes through
        // tryPauseFeed as a confirmed pause.
        if (mAutoNewsVideoView.isAdvertInPlayback()) {
            mAutoNewsVideoView.stopPlay(false);
        } else if (mAutoNewsVideoView.isPlaying() || mAutoNewsVideoView.isPausing()) {
            tryPauseFeed(true);
        }
    }

    //    暂停播放
    public void simplePauseVideo() {
        if (mAutoNewsVideoView.isPlaying()) {
            mAutoNewsVideoView.pause();
        }
    }

    public void setDefaultScreen() {
        mAutoNewsVideoView.fullScreenForce(false);
    }

    /**
     * 刷新时
     */
    public void startRefresh() {
        // Stops playback and sets the video id to -1.
        mAutoNewsVideoView.stopPlay(false);
        mAutoNewsVideoView.setVideoId(-1);
    }

    public void releaseVideoView() {
        if (mAutoNewsVideoView != null) {
            mAutoNewsVideoView.release();
        }
    }

    private boolean isVideoOutScreen() {
        int[] position = getVideoViewPositionOfScreen();
        int videoViewHeight = getVideoViewHeight();
        float dimensionMarginVerticalReal = mContext.getResources().getDimension(R.dimen.news_style_3_item_video_divider_height) * 2F;
        // Out of view when the top edge, less twice the divider height, is more than half the
        // player's height above the screen, or the top edge is lower than the screen height minus
        // half the player's height. With height 400, divider 10 and screen 1920: y -190 gives -210
        // < -200, so out; y 1750 > 1720, so out; y 500 is in. videoViewHeight / 2 is integer
        // division.
        return position[1] - dimensionMarginVerticalReal < 0 - videoViewHeight / 2 || position[1] > screenHeight - videoViewHeight / 2;
    }

    /**
     * 获取videoview所处的位置
     */
    private int[] getVideoViewPositionOfScreen() {
        int[] positionVideoScreen = new int[2];
        if (mAutoNewsVideoView != null) {
            // With no player both coordinates stay 0.
            mAutoNewsVideoView.getLocationOnScreen(positionVideoScreen);
        }
        return positionVideoScreen;
    }

    /**
     * 获取video高度
     */
    private int getVideoViewHeight() {
        return mAutoNewsVideoView == null ? 0 : mAutoNewsVideoView.getHeight();
    }
}
