/*
 * Supplies the rows of a discovery feed and manages one inline video player that every video row
 * shares. refreshList puts newer items at the head of the list, and getItemViewType turns each
 * item's cellLayout into one of four row types, with anything else shown as an undefined row. The
 * pause methods save the player's current time into the item it is playing and then pause, stop or
 * detach it. isVideoOutScreen decides whether scrolling has pushed the player far enough off
 * screen to do this.
 */
package com.sohu.auto.news.ui.adapter.find;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.find.FindFeedModel;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsFeedAdapter extends SHBaseAdapter<FindFeedModel> {

    private Context mContext;
    private AutoNewsVideoView mAutoNewsVideoView;
    private HashMap<String, String> mUMengMap;
    private int mScreenHeight;

    public NewsFeedAdapter(Context context) {
        mContext = context;
        mUMengMap = new HashMap<>();
        this.mScreenHeight = DeviceInfo.getDisplayMetrics(mContext).heightPixels;
        // Created once per adapter and passed to every video row holder, so all video rows share
        // this single player.
        this.mAutoNewsVideoView = new AutoNewsVideoView(mContext);
    }

    private int lastReadPosition;

    /**
     * Null or empty input changes nothing. Otherwise the new items are put before the existing
     * ones rather than replacing them.
     */
    public void refreshList(List<FindFeedModel> data) {
        if (data != null && data.size() != 0) {
            mItems.addAll(0, data);
            // Holds the number of items just added, which is also the index of the first older
            // item. For example, adding 5 items stores 5.
            lastReadPosition = data.size();
            notifyDataSetChanged();
        }
    }

    public static final int LAYOUT_UNDEFINE = -1;
    public static final int LAYOUT_LAST_POSITION = 7;

    /**
     * Only cellLayout values 7, 100, 1100 and 1101 keep their own type. Any other value becomes
     * LAYOUT_UNDEFINE, which onCreateViewHolder sends to its default branch.
     */
    @Override
    public int getItemViewType(int pos) {
        FindFeedModel item = mItems.get(pos);
        int bindViewType = LAYOUT_UNDEFINE;
        switch (item.cellLayout) {
            case LAYOUT_LAST_POSITION:
                bindViewType = LAYOUT_LAST_POSITION;
                break;
            case 100:
                bindViewType = 100;
                break;
            case 1100:
                bindViewType = 1100;
                break;
            case 1101:
                bindViewType = 1101;
                break;
        }
        return bindViewType;
    }


    @Override
    public BaseViewHolder<FindFeedModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case LAYOUT_LAST_POSITION:
                // This row ignores its data. Tapping its text posts a tab click event for tab 0 on
                // the default EventBus.
                holder = new BaseViewHolder<FindFeedModel>(R.layout.item_news_last_read_position, parent, false) {
                    @Override
                    public void setData(FindFeedModel data, int pos) {
                        itemView.findViewById(R.id.tv_last_read_position).setOnClickListener(v -> {
                            EventBus.getDefault().post(new TabClickEvent(0));
                        });
                    }
                };
                break;
            case 100:
                holder = new NoPicViewHolder(R.layout.item_find_no_pic_news, parent, false, mUMengMap);
                break;
            case 1100:
                holder = new OnePicViewHolder(R.layout.item_find_one_pic_news, parent, false, mUMengMap);
                break;
            case 1101:
                holder = new VideoViewHolder(R.layout.item_find_video, parent, false, mAutoNewsVideoView, mUMengMap);
                break;
            default:
                holder = new UndefineViewHolder(parent);
        }
        return holder;
    }

    /**
     * An advert is stopped outright. Normal playback that is playing or paused goes through a
     * forced tryPauseFeed, so its time is saved first.
     */
    public void pauseVideo() {
        if (mAutoNewsVideoView.isAdvertInPlayback()) {
            mAutoNewsVideoView.stopPlay(false);
        } else if (mAutoNewsVideoView.isPlaying() || mAutoNewsVideoView.isPausing()) {
            tryPauseFeed(true);
        }
    }

    /**
     * Does nothing unless the player's position indexes a real item and the player is playing or
     * paused.
     */
    public void tryPauseFeed(boolean force) {
        int pos = mAutoNewsVideoView.getPlayPos();
        if (mItems.size() > 0 && pos >= 0 && pos < mItems.size()
                && (mAutoNewsVideoView.isPlaying() || mAutoNewsVideoView.isPausing())) {
            // A forced call always acts. An unforced call, such as one made while scrolling, acts
            // only when the player has left the visible area.
            if (force || isVideoOutScreen()) {
                FindFeedModel data = mItems.get(pos);
                // The current time is written back into the item, so the video can resume from
                // this point later.
                data.videoCurrentTime = mAutoNewsVideoView.getCurrentTime();
                mItems.set(pos, data);
                // In full screen the player stays attached and is only paused. Inline, it is
                // detached from its row and then stopped directly when forced, or a VideoStopEvent
                // is posted when not forced.
                if (mAutoNewsVideoView.isFullScreen()) {
                    mAutoNewsVideoView.pause();
                } else {
                    mAutoNewsVideoView.removeFromParent();
                    if (force) {
                        stopVideoEvent();
                    } else {
                        EventBus.getDefault().post(new VideoStopEvent());
                    }
                }
            }
        }
    }

    public void stopVideoEvent() {
        mAutoNewsVideoView.stopPlay(false);
    }

    /**
     * The top edge y counts as off screen when y minus twice the divider height is above minus
     * half the player height, or y is below the screen height minus half the player height. For
     * example, with screen height 1920, player height 400 and a divider sum of 20: y=-300 gives
     * -320 < -200, which is off screen. y=1800 > 1720 is also off screen. y=500 is on screen.
     */
    private boolean isVideoOutScreen() {
        int[] videoViewPosition = getVideoViewPositionOfScreen();
        int videoViewHeight = getVideoViewHeight();
        float divide = mContext.getResources().getDimension(R.dimen.news_style_3_item_video_divider_height) * 2.0f;
        if ((videoViewPosition[1] - divide) < (-videoViewHeight / 2) || videoViewPosition[1] > (mScreenHeight - videoViewHeight / 2)) {
            return true;
        }
        return false;
    }

    private int[] getVideoViewPositionOfScreen() {
        int[] location = new int[2];
        if (mAutoNewsVideoView != null) {
            mAutoNewsVideoView.getLocationOnScreen(location);
        }
        return location;
    }

    private int getVideoViewHeight() {
        return mAutoNewsVideoView == null ? 0 : mAutoNewsVideoView.getHeight();
    }
}
