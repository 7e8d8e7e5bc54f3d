/*
 * Binds a list of related videos to rows showing title, formatted duration, publish time and a
 * tinted cover, and passes row clicks to an optional listener. The list given to the constructor
 * is used directly for both the count and the binding, and the adapter has no method of its own to
 * swap it. Each holder looks up its views once when created and reuses them on every bind.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.news.VideoDetailRelatedModel;

import java.util.List;

public class RecommendVideoAdapter extends RecyclerView.Adapter<RecommendVideoAdapter.RecommendVideoViewHolder> {
    /**
     * This holds the caller's list reference, so changes made to that list appear only after the
     * adapter is notified.
     */
    private List<VideoDetailRelatedModel> mVideos;

    /**
     * Built once from the constructor context and reused to inflate every row.
     */
    private LayoutInflater mInflater;
    private Context mContext;

    private OnClickRecommendVideo onClickRecommendVideo;

    public RecommendVideoAdapter(List<VideoDetailRelatedModel> videoDetailRelatedModels, Context context) {
        this.mVideos = videoDetailRelatedModels;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecommendVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent
        // still supplies layout params.
        View layout = mInflater.inflate(R.layout.item_recommend_video, parent, false);
        return new RecommendVideoViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecommendVideoViewHolder holder, int position) {
        final VideoDetailRelatedModel videoModel = mVideos.get(position);
        holder.tvTitle.setText(videoModel.getVideo_name());
        holder.tvVideoDuration.setText(TimeUtils.formatVideoDuration(videoModel.getDuration()));
        // The publish time comes as a string and is parsed to a long before TimeUtils formats it
        // for display.
        holder.tvPublishTime.setText(TimeUtils.getNewsShowTime(Long.valueOf(videoModel.getPublished_at())));
        // The tint is set again on every bind because holders are recycled between rows.
        holder.ivVideoCover.setColorFilter(ContextCompat.getColor(mContext, R.color.video_detail_recommend_video_filter));
        // Shows the placeholder drawable while the cover URL loads with rounded corners.
        ImageLoadUtils.loadCornerImage(mContext, videoModel.getCover(), holder.ivVideoCover, R.drawable.news_detail_relative_place_holder, 2);

        // The listener is attached again on each bind and captures this row's model, so a recycled
        // holder reports its current item. The field is read at click time, so a listener set
        // after binding still works, and a click with no listener does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (onClickRecommendVideo != null) {
                onClickRecommendVideo.onClickVideo(videoModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    public void setOnClickRecommendVideo(OnClickRecommendVideo onClickRecommendVideo) {
        this.onClickRecommendVideo = onClickRecommendVideo;
    }

    class RecommendVideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        TextView tvTitle;
        TextView tvVideoDuration;
        TextView tvPublishTime;
        ImageView ivVideoCover;

        public RecommendVideoViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_recommend_video);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_recommend_video_title);
            tvVideoDuration = (TextView) itemView.findViewById(R.id.tv_recommend_video_duration);
            tvPublishTime = (TextView) itemView.findViewById(R.id.tv_recommend_video_publish_time);
            ivVideoCover = (ImageView) itemView.findViewById(R.id.iv_recommend_video_cover);
        }
    }

    /**
     * The callback receives the bound model itself rather than its position.
     */
    public interface OnClickRecommendVideo {
        void onClickVideo(VideoDetailRelatedModel videoModel);
    }
}
