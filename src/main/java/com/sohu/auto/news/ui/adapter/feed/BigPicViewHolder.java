/*
 * Binds a large-picture feed item, either an ad or an article, into one card layout. setData
 * always loads the cover, the title and the optional label, and it ends by handling the publish
 * time. The item type string decides which meta views show and what a click does. Ads upload
 * statistics and open the item's own URI. Articles log a UMeng event, upload statistics, mark the
 * item read and route to the text news detail. The UMeng map comes from the creator and is cleared
 * on each article click, so it can be shared with other holders.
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

public class BigPicViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> {

    Context mContext;
    ImageView mImageIv;
    TextView mTitleTv;
    TextView mAuthorTv;
    TextView mWatchTv;
    TextView mTimeTv;
    TextView mCommentTv;
    private HashMap<String, String> mUMengMap;
    
    private String mTag;
    private String mCategory;
    /**
     * Added to the adapter position only for ad click statistics; article clicks report the raw
     * position.
     */
    private int mItemCountAboveFeed;
    TextView mTextAd;

    public BigPicViewHolder(int resource, @Nullable ViewGroup parent, boolean attachToParentImmediately, HashMap<String, String> UMengMap, String tag, String category, int itemCountAboveFeed) {
        super(resource, parent, attachToParentImmediately);
        mContext = itemView.getContext();
        mUMengMap = UMengMap;
        mTag = tag;
        mCategory = category;
        mItemCountAboveFeed = itemCountAboveFeed;
        mImageIv = (ImageView) itemView.findViewById(R.id.iv_image);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mAuthorTv = (TextView) itemView.findViewById(R.id.tv_author);
        mWatchTv = (TextView) itemView.findViewById(R.id.tv_watch);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_publish_time);
        mCommentTv = (TextView) itemView.findViewById(R.id.tv_publish_count);
        mTextAd = (TextView) itemView.findViewById(R.id.tv_ad);
    }

    @Override
    public void setData(HomeFeedModelV4 data, int position) {

        ImageLoadUtils.loadCornerImageWithMask(mContext, data.getCover(), mImageIv, 8);

        mTitleTv.setText(data.getTitle());
        showLabel(data);

        // getItemType must be non-null here. "AD" is the only value treated as an ad; every other
        // type is bound as an article.
        if(data.getItemType().equals("AD")) {
            mAuthorTv.setVisibility(View.GONE);
            mWatchTv.setVisibility(View.GONE);
            mCommentTv.setVisibility(View.GONE);
            // Ads are never marked read, so their title is always reset to the unread colour.
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));

            itemView.setOnClickListener(v -> {
                StatisticsUtils.uploadFeedNewsClickData(data, mItemCountAboveFeed + position, mTag, 20005, mCategory);
                Uri uri = Uri.parse(data.getUri());
                RouterManager.getInstance().startActivity(uri);
            });
        } else {
            mAuthorTv.setVisibility(View.VISIBLE);
            mWatchTv.setVisibility(View.VISIBLE);
            mCommentTv.setVisibility(View.VISIBLE);
            // Missing media info shows an empty author instead of leaving the previous item's
            // name.
            mAuthorTv.setText(data.getMediaInfo() == null ? "" : data.getMediaInfo().mediaName);

            // A count of zero or less clears the text. Otherwise the count is followed by the
            // Chinese word for comments, so 12 becomes "12评论".
            if(data.getCommentInfo() != null && data.getCommentInfo().count > 0) {
                mCommentTv.setText(String.valueOf(data.getCommentInfo().count) + "评论");
            } else {
                mCommentTv.setText("");
            }
            // This overrides the VISIBLE set just above: the watch label stays only when media
            // info exists and the media is already followed.
            if (data.getMediaInfo() != null && data.getMediaInfo().followed) {
                mWatchTv.setVisibility(View.VISIBLE);
            } else {
                mWatchTv.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> {
                // Clearing first keeps keys from earlier events out of this one.
                mUMengMap.clear();
                mUMengMap.put("Type", "Article");
                mUMengMap.put("Page", "Recommend");

                MobclickAgent.onEvent(mContext.getApplicationContext(), "Content_click", mUMengMap);

                StatisticsUtils.uploadFeedNewsClickData(data, position, mTag, 20001, mCategory);
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
                NewsReadStatusUtils.readNews(data.getItemId());

                RouterManager.getInstance().createUri("/news/textNewsDetail")
                        .addParams("newsId", "" + data.getItemId())
                        .addParams("source", "" + StatisticsUtils.getArticleSource(mTag))
                        .buildByUri();
            });

            // Read state is checked again on each bind, because the holder is recycled and the
            // click only recolours the current view.
            boolean isRead = NewsReadStatusUtils.isRead(data.getItemId());
            if (isRead) {
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
            } else {
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));
            }
        }

        showPublishTime(data);
    }

    /**
     * Public, so it can be called apart from setData. Label colours arrive as strings and are
     * converted by ShapeUtils; a missing label hides the tag view.
     */
    public void showLabel(HomeFeedModelV4 data) {
        if(data.getLabel() == null) {
            mTextAd.setVisibility(View.GONE);
        }else {
            mTextAd.setVisibility(View.VISIBLE);
            int borderColor = ShapeUtils.formatStringColor(data.getLabel().getBorder_color());
            int textColor = ShapeUtils.formatStringColor(data.getLabel().getText_color());
            ShapeUtils.setShapeStrokeColor(mTextAd, borderColor);
            mTextAd.setTextColor(textColor);
            mTextAd.setText(data.getLabel().getWord());
        }
    }

    private void showPublishTime(HomeFeedModelV4 data) {
        // The time shows only for items from the search page. It goes through Long.valueOf and is
        // then formatted by TimeUtils.
        if(data.getIsFromSearchPage()) {
            mTimeTv.setText(TimeUtils.getNewsShowTime(Long.valueOf(data.getPublishedAt())));
            mTimeTv.setVisibility(View.VISIBLE);
        }else {
            mTimeTv.setVisibility(View.GONE);
        }
    }

}
