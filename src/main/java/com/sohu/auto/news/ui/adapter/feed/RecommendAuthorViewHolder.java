/*
 * Shows a horizontal list of recommended authors through a HomeFeedWatchAdapter, for either a
 * HomeFeedModelV4 or an MBlog item, which is why the holder is generic. Tapping an author uploads
 * click stats with the stats tag and category set through the setters, then opens the author page
 * with the author id. The setters may run after construction, because the click handler reads
 * those fields only when it fires.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.adapter.HomeFeedWatchAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;

public class RecommendAuthorViewHolder<T> extends SHBaseAdapter.BaseViewHolder<T> {

    private String mCategory;
    RecyclerView rvRecommandWatchList;
    HomeFeedWatchAdapter mAdapter;
    FragmentManager mFragmentManager;
    RxLifecycleBinder mBinder;
    Context mContext;
    String mStatsTag;

    @SuppressLint("WrongViewCast")
    public RecommendAuthorViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot, FragmentManager fragmentManager, RxLifecycleBinder binder, boolean isInRecommend) {
        super(resource, root, attachToRoot);
        // root must not be null, as its context supplies both the layout manager and the inner
        // adapter.
        mContext = root.getContext();
        mFragmentManager = fragmentManager;
        mBinder = binder;
        rvRecommandWatchList = (RecyclerView) itemView.findViewById(R.id.rv_recommand_watch_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommandWatchList.setLayoutManager(layoutManager);

        mAdapter = new HomeFeedWatchAdapter(mContext, 1, fragmentManager, binder, true, 3);
        mAdapter.setCancelFollowingEnable(false);
        mAdapter.setOnItemClickListener((position, authorId) -> {
            // authorId is parsed with Long.valueOf, so a non-numeric id throws
            // NumberFormatException before routing happens.
            StatisticsUtils.uploadRecommendFocusClickData(Long.valueOf(authorId), mStatsTag, 20008, HomeFeedAdapter.LAYOUT_RECOMMEND_AUTHOR, mCategory);

            RouterManager.getInstance()
                    .createUri("/news/mBlogAuthor")
                    .addParams("authorId", authorId)
                    .buildByUri();
        });
        rvRecommandWatchList.setAdapter(mAdapter);
    }

    @Override
    public void setData(T feedModelV4, int position) {
        // Any other item type leaves the inner adapter's data unchanged.
        if (feedModelV4 instanceof HomeFeedModelV4) {
            mAdapter.setData(((HomeFeedModelV4) feedModelV4).recommendAuthorList);
        } else if (feedModelV4 instanceof MBlog) {
            mAdapter.setData(((MBlog) feedModelV4).recommendAuthorList);
        }

    }

    public void setTag(String tag) {
        // The tag goes to the inner adapter rather than being kept here; click stats use the
        // separate stats tag.
        mAdapter.setTag(tag);
    }

    public void setStatsTag(String tag) {
        mStatsTag = tag;
    }

    public void setCategory(String category) {
        mCategory = category;
    }
}
