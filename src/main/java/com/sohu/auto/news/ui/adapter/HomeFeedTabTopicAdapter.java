/*
 * Lists hot topics with TabTopicViewHolder. Every holder gets the same map, the tag given at
 * construction and a fixed 0. refreshList puts new topics ahead of the ones already shown.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.ui.adapter.feed.TabTopicViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 主页
 */
public class HomeFeedTabTopicAdapter extends SHBaseAdapter<HotTopicModel> {
    private Context mContext;

    private String mTag;
    /**
     * A single map instance is passed to every holder this adapter creates.
     */
    private HashMap<String, String> mUMengMap;

    public HomeFeedTabTopicAdapter(Context context, String tag) {
        mContext = context;
        mUMengMap = new HashMap<>();
        mTag = tag;
    }

    @Override
    public BaseViewHolder<HotTopicModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabTopicViewHolder(R.layout.item_topic_tab, parent, false, mUMengMap, mTag, 0);
    }

    public void refreshList(List<HotTopicModel> feeds) {
        // A null or empty list returns without notifying. Otherwise the new items go first; for
        // example, existing [A, B] plus [C] gives [C, A, B].
        if (feeds == null || feeds.size() == 0) {
            return;
        }
        mItems.addAll(0, feeds);
        notifyDataSetChanged();
    }
}
