/*
 * Binds a feed item with up to three pictures into a recycled row: the image slots, title,
 * optional label, and then either an ad layout or an article layout with author, follow marker,
 * comment count and read-state title color. The adapter must call setTag or setStatsTag before
 * setData, because setData compares the tag with equals. The tag also picks the avatar and
 * analytics branches. Each setData installs a new click listener that captures the current item
 * and position, so a reused row never opens a previous item.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.ShapeUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.utils.NewsReadStatusUtils;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ThreePicViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> {
    Context mContext;

    ImageView mImageIv1;
    ImageView mImageIv2;
    ImageView mImageIv3;
    TextView mTitleTv;
    TextView mWatchTv;
    TextView mTimeTv;
    TextView mCommentTv;
    TextView mAuthorTv;
    TextView mTextAd;
    ImageView ivAuthor;

    /**
     * Map handed in at construction and refilled on each click; clearing it first keeps Page from
     * an earlier event out of a Car_info event.
     */
    private HashMap<String, String> mUMengMap;
    /**
     * Written by both setTag and setStatsTag and read with equals, so it must be set before
     * setData.
     */
    String mTag;
    /**
     * Offset added to the adapter position in statistics: 2 rows above and position 1 report 3.
     */
    private int mItemCountAboveFeed;
    private String mCategory;

    public ThreePicViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot, HashMap<String, String> map) {
        super(itemLayoutId, parent, attachToRoot);
        mContext = parent.getContext();
        mUMengMap = map;
        mImageIv1 = (ImageView) itemView.findViewById(R.id.iv_image1);
        mImageIv2 = (ImageView) itemView.findViewById(R.id.iv_image2);
        mImageIv3 = (ImageView) itemView.findViewById(R.id.iv_image3);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mWatchTv = (TextView) itemView.findViewById(R.id.tv_watch);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_publish_time);
        mCommentTv = (TextView) itemView.findViewById(R.id.tv_publish_count);
        mAuthorTv = (TextView) itemView.findViewById(R.id.tv_author);
        mTextAd = (TextView) itemView.findViewById(R.id.tv_ad);
        ivAuthor = (ImageView) itemView.findViewById(R.id.iv_author);
    }

    @Override
    public void setData(HomeFeedModelV4 renderEntity, int position) {
        // A null or empty image list clears all slots. Otherwise one slot is filled per image up to
        // three, and the slots left over are cleared.
        if (renderEntity.getImages() != null && renderEntity.getImages().size() > 0) {
            // Each image uses a corner value of 4.
            ImageLoadUtils.loadCornerImageWithMask(mContext, renderEntity.getImages().get(0).getSrc(), mImageIv1, 4);
            if (renderEntity.getImages().size() > 1) {
                ImageLoadUtils.loadCornerImageWithMask(mContext, renderEntity.getImages().get(1).getSrc(), mImageIv2, 4);
            } else {
                // Clearing the slot drops a picture this recycled row showed for an earlier item;
                // with 2 images, slots 1 and 2 load and slot 3 is cleared.
                mImageIv2.setImageDrawable(null);
            }
            if (renderEntity.getImages().size() > 2) {
                ImageLoadUtils.loadCornerImageWithMask(mContext, renderEntity.getImages().get(2).getSrc(), mImageIv3, 4);
            } else {
                mImageIv3.setImageDrawable(null);
            }
        } else {
            // With no images all three slots are emptied, so no stale pictures remain.
            mImageIv1.setImageDrawable(null);
            mImageIv2.setImageDrawable(null);
            mImageIv3.setImageDrawable(null);
        }
        mTitleTv.setText(renderEntity.getTitle());
        showLabel(renderEntity);
        // Only the car model summary screen loads the author avatar, and there media info must
        // exist because it is read without a check.
        if (mTag.equals("CarModelSummaryFragment")) {
            ImageLoadUtils.loadCircle(mContext, renderEntity.getMediaInfo().mediaAvatar, ivAuthor);
        }
        // Unlike the null-safe check in the text row, this needs a non-null item type.
        if (renderEntity.getItemType().equals("AD")) {
            mAuthorTv.setVisibility(View.GONE);
            mWatchTv.setVisibility(View.GONE);
            mCommentTv.setVisibility(View.GONE);
            // Ads reset the title to the normal color in case the row last showed a read article.
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));

            itemView.setOnClickListener(view -> {
                // Ad clicks report code 20005 and open the item's own URI through the router.
                StatisticsUtils.uploadFeedNewsClickData(renderEntity, mItemCountAboveFeed + position, mTag, 20005,mCategory);
                Uri uri = Uri.parse(renderEntity.getUri());
                RouterManager.getInstance().startActivity(uri);
            });

        } else {
            // Restores views that the ad branch may have hidden when this row was bound earlier.
            mAuthorTv.setVisibility(View.VISIBLE);
            mWatchTv.setVisibility(View.VISIBLE);
            mCommentTv.setVisibility(View.VISIBLE);
            if (renderEntity.getCommentInfo() != null && renderEntity.getCommentInfo().count > 0) {
                // A count of 0 or missing comment info leaves the text empty.
                mCommentTv.setText(String.valueOf(renderEntity.getCommentInfo().count) + "评论");
            } else {
                mCommentTv.setText("");
            }
            // When media info is null the follow marker stays visible from the step above.
            if (renderEntity.getMediaInfo() != null) {
                if (renderEntity.getMediaInfo().followed) {
                    mWatchTv.setVisibility(View.VISIBLE);
                } else {
                    mWatchTv.setVisibility(View.GONE);
                }
            }

            // An empty name is shown when media info is absent.
            mAuthorTv.setText(renderEntity.getMediaInfo() == null ? "" : renderEntity.getMediaInfo().mediaName);

            itemView.setOnClickListener(view -> {
                // On the car model summary screen the click sends Car_info with Type Click_news;
                // elsewhere it sends Content_click with Type Article and Page Recommend.
                if (mTag.equals("CarModelSummaryFragment")) {
                    mUMengMap.clear();
                    mUMengMap.put("Type", "Click_news");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "Car_info", mUMengMap);
                } else {
                    mUMengMap.clear();
                    mUMengMap.put("Type", "Article");
                    mUMengMap.put("Page", "Recommend");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "Content_click", mUMengMap);
                }

                // Article clicks report code 20001 with the offset position and category.
                StatisticsUtils.uploadFeedNewsClickData(renderEntity, mItemCountAboveFeed + position, mTag, 20001,mCategory);
                // The title takes the read color at once, and readNews stores the id so later
                // binds keep it through the isRead check.
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
                NewsReadStatusUtils.readNews(renderEntity.getItemId());
                // Builds the detail route with the item id and a source value derived from mTag.
                RouterManager.getInstance().createUri("/news/textNewsDetail")
                        .addParams("newsId", "" + renderEntity.getItemId())
                        .addParams("source",""+ StatisticsUtils.getArticleSource(mTag))
                        .buildByUri();
            });

            //在已读记录查找有数据：变色处理
            if (NewsReadStatusUtils.isRead(renderEntity.getItemId())) {
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
            } else {
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));
            }
        }
        // Runs for both ads and articles, so the time view is set in every layout.
        showPublishTime(renderEntity);
    }

    /**
     * Shares its field with setStatsTag; the later call wins.
     */
    public void setTag(String tag) {
        mTag = tag;
    }
    public void setCategory(String category) {
        mCategory = category;
    }


    public void setItemCountAboveFeed(int itemCountAboveFeed) {
        mItemCountAboveFeed = itemCountAboveFeed;
    }

    public void setStatsTag(String tag) {
        mTag = tag;
    }

    /**
     * A null label hides the badge; otherwise the label supplies its text, text color and outline
     * color, each color converted by ShapeUtils.formatStringColor.
     */
    public void showLabel(HomeFeedModelV4 renderEntity) {
        if (renderEntity.getLabel() == null) {
            mTextAd.setVisibility(View.GONE);
        } else {
            mTextAd.setVisibility(View.VISIBLE);
            int backGround = ShapeUtils.formatStringColor(renderEntity.getLabel().getBorder_color());
            int textColor = ShapeUtils.formatStringColor(renderEntity.getLabel().getText_color());
            ShapeUtils.setShapeStrokeColor(mTextAd, backGround);
            mTextAd.setTextColor(textColor);
            mTextAd.setText(renderEntity.getLabel().getWord());
        }
    }

    private void showPublishTime(HomeFeedModelV4 renderEntity) {
        // Only search-page items show the formatted time; the rest hide the view, which also drops
        // a value left on a recycled row.
        if (renderEntity.getIsFromSearchPage()) {
            mTimeTv.setText(TimeUtils.getNewsShowTime(Long.valueOf(renderEntity.getPublishedAt())));
            mTimeTv.setVisibility(View.VISIBLE);
        } else {
            mTimeTv.setVisibility(View.GONE);
        }
    }

}
