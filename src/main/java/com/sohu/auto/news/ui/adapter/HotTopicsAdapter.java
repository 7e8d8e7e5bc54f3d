/*
 * Shows hot topics as rows, each with a cover image, title and score. Every row uses one layout,
 * and the holder's setData fills the three views from one HotTopicModel. The context passed in at
 * construction is used for image loading.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;

public class HotTopicsAdapter extends SHBaseAdapter<HotTopicModel> {
    private Context mContext;

    public HotTopicsAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public BaseViewHolder<HotTopicModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated the same way for every view type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_topics, parent, false);
        return new HotTopicHolder(itemView);

    }
    class HotTopicHolder extends BaseViewHolder<HotTopicModel> {
        TextView tvTopicName;
        TextView tvTopicCount;
        ImageView ivTopicBg;

        public HotTopicHolder(View itemView) {
            super(itemView);
            ivTopicBg = (ImageView)itemView.findViewById(R.id.iv_hot_topics_background);
            tvTopicName = (TextView) itemView.findViewById(R.id.tv_hot_topics_name);
            tvTopicCount = (TextView) itemView.findViewById(R.id.tv_hot_topics_count);
        }

        @Override
        public void setData(HotTopicModel feed, int position) {
            // The cover is loaded with the context kept by the adapter, not the parent's context.
            ImageLoadUtils.load(mContext, feed.coverImageUrl, ivTopicBg);
            tvTopicName.setText(feed.title);
            // Passed through String.valueOf, so a number shows as its digits.
            tvTopicCount.setText(String.valueOf(feed.score));
        }
    }
}
