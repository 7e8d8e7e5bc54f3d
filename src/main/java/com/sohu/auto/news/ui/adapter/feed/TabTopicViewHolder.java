/*
 * Binds a hot-topic item into a row with its cover, title and discussion count. The adapter
 * supplies the event map, screen tag and count of rows above the feed at construction, so unlike
 * the other feed rows this one has no setters. A click logs a Content_click event, uploads topic
 * click statistics, and routes to the hot-topic page with the topic id.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TabTopicViewHolder extends SHBaseAdapter.BaseViewHolder<HotTopicModel> {
    private Context mContext;

    private ImageView ivCover;
    private TextView tvDescription;
    private TextView tvScore;
    private HashMap<String, String> mUMengMap;
    private String mTag;
    /**
     * Fixed when the holder is created; if rows are later added above the feed, click positions
     * reported by this holder are not updated.
     */
    private final int mItemCountAboveFeed;

    public TabTopicViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot, HashMap<String, String> map, String tag, int itemCountAboveFeed) {
        super(itemLayoutId, parent, attachToRoot);
        ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
        tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        mContext = parent.getContext();
        mUMengMap = map;
        mTag = tag;
        mItemCountAboveFeed = itemCountAboveFeed;
    }

    @Override
    public void setData(HotTopicModel renderEntity, int position) {
        // Passes 8, 8, 0, 0 as the corner values for the cover.
        ImageLoadUtils.loadCornerImage(itemView.getContext(), renderEntity.coverImageUrl, ivCover, 8, 8, 0, 0);
        tvDescription.setText(renderEntity.title);
        // Appends the discussion suffix directly to the score.
        tvScore.setText(renderEntity.score + "条热议");
        itemView.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Type", "Topic");
            mUMengMap.put("Page", "Topic");
            MobclickAgent.onEvent(mContext.getApplicationContext(), "Content_click", mUMengMap);
            // The reported position includes the rows above the feed: 1 row above and position 4
            // report 5.
            StatisticsUtils.uploadTopicClickData(renderEntity, mItemCountAboveFeed + position, mTag);
            // The id is converted with String.valueOf because route parameters are strings.
            RouterManager.getInstance().createUri("/news/hotTopic")
                .addParams("topicId", String.valueOf(renderEntity.id))
                .buildByUri();
        });
    }
}
