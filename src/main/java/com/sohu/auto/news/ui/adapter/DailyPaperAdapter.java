/*
 * Binds daily-paper entries to a list. Each row shows the entry's title, its tag and a cover image
 * loaded with rounded corners and a mask. A tap first records a click statistic with an id and the
 * row's 1-based position, then opens the entry's schemaUrl through the router.
 */
package com.sohu.auto.news.ui.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.DailyPaper;
import com.sohu.auto.news.utils.StatisticsUtils;

public class DailyPaperAdapter extends SHBaseAdapter<DailyPaper> {


    @Override
    public BaseViewHolder<DailyPaper> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built from the single item_daily_paper layout.
        return new DailyPaperAdapter.DailyPaperItemViewHolder(R.layout.item_daily_paper, parent, false);
    }


    /**
     * Looks up its three views once, when the holder is created, so each later setData call only
     * writes new values into them.
     */
    public class DailyPaperItemViewHolder extends BaseViewHolder<DailyPaper> {

        private TextView tvDescription;
        private ImageView ivCover;
        private TextView tvTag;

        public DailyPaperItemViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
            tvDescription = itemView.findViewById(R.id.tv_description);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTag = itemView.findViewById(R.id.tv_tag);

        }

        @Override
        public void setData(DailyPaper feed, int position) {
            tvDescription.setText(feed.title);
            ImageLoadUtils.loadCornerImageWithMask(ivCover.getContext(), feed.imageUrl, ivCover, 8);
            tvTag.setText(feed.tag);
            // The listener is replaced on every bind, so a recycled row reports the feed and
            // position from its latest bind.
            itemView.setOnClickListener(v -> {
                // The statistic id prefers newsId and falls back to videoId. If both are null,
                // null is what gets reported.
                Long id = null;
                if (feed.newsId != null) {
                    id = feed.newsId;
                } else {
                    id = feed.videoId;
                }
                // position is 0-based, so the first row is reported as 1.
                StatisticsUtils.uploadDailyClickData(id, position + 1);
                toDailyDetailActivity(feed);
            });

        }

        private void toDailyDetailActivity(DailyPaper dailyPaper) {
            // The route comes only from schemaUrl. The ids above feed the statistic alone.
            Uri uri = Uri.parse(dailyPaper.schemaUrl);
            RouterManager.getInstance().startActivity(uri);
        }
    }


}
