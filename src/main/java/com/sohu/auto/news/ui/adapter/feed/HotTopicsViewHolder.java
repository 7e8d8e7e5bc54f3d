/*
 * Binds a feed item's hot topic list into a horizontal RecyclerView backed by a TopicItemAdapter.
 * Tapping a topic uploads click stats with the given tag and the stored category, then routes to
 * the hot topic page with the topic id. It then sends a "Content_click" analytics event whose
 * parameters are built in the shared map.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.adapter.TopicItemAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HotTopicsViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> {
    private Context mContext;
    private HashMap<String, String> mUMengMap;
    TextView tvMoreTopics;
    RecyclerView rvTopicList;
    TopicItemAdapter mAdapter;
    private String mCategory;

    public HotTopicsViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot, HashMap<String, String> uMengMap, String tag, String category) {
        super(resource, root, attachToRoot);
        // root must not be null, as its context is read here and again for the layout manager.
        mContext = root.getContext();
        mUMengMap = uMengMap;
        mCategory = category;
        tvMoreTopics = (TextView) itemView.findViewById(R.id.tv_more_topics);
        rvTopicList = (RecyclerView) itemView.findViewById(R.id.rv_topic_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTopicList.setLayoutManager(layoutManager);

        mAdapter = new TopicItemAdapter();
        mAdapter.setOnItemClickListener(position -> {
            HotTopicModel model = mAdapter.getItem(position);
            // A position with no model behind it is ignored, so no stats, routing or analytics
            // happen.
            if (model != null) {
                //统计
                StatisticsUtils.uploadRecommendFocusClickData(model.id, tag, 20006, HomeFeedAdapter.LAYOUT_HOT_TOPICS, mCategory);
                // The topic id is appended to an empty string to pass it as a string parameter.
                RouterManager.getInstance().createUri("/news/hotTopic")
                        .addParams("topicId", model.id + "")
                        .buildByUri();

                // The map is shared with other holders, so it is cleared before this event's keys
                // are added, leaving only Type and Page.
                mUMengMap.clear();
                mUMengMap.put("Type", "Topic");
                mUMengMap.put("Page", "Recommend");
                MobclickAgent.onEvent(mContext.getApplicationContext(), "Content_click", mUMengMap);
            }
        });
        rvTopicList.setAdapter(mAdapter);
    }

    @Override
    public void setData(HomeFeedModelV4 feedModelV4, int position) {
        // Each bind replaces the inner list, so a recycled holder shows the new item's topics.
        mAdapter.setData(feedModelV4.hotTopicList);
    }
}
