/*
 * Binds one album item from the home feed into a card that shows the cover, the title and a
 * picture-count line. Its click records statistics, marks the item read and routes to a picture
 * detail screen. The constructor looks up the views and stores the feed context (tag, category and
 * row offset) once. setData runs on every bind and replaces the click listener, so a recycled
 * holder acts on its latest item. NewsReadStatusUtils holds the read state: the click writes it,
 * and each bind reads it to pick the title colour.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.utils.NewsReadStatusUtils;
import com.sohu.auto.news.utils.StatisticsUtils;


public class AlbumViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> {

    Context mContext;
    ImageView mImageIv;
    TextView mTitleTv;
    TextView mTvAuthor;

    private String mTag;
    private String mCategory;
    /**
     * Number of rows placed before the feed. It is added to the adapter position so reported click
     * positions count from the top of the whole list; for example, offset 2 and position 5 report
     * 7.
     */
    private final int mItemCountAboveFeed;

    /**
     * Only TYPE_ALBUM_CAR changes the route in setData. Every other album type, these two
     * included, goes to the generic picture detail screen.
     */
    private static final int TYPE_ALBUM_CAR = 1010;
    private static final int TYPE_ALBUM_GIRL = 1011;
    private static final int TYPE_ALBUM_GROUP = 1199;

    public AlbumViewHolder(int resource, @Nullable ViewGroup parent, boolean attachToParentImmediately, String tag, String category, int itemCountAboveFeed) {
        super(resource, parent, attachToParentImmediately);
        mTag = tag;
        mCategory = category;
        mItemCountAboveFeed = itemCountAboveFeed;
        mContext = itemView.getContext();
        mImageIv = (ImageView) itemView.findViewById(R.id.iv_image);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mTvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
    }

    @Override
    public void setData(HomeFeedModelV4 data, int position) {

        ImageLoadUtils.load(mContext, data.getCover(), mImageIv);

        mTitleTv.setText(data.getTitle());
        // The pic_count resource is a format pattern that takes the picture count as its only
        // argument.
        mTvAuthor.setText(String.format(mContext.getString(R.string.pic_count), data.getPicCount()));

        itemView.setOnClickListener(v -> {
            StatisticsUtils.uploadFeedNewsClickData(data, mItemCountAboveFeed + position, mTag, 20004, mCategory);
            // Greying the title on click gives feedback at once; the next bind reaches the same
            // colour through isRead.
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
            NewsReadStatusUtils.readNews(data.getItemId());

            // Car albums open the car picture detail with only groupId and from. Every other type
            // passes its type as categoryId along with an empty picList.
            if (data.getAlbumType() == TYPE_ALBUM_CAR) {
                RouterManager.getInstance()
                        .createUri("/searchCar/carPicDetailActivity")
                        .addParams("groupId", String.valueOf(data.getItemId()))
                        .addParams("from", "1")
                        .buildByUri();
            } else {
                RouterManager.getInstance()
                        .createUri("/home/homePicDetail")
                        .addParams("groupId", String.valueOf(data.getItemId()))
                        .addParams("categoryId", String.valueOf(data.getAlbumType()))
                        .addParams("picList", "")
                        .buildByUri();
            }
        });

        // Both colours are set explicitly because the holder is recycled. Setting only the read
        // colour would leave grey titles on unread items.
        boolean isRead = NewsReadStatusUtils.isRead(data.getItemId());
        if (isRead) {
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
        } else {
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));
        }
    }
}
