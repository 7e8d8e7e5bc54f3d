/*
 * Controls one shared AutoNewsVideoView across MBlog rows and patches headline rows by string
 * payload. updateItem replaces an item and notifies with a payload that onBindViewHolder forwards
 * to HeadLineHolder. Pausing depends on whether the player is playing or paused, whether it is
 * full screen, and whether it is still on screen. tryPauseFeed saves the current time onto the
 * playing item's raw model before pausing, stopping or detaching the player.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.irecyclerview.customize.EmptyWrapperAdapter;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.ui.adapter.feed.HeadLineHolder;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMBlogAdapter extends EmptyWrapperAdapter<MBlog> {
    private int screenHeight;
    protected Context mContext;
    protected AutoNewsVideoView mAutoNewsVideoView;

    public BaseMBlogAdapter(Context context) {
        mContext = context;
        mAutoNewsVideoView = new AutoNewsVideoView(mContext);
        screenHeight = DeviceInfo.getDisplayMetrics(mContext).heightPixels;
    }

    @Override
    public void onBindViewHolder(SHBaseAdapter.BaseViewHolder<MBlog> baseViewHolder, int i,
                                 List<Object> payloads) {
        // Only HeadLineHolder can patch from a payload; any other holder, or an empty payload
        // list, gets a full bind.
        if (payloads.isEmpty() || !(baseViewHolder instanceof HeadLineHolder)) {
            onBindViewHolder(baseViewHolder, i);
        } else {
            // Only the first payload is read, and it is cast to String, as updateItem sends.
            String payload = (String) payloads.get(0);
            MBlog item = getItem(i);
            ((HeadLineHolder) baseViewHolder).updateHolderByPayload(item, payload);
        }
    }

    public void updateItem(int position, MBlog model, @Nullable String payload) {
        mItems.set(position, model);
        notifyItemChanged(position, payload);
    }

    public void changeFollowingState(int currentPos, boolean isFollowing, boolean isResponseSuccess,
                                     boolean isBySelf) {
        MBlog model = mItems.get(currentPos);
        // The follow flag lives on the MBlog itself, and the event below carries the author's user
        // id.
        model.followed = isFollowing;
        updateItem(currentPos, model, "FOLLOW");
        // The local update always happens; the event is posted only for a successful response that
        // isBySelf marks as not self-made.
        if (isResponseSuccess && !isBySelf) {
            EventBus.getDefault().post(new AuthorFollowEvent(currentPos, model.user.userId, true, isFollowing));
        }
    }

    public void tryPauseFeed(boolean isConfirmPause) {
        int lastPlayPos = mAutoNewsVideoView.getPlayPos();
        // One guard returns early unless the play position lies inside the list and the player is
        // either playing or paused.
        if (mItems.size() <= 0
                || lastPlayPos < 0
                || lastPlayPos >= mItems.size()
                || !(mAutoNewsVideoView.isPlaying() || mAutoNewsVideoView.isPausing())) {
            return;
        }

        boolean isPause = isConfirmPause || isVideoOutScreen();
        if (isPause) {
            MBlog model = mItems.get(lastPlayPos);
            // The playback time is kept on the wrapped rawModel, not on the MBlog.
            model.rawModel.videoCurrentTime = mAutoNewsVideoView.getCurrentTime();
            mItems.set(lastPlayPos, model);
            // In full screen the player stays attached and is paused; inline it is detached, then
            // stopped directly on a confirmed pause or via a posted VideoStopEvent.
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
        // tryPauseFeed(false) re-checks visibility, so this check just avoids the call while the
        // player is in view.
        if (isVideoOutScreen()) {
            tryPauseFeed(false);
        }
    }

    public void pauseVideo() {
        // Ad playback is stopped rather than paused; content playback gets a confirmed pause.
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
        mAutoNewsVideoView.stopPlay(false);
        mAutoNewsVideoView.setVideoId(-1);
    }

    private boolean isVideoOutScreen() {
        int[] position = getVideoViewPositionOfScreen();
        int videoViewHeight = getVideoViewHeight();
        float dimensionMarginVerticalReal = mContext.getResources().getDimension(R.dimen.news_style_3_item_video_divider_height) * 2F;
        // With player height 300, doubled divider 20 and screen 1280: y -170 gives -190 < -150, so
        // out of view; y 1140 > 1130, so out of view. Half the height is taken with integer
        // division.
        return position[1] - dimensionMarginVerticalReal < 0 - videoViewHeight / 2 || position[1] > screenHeight - videoViewHeight / 2;
    }

    /**
     * 获取videoview所处的位置
     */
    private int[] getVideoViewPositionOfScreen() {
        int[] positionVideoScreen = new int[2];
        if (mAutoNewsVideoView != null) {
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
