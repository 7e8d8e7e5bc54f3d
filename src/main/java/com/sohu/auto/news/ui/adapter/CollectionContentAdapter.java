/*
 * Lists collected news items with a single row type that shows title, formatted publish time and
 * image. Tapping a row opens the text news detail, and a long press goes to an optional listener.
 * setDataSource swaps the whole list and rebinds all rows.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.news.News;

import java.util.List;

public class CollectionContentAdapter extends RecyclerView.Adapter {

    public static final int SectionNewsONE = 0;

    private List<News> mNews;
    private Context mContext;

    private OnItemLongClickListener onItemLongClickListener;

    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public CollectionContentAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataSource(List<News> lstNews) {
        this.mNews = lstNews;
        // With no diffing, every row is rebound after a swap.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so every row uses this layout whatever viewType is.
        return new SectionNewsOneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_style_1_simple, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSectionNewsOne((SectionNewsOneViewHolder) holder, position);
    }

    private void bindSectionNewsOne(SectionNewsOneViewHolder holder, int position) {
        SectionNewsOneViewHolder sectionNewsOneViewHolder = holder;
        sectionNewsOneViewHolder.tvTitle.setText(mNews.get(position).getTitle());
        // Publish time is formatted by TimeUtils.getNewsShowTime rather than shown raw.
        sectionNewsOneViewHolder.tvTime.setText(TimeUtils.getNewsShowTime(mNews.get(position).getPublishedAt()));
        ImageLoadUtils.load(mContext, mNews.get(position).getImage(), sectionNewsOneViewHolder.ivPicture);
        sectionNewsOneViewHolder.rlContent.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                // The position is read when the press happens, so a row shifted by earlier inserts
                // or removals reports its current index.
                int newPos = holder.getAdapterPosition();
                onItemLongClickListener.onItemLongClick(v, newPos);
            }
            // The long press is consumed when a listener handled it, so releasing the finger does
            // not also fire the click listener below.
            return onItemLongClickListener != null;
        });
        sectionNewsOneViewHolder.rlContent.setOnClickListener(v -> {
            // The index is read at tap time from the holder rather than captured at bind time, so
            // shifted rows open the right item.
            int newPos = holder.getAdapterPosition();
            // NO_POSITION (-1) comes up while a row is being removed or before layout; indexing
            // mNews with it would fail.
            if (newPos == RecyclerView.NO_POSITION) return;
            // The news id is turned into a string by joining it to an empty string before it goes
            // into the route.
            RouterManager.getInstance().createUri("/news/textNewsDetail")
                    .addParams("newsId", "" + mNews.get(newPos).getNews_id())
                    .addParams("source", "20305")
                    .buildByUri();
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (mNews == null || mNews.size() == 0) ? 0 : mNews.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int newPos);
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    private class SectionNewsOneViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        ImageView ivPicture;
        RelativeLayout rlContent;

        public SectionNewsOneViewHolder(View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_news_style_1_content);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_news_style_1_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_news_style_1_time);
            ivPicture = (ImageView) itemView.findViewById(R.id.iv_news_style_1_pic);
        }
    }
}
