/*
 * Binds up to four video search results into the fixed tiles video_1 to video_4, laid out as two
 * columns. A "more" link posts a SearchFragmentJumpEvent for the video section. Each tile gets a
 * width computed from the screen, plus its cover, title and formatted duration. It also gets a
 * click that records statistics and opens the video detail route. The item count above this block,
 * passed to the constructor, offsets the click position sent in statistics.
 */
package com.sohu.auto.searchcar.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.SearchVideoEntity;
import com.sohu.auto.searchcar.event.SearchFragmentJumpEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchVideoViewHolder extends SHBaseAdapter.BaseViewHolder<SearchVideoEntity> {

    private static final String TAG = SearchVideoViewHolder.class.getSimpleName();

    Context mContext;
    View video1, video2, video3, video4;
    /**
     * Count of result items placed before this block; it is added to the tile index in click
     * statistics.
     */
    private int mAboveItemCount;
    TextView tvMore;

    public SearchVideoViewHolder(View itemView, int aboveItemCount) {
        super(itemView);
        mContext = itemView.getContext();
        mAboveItemCount = aboveItemCount;

        video1 = itemView.findViewById(R.id.video_1);
        video2 = itemView.findViewById(R.id.video_2);
        video3 = itemView.findViewById(R.id.video_3);
        video4 = itemView.findViewById(R.id.video_4);

        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
    }

    /**
     * Leaves the views unchanged; binding is done by setData(List).
     */
    @Override
    public void setData(SearchVideoEntity feed, int position) {

    }

    public void setData(List<SearchVideoEntity> feed) {

        if (feed != null && feed.size() > 0) {

            setVideoData(video1, feed.get(0), 0);

            if (feed.size() > 1) {
                setVideoData(video2, feed.get(1), 1);
            }
            if (feed.size() > 2) {
                setVideoData(video3, feed.get(2), 2);
            }
            // The "more" link is made visible only when a fourth video exists.
            if (feed.size() > 3) {
                setVideoData(video4, feed.get(3), 3);
                tvMore.setVisibility(View.VISIBLE);
            }
        }

        tvMore.setOnClickListener(v -> EventBus.getDefault().post(new SearchFragmentJumpEvent(SearchFragmentJumpEvent.SEARCH_VIDEO)));
    }

    private void setVideoData(View view, SearchVideoEntity feed, int position) {

        //重置view宽度，两列排列
        int screenWidth = DeviceInfo.getDisplayMetrics(mContext).widthPixels;
        // Each tile is half of the screen width minus dip2Px(55): with a 1080 px screen and dip2Px
        // returning 165, (1080 - 165) / 2 = 457 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth - DeviceInfo.dip2Px(mContext, 55)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tiles 1 and 3 sit to the right of tiles 0 and 2 with a dip2Px(25) left margin. These
        // fresh params replace the layout's own, so tiles 0 and 2 get no position rule from here.
        if (position == 1) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.video_1);
            layoutParams.leftMargin = DeviceInfo.dip2Px(mContext, 25);
        } else if (position == 3) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.video_3);
            layoutParams.leftMargin = DeviceInfo.dip2Px(mContext, 25);
        }
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);

        //设置view数据
        ImageView ivCover = (ImageView) view.findViewById(R.id.iv_video_cover);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDuration = (TextView) view.findViewById(R.id.tv_video_duration);

        tvTitle.setText(feed.getTitle());
        // getVideo_info() must be non-null here, or formatting the duration throws.
        tvDuration.setText(TimeUtils.formatVideoDuration(feed.getVideo_info().getDuration()));
        ImageLoadUtils.loadCornerImageWithMask(itemView.getContext(), feed.getCover(), ivCover, 8);
        view.setOnClickListener(v -> {

            // Position adds one to the count above: with 3 items above, tile index 2 reports 3 + 1
            // + 2 = 6.
            StatisticsUtils.uploadSearchTotalCarAndVideoClickData(feed.getItem_id(), feed.getCell_layout(), mAboveItemCount + 1 + position, 20002);

            //视频跳转
            RouterManager.getInstance().createUri("/news/videoNewsDetail")
                    .addParams("videoId", feed.getItem_id_str())
                    .addParams("videoPlayTime", String.valueOf(0))
                    .addParams("source", String.valueOf(20307))
                    .buildByUri();

        });
    }


}
