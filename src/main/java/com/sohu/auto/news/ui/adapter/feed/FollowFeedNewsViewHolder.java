/*
 * Extends the text-only holder with a single cover image, keeping all of the parent's click wiring
 * and its item type. After the parent binding, it loads the feed's first image into the view with
 * rounded corners and a mask.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedImageModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;

/**
 * 有图新闻ViewHolder
 */
public class FollowFeedNewsViewHolder extends FollowFeedNewsNoPicViewHolder {

    private ImageView ivImage;

    public FollowFeedNewsViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot, HeadLineClickEvent callback, String statsTag) {
        super(resource, root, attachToRoot, callback, statsTag);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_follow_feed_image);
    }

    @Override
    public void setData(HomeFeedModelV4 feed, int position) {
        super.setData(feed, position);
        // When the list is null or empty, or its first entry is null, nothing is loaded and the
        // view keeps the image from its earlier bind.
        if (feed.getImages() != null && feed.getImages().size() > 0) {
            HomeFeedImageModel imageModel = feed.getImages().get(0);
            if (imageModel != null) {
                ImageLoadUtils.loadCornerImageWithMask(ivImage.getContext(), imageModel.getSrc(), ivImage, 4);
            }
        }
    }
}
