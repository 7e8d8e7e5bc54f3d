/*
 * Binds one single-picture feed item into a recycled list row: the first image, title, optional
 * label, and then either an ad layout or an article layout with author, follow marker, comment
 * count and read-state title color. The adapter hands in a reusable event map and must call setTag
 * or setStatsTag before setData, because setData and the click handlers read that tag. Each
 * setData replaces the row's click listener, so a click reports and opens the item bound most
 * recently.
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

public class SimpleViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> {
    Context mContext;

    ImageView mImageIv;
    TextView mTitleTv;
    TextView mAuthorTv;
    TextView mWatchTv;
    TextView mTimeTv;
    TextView mCommentTv;
    TextView mTextAd;
    ImageView ivAuthor;

    /**
     * Map passed to the constructor and refilled on every click; it is cleared first so keys from
     * an earlier event, such as Page, are not sent with a later one.
     */
    private HashMap<String, String> mUMengMap;
    /**
     * Rows placed ahead of the feed, added to the adapter position so reported positions count
     * from the top of the whole list: 2 rows above and position 3 report 5.
     */
    private int mItemCountAboveFeed;
    /**
     * Written by both setTag and setStatsTag, and read with equals, so it must be non-null before
     * setData.
     */
    private String mTag;
    private String mCategory;

    public SimpleViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot, HashMap<String, String> map) {
        super(itemLayoutId, parent, attachToRoot);
        mContext = itemView.getContext();
        mUMengMap = map;
        mImageIv = (ImageView) itemView.findViewById(R.id.iv_image);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mAuthorTv = (TextView) itemView.findViewById(R.id.tv_author);
        mWatchTv = (TextView) itemView.findViewById(R.id.tv_watch);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_publish_time);
        mCommentTv = (TextView) itemView.findViewById(R.id.tv_publish_count);
        mTextAd = (TextView) itemView.findViewById(R.id.tv_ad);
        ivAuthor = (ImageView) itemView.findViewById(R.id.iv_author);
    }

    @Override
    public void setData(HomeFeedModelV4 renderEntity, int position) {
        // The first image is read without a check, so items sent to this holder need a non-empty
        // image list; 4 is the corner value passed to the loader.
        ImageLoadUtils.loadCornerImageWithMask(mContext, renderEntity.getImages().get(0).getSrc(), mImageIv, 4);
        mTitleTv.setText(renderEntity.getTitle());
        showLabel(renderEntity);
        // Only the car model summary screen loads the author avatar, and there the media info must
        // be present because it is read without a check.
        if (mTag.equals("CarModelSummaryFragment")) {
            ImageLoadUtils.loadCircle(mContext,renderEntity.getMediaInfo().mediaAvatar,ivAuthor);
        }
        if (renderEntity.getItemType().equals("AD")) {
            // Resets any read color that a recycled row kept from an earlier article.
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));
            mAuthorTv.setVisibility(View.GONE);
            mWatchTv.setVisibility(View.GONE);
            mCommentTv.setVisibility(View.GONE);

            itemView.setOnClickListener(view -> {
                // Ad clicks report event code 20005 and open the item's own URI instead of the
                // article detail route.
                StatisticsUtils.uploadFeedNewsClickData(renderEntity, mItemCountAboveFeed + position, mTag, 20005,mCategory);
                Uri uri = Uri.parse(renderEntity.getUri());
                RouterManager.getInstance().startActivity(uri);
            });

        } else {
            // The views are shown again because the ad branch may have hidden them on this
            // recycled row.
            mAuthorTv.setVisibility(View.VISIBLE);
            mWatchTv.setVisibility(View.VISIBLE);
            mCommentTv.setVisibility(View.VISIBLE);
            mAuthorTv.setText(renderEntity.getMediaInfo() == null ? "" : renderEntity.getMediaInfo().mediaName);
            if (renderEntity.getCommentInfo() != null && renderEntity.getCommentInfo().count > 0) {
                // Missing comment info or a count of 0 leaves the text empty instead of showing
                // zero.
                mCommentTv.setText(String.valueOf(renderEntity.getCommentInfo().count) + "评论");
            } else {
                mCommentTv.setText("");
            }
            // With no media info the follow marker keeps the VISIBLE state set above.
            if (renderEntity.getMediaInfo() != null) {
                if (renderEntity.getMediaInfo().followed) {
                    mWatchTv.setVisibility(View.VISIBLE);
                } else {
                    mWatchTv.setVisibility(View.GONE);
                }
            }

            //在已读记录查找有数据：变色处理
            if (NewsReadStatusUtils.isRead(renderEntity.getItemId())) {
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
            } else {
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));
            }

            itemView.setOnClickListener(view -> {
                // The tag picks the event: Car_info with Type Click_news on the car model summary
                // screen, otherwise Content_click with Type Article and Page Recommend.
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

                StatisticsUtils.uploadFeedNewsClickData(renderEntity, mItemCountAboveFeed + position, mTag, 20001,mCategory);
                // Recolors the title at once, and readNews stores the id so the isRead check keeps
                // this color on later binds.
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
                NewsReadStatusUtils.readNews(renderEntity.getItemId());
                RouterManager.getInstance().createUri("/news/textNewsDetail")
                        .addParams("newsId", "" + renderEntity.getItemId())
                        .addParams("source",""+ StatisticsUtils.getArticleSource(mTag))
                        .buildByUri();
            });
        }
        // Runs for ads and articles alike, so the time view is updated in both layouts.
        showPublishTime(renderEntity);
    }

    private void showPublishTime(HomeFeedModelV4 renderEntity) {
        // Only search-page items show a time; hiding it for the rest also drops a time left on a
        // recycled row.
        if (renderEntity.getIsFromSearchPage()) {
            mTimeTv.setText(TimeUtils.getNewsShowTime(Long.valueOf(renderEntity.getPublishedAt())));
            mTimeTv.setVisibility(View.VISIBLE);
        } else {
            mTimeTv.setVisibility(View.GONE);
        }
    }

    /**
     * setTag and setStatsTag write the same field, so the last call wins.
     */
    public void setTag(String tag) {
        mTag = tag;
    }
    public void setStatsTag(String tag) {
        mTag = tag;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setItemCountAboveFeed(int itemCountAboveFeed) {
        mItemCountAboveFeed = itemCountAboveFeed;
    }

    /**
     * A null label hides the badge; otherwise the badge text, text color and outline color all
     * come from the label, with both colors converted by ShapeUtils.formatStringColor.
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
}
