/*
 * Backs a RecyclerView feed of HomeFeedModelV4 items: it maps each item's cell layout code to a
 * view type and builds the matching view holder with the adapter's tag, stats tag, category and a
 * shared click-stats map. The constructor creates one AutoNewsVideoView and hands it to every
 * video and MBlog holder. Playback state therefore lives in that single view, and the adapter
 * pauses, stops or detaches it as the list scrolls, refreshes or the screen is left. refreshList
 * prepends new items and records in lastReadPosition where the older items begin;
 * removeLastReadPosition and clearAllData reset that index. Call the tag, category, listener and
 * type setters before holders are created, since each holder copies those values when it is built.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.event.TabClickEvent;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFeedAdapter extends SHBaseAdapter<HomeFeedModelV4> {

    /**
     * getItemViewType returns this for out-of-range, null or unrecognised items, and
     * onCreateViewHolder turns it into an UndefineViewHolder.
     */
    public static final int LAYOUT_UNDEFINE = -1;
    public static final String FEED_TYPE_NEWS = "NEWS";//图文
    public static final String FEED_TYPE_VIDEO = "SOHU_VIDEO";//视频
    public static final String FEED_TYPE_ALBUM = "ALBUM";//图集
    public static final String FEED_TYPE_AD = "AD";//广告
    public static final String FEED_TYPE_MBLOG = "MBLOG";//车友圈

    /**
     * Payload strings accepted by updateItem; a null payload asks RecyclerView for a full rebind
     * of the item instead.
     */
    public static final String PAYLOAD_FOLLOW = "FOLLOW";
    public static final String PAYLOAD_LIKE = "LIKE";

    /**
     * Cell layout codes 7, 8 and 10 are used unchanged as view types, while 11 is only produced
     * for the MBlog codes 5000 to 5002.
     */
    public static final int LAYOUT_LAST_POSITION = 7;
    public static final int LAYOUT_RECOMMEND_AUTHOR = 8;
    public static final int LAYOUT_HOT_TOPICS = 10;
    public static final int LAYOUT_M_BLOG = 11;


    private Context mContext;
    private String mTag;
    private String mStatsTag;
    private String mCategory;
    private HeadLineClickEvent mEventListener;
    /**
     * Single player instance shared by every video and MBlog holder; tryPauseFeed uses its play
     * position as an index into mItems.
     */
    private AutoNewsVideoView mAutoNewsVideoView;
    private OnListFullScreenListener onListFullScreenListener;
    private int screenHeight;
    /**
     * One map handed to many of the holders; HotTopicsViewHolder clears and refills it before each
     * analytics event, so its contents only hold for the event in progress.
     */
    private HashMap<String, String> mUMengMap;
    private RxLifecycleBinder mBinder;
    //最后一次阅读位置
    private int lastReadPosition;
    //视频播放类型
    private int mType;

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setStatsTag(String tag) {
        mStatsTag = tag;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public HomeFeedAdapter(Context context) {
        mContext = context;
        mAutoNewsVideoView = new AutoNewsVideoView(context);
        // Cached once; isVideoOutScreen compares the player's on-screen top against this height.
        screenHeight = DeviceInfo.getDisplayMetrics(context).heightPixels;
        mUMengMap = new HashMap<>();
    }

    public void clearAllData() {
        // Clearing also drops the last-read index, so removeLastReadPosition does nothing until
        // the next non-empty refreshList.
        mItems.clear();
        lastReadPosition = 0;
        notifyDataSetChanged();
    }

    public void refreshList(List<HomeFeedModelV4> feedModelV4List) {
        // A null or empty batch is ignored and leaves the previous lastReadPosition in place.
        if (feedModelV4List == null || feedModelV4List.size() == 0) return;
        mItems.addAll(0, feedModelV4List);
        // Prepending shifts the old items down by the batch size, so this index is where the
        // previously shown items now begin; e.g. 10 new items put the old first item at index 10.
        lastReadPosition = feedModelV4List.size();
        notifyDataSetChanged();
    }

    /**
     * 暂停正在播放的视频
     *
     * @param isForceClose 是否是离开界面
     */
    public void tryPauseFeed(boolean isForceClose) {
        // The play position is range-checked before indexing mItems; nothing happens unless the
        // player is playing or paused and either the caller forces the close or the player has
        // scrolled out of view.
        int position = mAutoNewsVideoView.getPlayPos();
        if (mItems.size() > 0 && position >= 0 && position < mItems.size() && (mAutoNewsVideoView.isPlaying() || mAutoNewsVideoView.isPausing()) && (isForceClose || isVideoOutScreen())) {
            //记录上一次播放位置的videoCurrentTime字段
            HomeFeedModelV4 model = mItems.get(position);
            // The current playback time is kept on the model of the playing item, so it survives
            // the player being detached below.
            model.videoCurrentTime = mAutoNewsVideoView.getCurrentTime();
            mItems.set(position, model);
            //上一次播放的视频如果是在全屏则暂停播放
            if (mAutoNewsVideoView.isFullScreen()) {
                mAutoNewsVideoView.pause();
                return;
            }
            // Outside full screen the shared player is taken out of its holder's layout before it
            // is stopped or a stop event is posted.
            mAutoNewsVideoView.removeFromParent();
            //如果是因为离开，需要停止上次播放
            if (isForceClose) {
                stopVideoEvent();
            } else {
                // On scroll-out the stop is signalled by posting VideoStopEvent on the default
                // EventBus instead of calling stopPlay here.
                EventBus.getDefault().post(new VideoStopEvent());
            }
        }
    }

    /**
     * 停止上一个播放视频的播放
     */
    public void stopVideoEvent() {
        mAutoNewsVideoView.stopPlay(false);
    }

    /**
     * 判断上一次播放的视频是否已经移动出屏幕，如果已经移动出屏幕，则暂停播放
     */
    public void starScroll() {
        // tryPauseFeed checks the screen position again on its non-forced path, so this pre-check
        // only spares the call while the player is still visible.
        if (isVideoOutScreen()) {
            tryPauseFeed(false);
        }
    }

    /**
     * 刷新某一个item的数据
     *
     * @param position
     * @param feed
     * @param payload  Payload: <br/>
     *                 （1）. 全量刷新，payload 为null <br/>
     *                 （2）. 关注，payload为PAYLOAD_FOLLOW<br/>
     *                 （3）. 点赞，payload为PAYLOAD_LIKE<br/>
     */
    public void updateItem(int position, HomeFeedModelV4 feed, @Nullable String payload) {
        // position must be a valid index in mItems.
        mItems.set(position, feed);
        notifyItemChanged(position, payload);
    }

    /**
     * 停止之前播放的逻辑：
     * 1、如果是广告，无论什么状态都要stop
     * 2、非全屏状态，释放播放器
     * 3、全屏状态，只需要暂停播放，这样可以再次返回到上次播放位置
     */
    public void pauseVideo() {
        // Adverts are stopped outright; for content, tryPauseFeed(true) skips the on-screen check,
        // so the video is paused or detached even while visible.
        if (mAutoNewsVideoView.isAdvertInPlayback()) {
            LogUtils.d("test", "isLastPlaying stop opt");
            mAutoNewsVideoView.stopPlay(false);
        } else if (mAutoNewsVideoView.isPlaying() || mAutoNewsVideoView.isPausing()) {
            LogUtils.d("test", "isLastPlaying pauseVideo opt");
            tryPauseFeed(true);
        }
    }

    /**
     * (播放状态下才会执行这个)
     */
    public void simplePauseVideo() {
        // Has no effect while the player is already paused or stopped, and unlike tryPauseFeed it
        // neither records the playback time nor detaches the player.
        if (mAutoNewsVideoView.isPlaying()) {
            mAutoNewsVideoView.pause();
        }
    }


    /**
     * 强制设置视频样式为默认屏
     */
    public void setDefaultScreen() {
        mAutoNewsVideoView.fullScreenForce(false);
    }

    public void startRefresh() {
        // Unlike tryPauseFeed, no playback time is saved to the model before stopping.
        mAutoNewsVideoView.stopPlay(false);
        mAutoNewsVideoView.setVideoId(-1);
    }

    public void updateZanForce(int position, HomeFeedModelV4 model) {
        // Same as updateItem with a null payload, so the whole item is rebound.
        mItems.set(position, model);
        notifyItemChanged(position);
    }

    public void updateComment(int pos, HomeFeedModelV4 model) {
        mItems.set(pos, model);
        notifyItemChanged(pos);
    }

    public void setBinder(RxLifecycleBinder binder) {
        mBinder = binder;
    }

    public void set(int itemPosition, HomeFeedModelV4 model) {
        // Replaces the item without notifying RecyclerView, so the change shows only when the item
        // is next bound.
        mItems.set(itemPosition, model);
    }


    @Override
    public int getItemViewType(int position) {
        // Codes pass through as view types except 5000 to 5002, which all become LAYOUT_M_BLOG;
        // out-of-range positions, null items and unknown codes all yield LAYOUT_UNDEFINE.
        int viewType = LAYOUT_UNDEFINE;
        if (!mItems.isEmpty() && position >= 0 && position < mItems.size() && mItems.get(position) != null) {
            HomeFeedModelV4 feedModel = mItems.get(position);
            int cellLayoutType = feedModel.getCellLayout();
            switch (cellLayoutType) {
                case 0:
                    viewType = 0;
                    break;
                case 1000:
                    viewType = 1000;
                    break;
                case 3000:
                    viewType = 3000;
                    break;
                case 1001:
                    viewType = 1001;
                    break;
                case 1002:
                    viewType = 1002;
                    break;
                case 1003:
                    viewType = 1003;
                    break;
                case LAYOUT_RECOMMEND_AUTHOR:
                    viewType = LAYOUT_RECOMMEND_AUTHOR;
                    break;
                case LAYOUT_LAST_POSITION:
                    viewType = LAYOUT_LAST_POSITION;
                    break;
                case LAYOUT_HOT_TOPICS:
                    viewType = LAYOUT_HOT_TOPICS;
                    break;
                case 5000:
                case 5001:
                case 5002:
                    viewType = LAYOUT_M_BLOG;
                    break;
                default:
                    viewType = LAYOUT_UNDEFINE;
                    break;
            }
        }

        return viewType;
    }

    @Override
    public BaseViewHolder<HomeFeedModelV4> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<HomeFeedModelV4> holder;
        // Each holder receives the adapter's tag, stats tag and category at creation, so later
        // setter calls affect only holders created afterwards.
        switch (viewType) {
            case 0:
                TextViewHolder newsViewHolder = new TextViewHolder(R.layout.item_news_no_img, parent, false, mUMengMap);
                newsViewHolder.setTag(mTag);
                newsViewHolder.setStatsTag(mStatsTag);
                holder = newsViewHolder;
                break;
            case 1000:
                SimpleViewHolder simpleViewHolder = new SimpleViewHolder(R.layout.item_news_small_img, parent, false, mUMengMap);
                simpleViewHolder.setTag(mTag);
                simpleViewHolder.setStatsTag(mStatsTag);
                simpleViewHolder.setCategory(mCategory);
                holder = simpleViewHolder;
                break;
            case 3000:
                ThreePicViewHolder threePicViewHolder = new ThreePicViewHolder(R.layout.item_news_three_pic, parent, false, mUMengMap);
                threePicViewHolder.setTag(mTag);
                threePicViewHolder.setStatsTag(mStatsTag);
                threePicViewHolder.setCategory(mCategory);
                holder = threePicViewHolder;
                break;
            case 1001:
                holder = new BigPicViewHolder(R.layout.item_news_big_pic, parent, false, mUMengMap, mStatsTag, mCategory, 0);
                break;
            case 1002:
                holder = new AlbumViewHolder(R.layout.item_news_big_pic, parent, false, mTag, mCategory, 0);
                break;
            case 1003:
                // Only a tag equal to "HomeFeedFragment" picks "from_recommend"; any other tag,
                // including null, gives "from_video_tab". Both branches share the player and fetch
                // their current item through findItem.
                if (mTag == null || !mTag.equals("HomeFeedFragment")) {
                    holder = new VideoViewHolder(R.layout.item_news_video, parent, false, mUMengMap)
                            .withVideoView(mAutoNewsVideoView, onListFullScreenListener)
                            .withTag("from_video_tab")
                            .withStatsTag(mStatsTag)
                            .withOnGetLatestItemListener(this::findItem);
                } else {
                    holder = new VideoViewHolder(R.layout.item_news_video, parent, false, mUMengMap).withVideoView(mAutoNewsVideoView, onListFullScreenListener)
                            .withTag("from_recommend")
                            .withStatsTag(mStatsTag)
                            .withOnGetLatestItemListener(this::findItem);
                }
                break;
            case LAYOUT_RECOMMEND_AUTHOR:
                // The parent's context is cast to RxLifecycleBinder, so the host must implement it
                // or this throws ClassCastException; no FragmentManager is passed.
                RecommendAuthorViewHolder recommendAuthorViewHolder = new RecommendAuthorViewHolder(R.layout.view_watch_recommand_list, parent, false, null, ((RxLifecycleBinder) parent.getContext()), true);
                recommendAuthorViewHolder.setTag(mTag);
                recommendAuthorViewHolder.setStatsTag(mStatsTag);
                recommendAuthorViewHolder.setCategory(mCategory);
                holder = recommendAuthorViewHolder;
                break;
            case LAYOUT_LAST_POSITION:
                holder = new BaseViewHolder<HomeFeedModelV4>(R.layout.item_news_last_read_position, parent, false) {
                    @Override
                    public void setData(HomeFeedModelV4 feed, int position) {
                        // The click listener is set on each bind, so it captures the current item
                        // and position for the stats upload before posting TabClickEvent(0).
                        itemView.findViewById(R.id.tv_last_read_position).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticsUtils.uploadFeedNewsClickData(feed, position, HomeFeedAdapter.this.mTag, 20007, HomeFeedAdapter.this.mCategory);
                                EventBus.getDefault().post(new TabClickEvent(0));
                            }
                        });
                    }
                };
                break;
            case LAYOUT_HOT_TOPICS:
                holder = new HotTopicsViewHolder(R.layout.item_feed_topic_list, parent, false, mUMengMap, mStatsTag, mCategory);
                break;
            case LAYOUT_M_BLOG:
                FeedMBlogViewHolder feedMBlogViewHolder = new FeedMBlogViewHolder(R.layout.item_user_m_blog, parent, false);
                // Tag "OwnerServiceFragment" selects the "Violation" source and keeps that tag;
                // any other tag, including null, is reported as "Recommend" from
                // "HomeFeedRecommendFragment".
                holder = feedMBlogViewHolder.withOnHeadLineClickEventListener(mEventListener)
                        .withVideoView(mAutoNewsVideoView)
                        .withFromTag("OwnerServiceFragment".equals(mTag) ? "Violation" : "Recommend")
                        .withTag("OwnerServiceFragment".equals(mTag) ? "OwnerServiceFragment" : "HomeFeedRecommendFragment")
                        .withCategory(mCategory);
                break;
            default:
                // Also reached for LAYOUT_UNDEFINE, so unknown cell layouts still get a holder.
                holder = new UndefineViewHolder(parent);
        }

        return holder;
    }

    private HomeFeedModelV4 findItem(int pos) {
        // Video holders call this to fetch their current item, and each call first pushes mType
        // onto the shared player, so the value from setType is applied at that point; pos must be
        // a valid index.
        mAutoNewsVideoView.setType(mType);
        return mItems.get(pos);
    }

    /**
     * 判断上次播放的视频是否移出屏幕可视区域
     *
     * @return true 移出可视区
     */
    private boolean isVideoOutScreen() {
        boolean isOutScreen = true;
        int[] lastPlayPosLocationInScreen = getVideoViewPositionOfScreen(); //当前item的正在播放位置
        int height = getVideoViewHeight(); //当前正在播放的视频的高度
        float topBar = mContext.getResources().getDimension(R.dimen.news_style_3_item_video_divider_height) * 2;

        // The player counts as off screen once more than half its height leaves either edge.
        // Example: height 400 and screenHeight 1920 mean out of view when y minus topBar is below
        // -200 or y exceeds 1720.
        if (lastPlayPosLocationInScreen[1] - topBar < -height / 2 //视频顶部移出屏幕顶部
                || lastPlayPosLocationInScreen[1] > screenHeight - height / 2) { //视频低于移出屏幕底部
            isOutScreen = true;
            LogUtils.d("test", "outscreen y:" + lastPlayPosLocationInScreen[1]);
        } else {
            isOutScreen = false;
        }
        return isOutScreen;
    }

    private int[] getVideoViewPositionOfScreen() {
        // Stays {0, 0} when there is no player.
        int[] lastPlayPosLocationInScreen = new int[2];
        if (mAutoNewsVideoView != null) {
            mAutoNewsVideoView.getLocationOnScreen(lastPlayPosLocationInScreen);
        }
        return lastPlayPosLocationInScreen;
    }

    private int getVideoViewHeight() {
        return mAutoNewsVideoView == null ? 0 : mAutoNewsVideoView.getHeight();
    }

    public void setOnHeadLineClickEventListener(HeadLineClickEvent eventListener) {
        mEventListener = eventListener;
    }

    public void setOnListFullScreenListener(OnListFullScreenListener onListFullScreenListener) {
        this.onListFullScreenListener = onListFullScreenListener;
    }

    public void removeLastReadPosition() {
        // Zero means there is no marker to remove.
        if (lastReadPosition == 0) {
            return;
        }

        // Removes the item at the index refreshList recorded, which is the first item after the
        // most recently prepended batch.
        mItems.remove(lastReadPosition);
        lastReadPosition = 0;
    }

    public boolean isBigDecoration(int position) {
        boolean isBigDecoration = false;
        // Position 0 is always false. Example: hot topics at 3 followed by a news item at 4 gives
        // true for both positions, since 4 follows a block type.
        if (position > 0) {
            int layoutType = getItemViewType(position);
            int preLayoutType = getItemViewType(position - 1);
            if ((layoutType == HomeFeedAdapter.LAYOUT_HOT_TOPICS) || (layoutType == HomeFeedAdapter.LAYOUT_RECOMMEND_AUTHOR) || (layoutType == HomeFeedAdapter.LAYOUT_M_BLOG)) {
                isBigDecoration = true;
            } else if ((preLayoutType == HomeFeedAdapter.LAYOUT_HOT_TOPICS) || (preLayoutType == HomeFeedAdapter.LAYOUT_RECOMMEND_AUTHOR) || (preLayoutType == HomeFeedAdapter.LAYOUT_M_BLOG)) {
                isBigDecoration = true;
            }
        }
        return isBigDecoration;
    }

    public boolean isMBlogFeed(int itemPos) {
        // Out-of-range positions give LAYOUT_UNDEFINE and so return false.
        return getItemViewType(itemPos) == HomeFeedAdapter.LAYOUT_M_BLOG;
    }

    /**
     * Handed to each VideoViewHolder together with the shared player at creation, so it must be
     * set before video holders are made.
     */
    public interface OnListFullScreenListener {
        public void clickListFullScreen(AutoNewsVideoView videoView);
    }
}
