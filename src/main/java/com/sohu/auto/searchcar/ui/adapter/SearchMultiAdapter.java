/*
 * Feeds one RecyclerView with search results: optional header rows for a brand, a model list and a
 * video list, followed by news feed rows. setMultipleData supplies the header data and setData
 * supplies the feed, and either one triggers a full refresh only once both have arrived.
 * getItemCount and getItemCountBeforeNews work out how many header rows sit above the feed, and
 * each feed operation subtracts that offset to turn an adapter position into an index in mNews. A
 * single AutoNewsVideoView is shared by the blog feed holders. tryPauseFeed and starScroll pause
 * or detach it when stopping is forced or when it has scrolled mostly off screen.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.event.VideoStopEvent;
import com.sohu.auto.news.ui.adapter.feed.AlbumViewHolder;
import com.sohu.auto.news.ui.adapter.feed.BigPicViewHolder;
import com.sohu.auto.news.ui.adapter.feed.FeedMBlogViewHolder;
import com.sohu.auto.news.ui.adapter.feed.SimpleViewHolder;
import com.sohu.auto.news.ui.adapter.feed.TabTopicViewHolder;
import com.sohu.auto.news.ui.adapter.feed.TextViewHolder;
import com.sohu.auto.news.ui.adapter.feed.ThreePicViewHolder;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.SearchBrandEntity;
import com.sohu.auto.searchcar.entity.SearchModelEntity;
import com.sohu.auto.searchcar.entity.SearchMultipleEntity;
import com.sohu.auto.searchcar.entity.SearchVideoEntity;
import com.sohu.auto.searchcar.ui.viewholder.SearchBrandViewHolder;
import com.sohu.auto.searchcar.ui.viewholder.SearchModelViewHolder;
import com.sohu.auto.searchcar.ui.viewholder.SearchVideoViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMultiAdapter extends SHBaseAdapter {
    private Context mContext;
    private static final int LAYOUT_UNDEFINE = -1;
    private List<HomeFeedModelV4> mNews;
    private SearchMultipleEntity mItems;
    private SearchBrandEntity mBrand;
    private List<SearchModelEntity> mModels;
    private List<SearchVideoEntity> mVideos;

    private HeadLineClickEvent mEventListener;
    private HashMap<String, String> mUMengMap;
    /**
     * Created once and passed to every blog holder built here, so all of them use this same
     * player; its play position is read as an index into mNews.
     */
    private AutoNewsVideoView mAutoNewsVideoView;

    /**
     * Layout modes returned by getLayoutType; they decide which header rows getItemViewType
     * expects at positions 0 and 1.
     */
    private final int TYPE_BRAND_MODEL = 0;
    private final int TYPE_VIDEO = 1;
    private final int TYPE_NEWS = 2;

    /**
     * Display height in pixels, read once at construction; isVideoOutScreen uses it as the bottom
     * edge of the visible area.
     */
    private int screenHeight;

    /**
     * Forwarded to every feed holder; for blog holders the value "OwnerServiceFragment" also
     * selects the from-tag "Violation" instead of "Recommend".
     */
    private String mTag;

    public SearchMultiAdapter(Context mContext) {
        this.mContext = mContext;
        this.mUMengMap = new HashMap<>();
        this.mAutoNewsVideoView = new AutoNewsVideoView(mContext);

        screenHeight = DeviceInfo.getDisplayMetrics(mContext).heightPixels;
    }

    /**
     * Notifies only when the feed list is already set, so the first of setMultipleData or setData
     * to arrive causes no refresh. The count update runs after the header lists are replaced, so
     * holders created later receive the new values.
     */
    public void setMultipleData(SearchMultipleEntity items) {
        mItems = items;
        mBrand = mItems.getBrand();
        mModels = mItems.getModels();
        mVideos = mItems.getVideos();
        if (mItems != null && mNews != null) {
            notifyDataSetChanged();
        }

        computeItemCountAboveFeed();
    }

    /**
     * mModelCount goes to SearchVideoViewHolder, and mItemCountAboveFeed goes to every feed holder
     * through its constructor or setter.
     */
    private int mModelCount;
    private int mItemCountAboveFeed;

    /**
     * Each count is the number of items beyond the first, capped: 5 models give mModelCount 2, 2
     * models give 1, and 0 or 1 models give 0. 6 videos give 3, 3 videos give 2, and 1 video gives
     * 0. So 5 models and 3 videos make mItemCountAboveFeed 4.
     */
    private void computeItemCountAboveFeed() {
        if (mModels == null || mModels.size() <= 0 || mModels.size() == 1) {
            mModelCount = 0;
        } else {
            if (mModels.size() > 3) {
                mModelCount = 2;
            } else {
                mModelCount = mModels.size() - 1;
            }
        }
        int videoCount = 0;
        if (mVideos != null && mVideos.size() > 0 && mVideos.size() != 1) {
            if (mVideos.size() > 4) {
                videoCount = 3;
            } else {
                videoCount = mVideos.size() - 1;
            }
        }
        mItemCountAboveFeed = mModelCount + videoCount;
    }

    @Override
    public void setData(List items) {
        mNews = items;
        if(mItems != null && mNews != null){
            notifyDataSetChanged();
        }
    }


    /**
     * Converts an adapter position to a feed index and clamps it into range. With 2 header rows
     * and 10 news items, pos 1 becomes -1 and clamps to 0, and pos 15 becomes 13 and clamps to 9.
     * Header positions therefore return the first feed item, and null comes back only when the
     * feed is null or empty.
     */
    @Nullable
    @Override
    public HomeFeedModelV4 getItem(int pos) {
        HomeFeedModelV4 ret = null;

        if (mNews != null && mNews.size() > 0) {
            pos -= getItemCountBeforeNews();
            if (pos >= mNews.size()) {
                pos = mNews.size() - 1;
            }

            if (pos < 0) {
                pos = 0;
            }
            ret = mNews.get(pos);
        }

        return ret;
    }

    /**
     * Takes an index straight into mNews, with no header offset.
     */
    public HomeFeedModelV4 getRealPosItem(int pos) {
        return mNews.get(pos);
    }

    /**
     * pos is an adapter position. The payload goes to notifyItemChanged so bound holders can
     * receive a partial update, for example with one of the PAYLOAD_* strings.
     */
    public void updateItem(int pos, HomeFeedModelV4 model, @Nullable String payload) {
        mNews.set(pos - getItemCountBeforeNews(), model);
        notifyItemChanged(pos, payload);
    }

    @Override
    public void addData(List items) {
        // The old total is taken before appending, so the inserted range starts right after the
        // current last row. The feed list must already have been set by setData.
        int pos = getItemCount();
        mNews.addAll(items);
        notifyItemRangeInserted(pos, items.size());
    }

    @Override
    public void removeData(int pos) {
        // pos is an adapter position. The header offset is read before removal, while it is still
        // correct.
        mNews.remove(pos - getItemCountBeforeNews());
        notifyItemRemoved(pos);
    }

    /**
     * The item type constants must stay distinct from the cell layout values that
     * genViewTypeWithNewsItem passes through as view types (0, 1000, 1001, 1002, 1031 and 3000).
     */
    public static final String PAYLOAD_COMMENT = "COMMENT";
    public static final String PAYLOAD_FOLLOW = "FOLLOW";
    public static final String PAYLOAD_LIKE = "LIKE";
    public static final int ITEM_TYPE_NEWS_M_BLOG = 11;
    private static final int ITEM_TYPE_BRAND = 12;
    private static final int ITEM_TYPE_MODEL = 13;
    private static final int ITEM_TYPE_VIDEO = 14;


    @Override
    public int getItemViewType(int pos) {
        int viewType = -1;

        // In brand/model mode, position 0 is the brand if present, otherwise the model list. When
        // both exist, getItemCount gives them a single row, so the models get no separate row. Any
        // position that matches no branch returns -1, which onCreateViewHolder turns into an
        // UndefineViewHolder.
        switch (getLayoutType()) {
            case TYPE_BRAND_MODEL:
                if (pos == 0 && mBrand != null) {
                    viewType = ITEM_TYPE_BRAND;
                } else if (pos == 0 && mModels != null && mModels.size() > 0) {
                    viewType = ITEM_TYPE_MODEL;
                } else if (pos == 1 && mVideos != null && mVideos.size() > 0) {
                    viewType = ITEM_TYPE_VIDEO;
                } else if (mNews != null && mNews.size() > 0 && pos >= getItemCountBeforeNews()) {
                    viewType = genViewTypeWithNewsItem(pos);
                }
                break;
            // Reached when there is no brand, no non-empty model list, and mVideos is non-null;
            // the video row appears only if that list is non-empty.
            case TYPE_VIDEO:
                if (pos == 0 && mVideos != null && mVideos.size() > 0) {
                    viewType = ITEM_TYPE_VIDEO;
                } else if (mNews != null && mNews.size() > 0 && pos >= getItemCountBeforeNews()) {
                    viewType = genViewTypeWithNewsItem(pos);
                }
                break;
            case TYPE_NEWS:
                if (mNews != null && mNews.size() > 0 && pos >= getItemCountBeforeNews()) {
                    viewType = genViewTypeWithNewsItem(pos);
                }
                break;
            default:
        }
        return viewType;
    }

    /**
     * Blog layouts 5000 to 5002 collapse into ITEM_TYPE_NEWS_M_BLOG. The other listed layouts pass
     * through unchanged as their own view type, and any unlisted layout yields -1.
     */
    private int genViewTypeWithNewsItem(int pos) {
        HomeFeedModelV4 feed = mNews.get(pos - getItemCountBeforeNews());
        int layoutType = feed.getCellLayout();
        int viewType = -1;
        switch (layoutType) {
            case 0:
                viewType = 0;
                break;
            case 5000:
            case 5001:
            case 5002:
                viewType = ITEM_TYPE_NEWS_M_BLOG;
                break;
            case 3000:
                viewType = 3000;
                break;
            case 1031:
                viewType = 1031;
                break;
            case 1000:
                viewType = 1000;
                break;
            case 1001:
                viewType = 1001;
                break;
            case 1002:
                viewType = 1002;
                break;
        }
        return viewType;
    }

    /**
     * Counts one row for the brand, one for a non-empty model list, one for a non-empty video
     * list, and one per feed item, then subtracts one when brand and models share position 0.
     * Brand, 3 models, 2 videos and 10 news items give 1+1+1+10-1 = 12.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mBrand != null) {
            count++;
        }

        if (mModels != null && (mModels == null || mModels.size() != 0)) {
            count++;
        }

        if (mVideos != null && (mVideos == null || mVideos.size() != 0)) {
            count++;
        }

        if (mNews != null && (mNews == null || mNews.size() != 0)) {
            count += mNews.size();
        }

        if (mBrand != null && mModels != null && mModels.size() > 0) {//When the brand and models exist, subtraction :1
            count--;
        }
        return count;
    }

    /**
     * Everything except feed rows: the 12-row example above with 10 news items gives 2. With no
     * feed list, the whole count is header rows.
     */
    public int getItemCountBeforeNews() {
//        已有的数量  = 汽车品牌 + 车型 + 视频 count
        return mNews == null ? getItemCount() : getItemCount() - mNews.size();
    }

    /**
     * A brand or a non-empty model list wins. A video list alone, even an empty one, selects
     * TYPE_VIDEO; otherwise the mode is news only.
     */
    private int getLayoutType() {
        int layoutType = TYPE_NEWS;

        if (mBrand != null || (mModels != null && mModels.size() > 0)) {
            layoutType = TYPE_BRAND_MODEL;
        } else if (mBrand == null && (mModels == null || mModels.size() == 0)
                && mVideos != null) {
            layoutType = TYPE_VIDEO;
        } else {
            layoutType = TYPE_NEWS;
        }

        return layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        BaseViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case ITEM_TYPE_BRAND:
                holder = new SearchBrandViewHolder(inflater.inflate(R.layout.item_search_brand, parent, false));
                break;
            case ITEM_TYPE_MODEL:
                holder = new SearchModelViewHolder(inflater.inflate(R.layout.item_search_model, parent, false));
                break;
            case ITEM_TYPE_VIDEO:
                // The video row is told how many extra models exist so it can adjust to the model
                // rows above it.
                holder = new SearchVideoViewHolder(inflater.inflate(R.layout.item_search_video, parent, false), mModelCount);
                break;
            case ITEM_TYPE_NEWS_M_BLOG:
                // The listener, player and item count are read when the holder is created, so
                // holders built before setOnHeadLineClickEventListener or setMultipleData keep the
                // earlier values.
                holder = new FeedMBlogViewHolder(R.layout.item_user_m_blog, parent, false).withOnHeadLineClickEventListener(mEventListener)
                        .withVideoView(mAutoNewsVideoView).withFromTag("OwnerServiceFragment".equals(mTag) ? "Violation" : "Recommend").withTag(mTag).withItemCountAboveFeed(mItemCountAboveFeed);
                break;
            // The same mUMengMap instance is passed to the three-picture, topic, text, small-image
            // and big-picture holders.
            case 3000:
                ThreePicViewHolder mThreePicViewHolder;
                mThreePicViewHolder = new ThreePicViewHolder(R.layout.item_news_three_pic, parent, false,
                        mUMengMap);
                mThreePicViewHolder.setTag(mTag);
                mThreePicViewHolder.setItemCountAboveFeed(mItemCountAboveFeed);
                holder = mThreePicViewHolder;
                break;
            case 1031:
                holder = new TabTopicViewHolder(R.layout.item_topic_tab, parent, false,
                        mUMengMap, mTag, mItemCountAboveFeed);
                break;
            case 0:
                TextViewHolder mTextViewHolder;
                mTextViewHolder = new TextViewHolder(R.layout.item_news_no_img, parent, false,
                        mUMengMap);
                mTextViewHolder.setTag(mTag);
                mTextViewHolder.setItemCountAboveFeed(mItemCountAboveFeed);
                holder = mTextViewHolder;
                break;
            case 1000:
                SimpleViewHolder simpleViewHolder;
                simpleViewHolder = new SimpleViewHolder(R.layout.item_news_small_img, parent,
                        false, mUMengMap);
                simpleViewHolder.setTag(mTag);
                simpleViewHolder.setItemCountAboveFeed(mItemCountAboveFeed);
                holder = simpleViewHolder;

                break;
            case 1001:
                holder = new BigPicViewHolder(R.layout.item_news_big_pic, parent, false, mUMengMap, mTag,
                        "", mItemCountAboveFeed);
                break;
            case 1002:
                holder = new AlbumViewHolder(R.layout.item_news_big_pic, parent, false, mTag,
                        "", mItemCountAboveFeed);
                break;
            // Covers -1 and any unknown layout, so unexpected cells still get a holder.
            default:
                holder = new UndefineViewHolder(parent);
                break;
        }
        return holder;
    }

    /**
     * Header holders bind whole lists. Feed holders get the item at the adapter position minus the
     * header rows, but are handed the adapter position itself, not the feed index.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        if (holder instanceof SearchBrandViewHolder) {
            ((SearchBrandViewHolder) holder).setData(mBrand);
        } else if (holder instanceof SearchModelViewHolder) {
            ((SearchModelViewHolder) holder).setData(mModels);
        } else if (holder instanceof SearchVideoViewHolder) {
            ((SearchVideoViewHolder) holder).setData(mVideos);
        } else if (!(holder instanceof UndefineViewHolder)) {
            HomeFeedModelV4 item = mNews.get(pos - getItemCountBeforeNews());
            // Marks the shared model object on every bind, so the flag stays set on it afterwards.
            item.setIsFromSearchPage(true);
            if (holder instanceof TabTopicViewHolder) {
                // Topic holders bind a topic model derived from the feed item rather than the item
                // itself.
                holder.setData(item.genTopicModel(), pos);
            } else {
                holder.setData(item, pos);
            }

        } else {
            // Only UndefineViewHolder reaches the base binding.
            super.onBindViewHolder(holder, pos);
        }
    }

    public void setOnHeadLineClickEventListener(HeadLineClickEvent eventListener) {
        mEventListener = eventListener;
    }

    public int getNewsCount() {
        return mNews != null && mNews.size() > 0 ? mNews.size() : 0;
    }

    /**
     * pos here is a feed index; it is shifted back to an adapter position before asking for the
     * view type.
     */
    public boolean isMBlogFeed(int pos) {
        return getItemViewType(getItemCountBeforeNews() + pos) == ITEM_TYPE_NEWS_M_BLOG;
    }

    /**
     * Acts only while the player is playing or paused and its play position is a valid feed index.
     * It records the playback time on that feed item. A full-screen player is just paused.
     * Otherwise the view is detached, then either stopped directly (forced) or announced via
     * VideoStopEvent.
     */
    public void tryPauseFeed(boolean forceStop) {
        int pos = mAutoNewsVideoView.getPlayPos();

        if (mNews != null && mNews.size() > 0 && pos >= 0 && pos < mNews.size() && (mAutoNewsVideoView
                .isPlaying() || mAutoNewsVideoView.isPausing())) {
            if (forceStop || isVideoOutScreen()) {
                HomeFeedModelV4 model = mNews.get(pos);
                model.videoCurrentTime = mAutoNewsVideoView.getCurrentTime();
                mNews.set(pos, model);

                if (mAutoNewsVideoView.isFullScreen()) {
                    mAutoNewsVideoView.pause();
                } else {
                    mAutoNewsVideoView.removeFromParent();
                    if (forceStop) {
                        stopVideoEvent();
                    } else {
                        EventBus.getDefault().post(new VideoStopEvent());
                    }
                }
            }
        }

    }

    /**
     * Stops playback through stopPlay(false).
     */
    public void stopVideoEvent() {
        mAutoNewsVideoView.stopPlay(false);
    }

    /**
     * Scroll hook that skips the work while the player is still on screen; tryPauseFeed checks the
     * same condition again before acting.
     */
    public void starScroll() {
        if (isVideoOutScreen()) {
            tryPauseFeed(false);
        }
    }

    public void setTag(String tag) {
        mTag = tag;
    }


    /**
     * The video counts as off screen when more than half of it has left the top (after allowing
     * for the divider above and below) or the bottom. Height 400, divider total 20 and screen 1920
     * give off screen for y < -180 or y > 1720. The half-height uses integer division.
     */
    private boolean isVideoOutScreen() {
        boolean isOutScreen = false;
        int[] location = getVideoViewPositionOfScreen();
        int videoViewHeight = getVideoViewHeight();
        // Takes the divider height above and below the video view into account
        float videoDividerHeight = mContext.getResources().getDimension(R.dimen.news_style_3_item_video_divider_height) * 2.0f;

        if (location[1] - videoDividerHeight < -videoViewHeight / 2
                || location[1] > screenHeight - videoViewHeight / 2) {//out screen
            LogUtils.d("test", "outscreen y:" + location[1]);
            isOutScreen = true;
        }

        return isOutScreen;
    }

    /**
     * Returns {0, 0} when there is no player view, since the array starts zeroed.
     */
    private int[] getVideoViewPositionOfScreen() {
        int[] pos = new int[2];

        if (mAutoNewsVideoView != null) {
            mAutoNewsVideoView.getLocationOnScreen(pos);
        }
        return pos;
    }

    private int getVideoViewHeight() {
        return mAutoNewsVideoView == null ? 0 : mAutoNewsVideoView.getHeight();
    }

}
