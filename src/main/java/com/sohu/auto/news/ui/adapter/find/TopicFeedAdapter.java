/*
 * Shows a list of hot topics, binding every row with the same topic holder and one shared
 * analytics map. Each non-empty refresh replaces the whole list rather than adding to it.
 */
package com.sohu.auto.news.ui.adapter.find;

import android.view.ViewGroup;

import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;

import java.util.HashMap;
import java.util.List;

public class TopicFeedAdapter extends SHBaseAdapter<HotTopicModel> {
    private String mTag;
    private HashMap<String,String> mUMengMap;

    public TopicFeedAdapter(){
        mUMengMap = new HashMap<>();
    }

    public void refreshList(List<HotTopicModel> data) {
        // A null or empty result keeps the topics already shown instead of blanking the list.
        if (data != null && !data.isEmpty()) {
            mItems.clear();
            mItems.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder<HotTopicModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. Every row gets a topic holder, and all of them share the one map
        // made in the constructor.
        return new TopicViewHolder(R.layout.item_find_topic, parent, false,mUMengMap);
    }
}
