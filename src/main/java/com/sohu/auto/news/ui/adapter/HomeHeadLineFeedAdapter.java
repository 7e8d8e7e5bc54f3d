/*
 * Picks a row holder for each HomeFeedModelV4 in the base class's item list by its cellLayout:
 * news without a picture, news, video, blog post, or a recommended-author strip. Holders get the
 * tag, the headline click listener and the base class's shared video view when they are created.
 * So setTag and setOnHeadLineClickedEventListener must be called before rows are built.
 * setEnableShowRecommend can turn the recommended-author strip into an undefined placeholder.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.adapter.feed.FollowFeedNewsNoPicViewHolder;
import com.sohu.auto.news.ui.adapter.feed.FollowFeedNewsViewHolder;
import com.sohu.auto.news.ui.adapter.feed.FollowFeedVideoViewHolder;
import com.sohu.auto.news.ui.adapter.feed.HeadLineHolder;
import com.sohu.auto.news.ui.adapter.feed.RecommendAuthorViewHolder;

public class HomeHeadLineFeedAdapter extends BaseFollowFeedAdapter {
    private HeadLineClickEvent mEventListener;
    public String mTag;
    /**
     * Read in getItemViewType, so a change reaches only rows typed afterwards; rows already shown
     * need a refresh.
     */
    private boolean enableShowRecommend = true;
    public boolean mCancelFollowEnable = false;

    public HomeHeadLineFeedAdapter(int userId, Context context, RxLifecycleBinder binder) {
        super(context);
    }

    public void setOnHeadLineClickedEventListener(HeadLineClickEvent listener) {
        this.mEventListener = listener;
    }

    /**
     * Mapping: cellLayout 1→1 (news without picture), 2→2 (news), 3→3 (video), and 5000–5002→4
     * (blog). Any other value gives 5 if recommendations are enabled and the item has recommended
     * authors, otherwise 6, which onCreateViewHolder renders as an undefined placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        HomeFeedModelV4 model = mItems.get(position);
        int cellLayout = model.getCellLayout();

        int viewType;

        switch (cellLayout) {
            case 1:
                viewType = TYPE_NEWS_NO_PIC;   // 无图资讯
                break;

            case 2:
                viewType = TYPE_NEWS;   // 资讯
                break;

            case 3:
                viewType = TYPE_VIDEO;   // 视频
                break;

            case 5000:
            case 5001:
            case 5002:
                viewType = TYPE_M_BLOG;   // 微博
                break;

            default:

                // Example: cellLayout 7 gives TYPE_RECOMMENED when showing is enabled and the item
                // has two recommended authors, and TYPE_UNDEFINED when the list is null or empty.
                if (!enableShowRecommend || model.recommendAuthorList == null || model.recommendAuthorList.size() == 0)
                    viewType = TYPE_UNDEFINED;
                else
                    viewType = TYPE_RECOMMENED;   // 推荐作者列表
                break;
        }

        return viewType;
    }

    @Override
    public SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> onCreateViewHolder(ViewGroup parent, int viewType) {
        SHBaseAdapter.BaseViewHolder holder;

        switch (viewType) {
            case TYPE_NEWS_NO_PIC:
                holder = new FollowFeedNewsNoPicViewHolder(R.layout.item_follow_feed_news_no_pic, parent, false, mEventListener,mTag);
                break;

            case TYPE_NEWS:
                holder = new FollowFeedNewsViewHolder(R.layout.item_follow_feed_news, parent, false, mEventListener,mTag);
                break;

            case TYPE_VIDEO:
            	
                // Video rows share the adapter's one video view.
                holder = new FollowFeedVideoViewHolder(R.layout.item_follow_feed_video, parent, false, mAutoNewsVideoView, mEventListener,mTag);
                break;

            case TYPE_M_BLOG:
                // Blog rows are set up here instead of through a layout-id constructor: the follow
                // toggle is hidden and the from tag is fixed to Subscribe.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_blog_feed, parent, false);
                HeadLineHolder headlineholder = new HeadLineHolder(view);
                headlineholder.setTag(mTag);
                headlineholder.setWatchViewShowFlag(false);
                headlineholder.withOnHeadLineClickEventListener(mEventListener);
                headlineholder.withVideoView(mAutoNewsVideoView);
                headlineholder.withFromTag("Subscribe");
                holder = headlineholder;
                break;

            case TYPE_RECOMMENED:
                // Casts the parent's context to RxLifecycleBinder, so the hosting context must
                // implement it or a ClassCastException is thrown.
                holder = new RecommendAuthorViewHolder(R.layout.view_watch_recommand_list, parent, false, null, (RxLifecycleBinder) parent.getContext(),true);
                break;

            default:
                holder = new SHBaseAdapter.UndefineViewHolder(parent);
                break;
        }

        return holder;
    }
    
    public void setTag(String tag){
    	this.mTag = tag;
    }

    /**
     * Replaces the item without notifying, so the caller must refresh the row.
     */
    public void set(int pos, HomeFeedModelV4 blog) {
        mItems.set(pos, blog);
    }

    public void updateZan(int pos, HomeFeedModelV4 feed) {
    }

    public void updateComment(int pos, HomeFeedModelV4 blog) {
    }

    public void setEnableShowRecommend(boolean enable) {
        enableShowRecommend = enable;
    }

    public void setCancelFollowEnable(boolean enable) {
		mCancelFollowEnable = enable;
	}
}
