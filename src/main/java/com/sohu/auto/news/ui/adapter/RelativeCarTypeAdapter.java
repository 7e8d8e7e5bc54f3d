/*
 * Shows the car models related to a news article and handles clicks on them. refreshList appends
 * models and keeps their ids, in order, in carIds. A click first logs a Umeng event, then sends
 * the clicked id, the article id, a 1-based position and carIds to StatisticsUtils, and then opens
 * the model summary page through RouterManager. A single Umeng map is reused by every click.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.news.RelativeCarTypeModel;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻文章相关车型类
 */
public class RelativeCarTypeAdapter extends SHBaseAdapter<RelativeCarTypeModel> {

    /**
     * Ids from the latest non-null list given to refreshList, in list order, rebuilt from that
     * list alone on each call; null until the first such call.
     */
    private Long[] carIds;

    //新闻id
    private long mSuperiorId;

    //umeng统计
    private Map<String, String> mUMengMap = new HashMap<>();

    public RelativeCarTypeAdapter(long superiorId) {
        mSuperiorId = superiorId;
    }

    public void refreshList(List<RelativeCarTypeModel> list) {

        // An empty list adds no rows and skips the redraw, but the id array below is still
        // rebuilt, as an empty array.
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
            notifyDataSetChanged();
        }

        if (list != null) {
            // For example, a list with ids 5 and 8 gives carIds {5, 8}.
            carIds = new Long[list.size()];
            for (int i = 0; i < list.size(); i++) {
                carIds[i] = list.get(i).id;
            }
        }
    }

    @Override
    public BaseViewHolder<RelativeCarTypeModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelativeCarTypeViewHolder(R.layout.relative_car_type_item, parent, false);
    }

    class RelativeCarTypeViewHolder extends BaseViewHolder<RelativeCarTypeModel> {

        private Context mContext;
        private ImageView ivCarPicture;
        private TextView tvCarName, tvPriceRange;

        public RelativeCarTypeViewHolder(int layoutInflaterId, @Nullable ViewGroup root, boolean attachToRootFromParame) {
            super(layoutInflaterId, root, attachToRootFromParame);
            // The parent's context is kept for string lookup, image loading and the analytics
            // event.
            mContext = root.getContext();

            ivCarPicture = (ImageView) itemView.findViewById(R.id.iv_relative_car_type_picture);
            tvCarName = (TextView) itemView.findViewById(R.id.tv_relative_car_type_name);
            tvPriceRange = (TextView) itemView.findViewById(R.id.tv_relative_car_type_price_range);
        }

        @Override
        public void setData(RelativeCarTypeModel feed, int position) {

            tvCarName.setText(feed.name);

            // A zero in either bound counts as no price: min 12.98 with max 0 shows the
            // unavailable text.
            if (feed.minPrice != 0 && feed.maxPrice != 0) {
                tvPriceRange.setText(String.format("%s ~ %s 万", String.valueOf(feed.minPrice), String.valueOf(feed.maxPrice)));
            } else {
                tvPriceRange.setText(mContext.getString(R.string.car_price_unavailable));
            }
            ImageLoadUtils.load(mContext, R.drawable.news_detail_relative_place_holder, feed.imageUrl, ivCarPicture);

            itemView.setOnClickListener(view -> {
                // Cleared first so no keys left by an earlier use of the shared map go out with
                // this event.
                mUMengMap.clear();
                mUMengMap.put("Region", "Relevant_models");
                MobclickAgent.onEvent(mContext, "Article_details", mUMengMap);

                //相关车型点击数据上报
                StatisticsUtils.uploadRelativeCarTypeClickData(feed.id, mSuperiorId, position + 1, carIds);

                // The model id is sent as a string along with a fixed source value to the summary
                // route.
                RouterManager.getInstance().createUri("/searchCar/modelSummary")
                        .addParams("modelId", "" + feed.id)
                        .addParams("model_summary_source", String.valueOf(20311))
                        .buildByUri();
            });
        }
    }
}
