/*
 * Shows hot topics as rows with a cover, a title and a participant count, and reports clicks to an
 * optional listener by position. setData replaces the whole list, and getItem turns a position
 * back into a model, returning null outside the range. The context used for image loading is taken
 * from the parent in onCreateViewHolder, which RecyclerView calls before it binds any row.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;

import java.util.ArrayList;
import java.util.List;

public class TopicItemAdapter extends RecyclerView.Adapter<TopicItemAdapter.TopicItemHolder> {

    /**
     * Owned by the adapter: setData copies elements in, so later changes to the caller's list do
     * not reach it.
     */
    private List<HotTopicModel> mItem = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    public TopicItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_topic_element, parent, false);
        TopicItemHolder topicItemHolder = new TopicItemHolder(view);
        // Overwritten on each holder creation with the parent's context, which is then used by
        // every bind.
        mContext = parent.getContext();
        return topicItemHolder;
    }

    @Override
    public void onBindViewHolder(TopicItemHolder holder, int position) {
        HotTopicModel topicModel = mItem.get(position);
        // A null URL shows the local placeholder without a load request; any non-null string, even
        // an empty one, goes to the loader.
        if(topicModel.coverImageUrl == null) {
            holder.ivTopicCover.setImageResource(R.mipmap.image_place_holder_black);
        } else {
            // Loads the cover with rounded corners, with the four corner values passed to
            // ImageLoadUtils.
            ImageLoadUtils.loadCornerImage(mContext, topicModel.coverImageUrl, holder.ivTopicCover, 8, 8, 0, 0);
        }

        holder.tvTopicName.setText(topicModel.title);
        // For example, a score of 120 shows "120人参与".
        holder.tvTopicScore.setText(String.format("%s人参与", String.valueOf(topicModel.score)));
        //设置item的点击事件
        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                // Reports the position captured at bind time; the listener can pass it to getItem
                // to get the model.
                mItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItem.size();
    }

    public void setData(List<HotTopicModel> topicModels) {
        // Clears before adding, so the old rows never mix with the new ones; an empty list leaves
        // the adapter empty.
        mItem.clear();
        mItem.addAll(topicModels);
        notifyDataSetChanged();
    }

    public HotTopicModel getItem(int position) {
        // Range check: with three items, positions 0 to 2 return a model, while -1 or 3 return
        // null.
        if (position >= 0 && position < mItem.size()) {
            return mItem.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class TopicItemHolder extends RecyclerView.ViewHolder {

        ImageView ivTopicCover;
        TextView tvTopicName, tvTopicScore;

        public TopicItemHolder(View itemView) {
            super(itemView);

            ivTopicCover = (ImageView) itemView.findViewById(R.id.iv_topic_item_cover);
            tvTopicName = (TextView) itemView.findViewById(R.id.tv_topic_item_name);
            tvTopicScore = (TextView) itemView.findViewById(R.id.tv_topic_item_score);
        }
    }
}
