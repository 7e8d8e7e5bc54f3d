/*
 * Shows picture galleries as big-picture rows, each with an image, a name and a formatted picture
 * count. setData replaces the whole list and stores the category id, which each bind reads to
 * choose how the image is loaded. clearData empties the list. Both methods call
 * notifyDataSetChanged so the list redraws.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomePicTabModel;

import java.util.List;

public class HomeFeedPicAdapter extends SHBaseAdapter<HomePicTabModel> {
    private Context mContext;
    /**
     * Read on every bind. The value 1011 switches image loading to loadPeople.
     */
    private int mCurrentCategoryId;

    public HomeFeedPicAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HomePicTabModel> feeds, int categoryId) {
        // A null or empty feeds list leaves the list empty without failing. The category id is
        // stored in either case.
        mItems.clear();
        if (feeds != null && feeds.size() > 0) {
           mItems.addAll(feeds);
        }
        mCurrentCategoryId = categoryId;
        notifyDataSetChanged();
    }

    public void clearData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news_big_pic, parent, false);
        return new PicViewHolder(view);
    }

    class PicViewHolder extends SHBaseAdapter.BaseViewHolder<HomePicTabModel> {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvAuthor;
        public PicViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
        }

        @Override
        public void setData(HomePicTabModel feed, int position) {
            // The prefix/postfix loaders are used only when both parts are non-empty. Otherwise
            // the full picSource is loaded with a mask.
            if (!TextUtils.isEmpty(feed.getPicPostfix()) && !TextUtils.isEmpty(feed.getPicPrefix())) {
                // Category 1011 passes 480 and 270 to loadPeople. Every other category passes only
                // 480 to load.
                if(mCurrentCategoryId ==  1011){
                    ImageLoadUtils.loadPeople(mContext, ivImage,  feed.getPicPrefix(), feed.getPicPostfix(),
                            480, 270, 8);
                }else {
                    ImageLoadUtils.load(mContext, ivImage,  feed.getPicPrefix(), feed.getPicPostfix(),
                            480, 8);
                }
            } else {
                ImageLoadUtils.loadCornerImageWithMask(mContext, feed.getPicSource(), ivImage, 8);
            }
            tvTitle.setText(feed.getName());
            // The pic_count string serves as the format pattern and is filled with the picture
            // count.
            tvAuthor.setText(String.format(mContext.getString(R.string.pic_count), feed.getPicCount()));
        }
    }
}
