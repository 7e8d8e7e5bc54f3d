package com.sohu.auto.news.ui.adapter.find;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.find.FindFeedModel;

import java.util.HashMap;

public class OnePicViewHolder extends NoPicViewHolder {
    private ImageView ivCover;

    public OnePicViewHolder(int resId, @Nullable ViewGroup parent, boolean attachToRoot,
                            HashMap<String,String> umengMap) {
        super(resId, parent, attachToRoot, umengMap);
        ivCover = (ImageView) itemView.findViewById(R.id.iv_news_feed_item_cover);
    }

    /**
     * Text fields are bound by the parent class. images must be non-null. An empty list or a null
     * first entry clears the cover.
     */
    @Override
    public void setData(FindFeedModel data, int pos) {
        super.setData(data, pos);
        if (data != null && !data.images.isEmpty() && data.images.get(0) != null) {
            ImageLoadUtils.loadCornerImage(itemView.getContext(), data.images.get(0).src, ivCover, 16, 16, 0, 0);
        } else if (data != null) {
            ivCover.setImageDrawable(null);
        }
    }
}
