/*
 * Binds a text-only feed item, with no picture, into a recycled row: title and optional label,
 * then either an ad layout or an article layout with author, follow marker, comment count and
 * read-state title color. The adapter must call setTag or setStatsTag before clicks, since
 * statistics and the source parameter read that tag. Each setData replaces the click listener, so
 * clicks act on the item bound most recently.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ShapeUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.MediaInfo;
import com.sohu.auto.news.utils.NewsReadStatusUtils;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TextViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModelV4> {
    Context mContext;

    TextView mTitleTv;
    TextView mAuthorTv;
    TextView mWatchTv;
    TextView mTimeTv;
    TextView mCommentTv;
    TextView mTextAd;

    /**
     * Reused for every click and cleared before refilling, so no earlier keys go out with a new
     * event.
     */
    private HashMap<String, String> mUMengMap;
    String mTag;
    /**
     * Added to the adapter position for statistics, so position 2 with 3 rows above reports 5.
     */
    private int mItemCountAboveFeed;
    private String mCategory;

    public TextViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot, HashMap<String, String> map) {
        super(itemLayoutId, parent, attachToRoot);
        mContext = itemView.getContext();
        mUMengMap = map;
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_publish_time);
        mAuthorTv = (TextView) itemView.findViewById(R.id.tv_author);
        mWatchTv = (TextView) itemView.findViewById(R.id.tv_watch);
        mCommentTv = (TextView) itemView.findViewById(R.id.tv_publish_count);
        mTextAd = (TextView) itemView.findViewById(R.id.tv_ad);
    }

    @Override
    public void setData(HomeFeedModelV4 renderEntity, int position) {
        mTitleTv.setText(renderEntity.getTitle());
        showLabel(renderEntity);

        // The null-safe equals sends an item with no type to the article branch instead of
        // throwing.
        if ("AD".equals(renderEntity.getItemType())) {
            mAuthorTv.setVisibility(View.GONE);
            mWatchTv.setVisibility(View.GONE);
            mCommentTv.setVisibility(View.GONE);
            // Resets the read color a recycled row may still show from an earlier article.
            mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG1));

            itemView.setOnClickListener(view -> {
                // Ads report code 20005 and open the URI carried by the item.
                StatisticsUtils.uploadFeedNewsClickData(renderEntity, mItemCountAboveFeed + position, mTag, 20005,mCategory);
                Uri uri = Uri.parse(renderEntity.getUri());
                RouterManager.getInstance().startActivity(uri);
            });

        } else {
            // These views may have been hidden by the ad branch on an earlier bind of this row.
            mAuthorTv.setVisibility(View.VISIBLE);
            mWatchTv.setVisibility(View.VISIBLE);
            mCommentTv.setVisibility(View.VISIBLE);
            mAuthorTv.setText(renderEntity.getMediaInfo() == null ? "" : renderEntity.getMediaInfo().mediaName);
            if (renderEntity.getCommentInfo() != null && renderEntity.getCommentInfo().count > 0) {
                // Comment info that is absent or has a count of 0 leaves the text empty.
                mCommentTv.setText(String.valueOf(renderEntity.getCommentInfo().count) + "评论");
            } else {
                mCommentTv.setText("");
            }
            MediaInfo mediaInfo = renderEntity.getMediaInfo();
            // With no media info the follow marker stays visible from the step above; otherwise
            // only followed media show it.
            if (mediaInfo != null) {
                if (mediaInfo.followed) {
                    mWatchTv.setVisibility(View.VISIBLE);
                } else {
                    mWatchTv.setVisibility(View.GONE);
                }
            }

            itemView.setOnClickListener(view -> {
                mUMengMap.clear();
                mUMengMap.put("Type", "Article");
                mUMengMap.put("Page", "Recommend");
                // Unlike the picture rows, this always sends Content_click with Type Article,
                // whatever the tag.
                MobclickAgent.onEvent(mContext.getApplicationContext(), "Content_click", mUMengMap);
                StatisticsUtils.uploadFeedNewsClickData(renderEntity, mItemCountAboveFeed + position, mTag, 20001,mCategory);
                // Recolors the title at once, and readNews records the id so the isRead check
                // below keeps the color after rebinding.
                mTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.cG3));
                NewsReadStatusUtils.readNews(renderEntity.getItemId());
                // Builds the article detail route from the item id and a source value derived from
                // mTag.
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
        showPublishTime(renderEntity);
    }

    /**
     * setTag and setStatsTag write the same field, so the last call decides the tag.
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    public void setItemCountAboveFeed(int itemCountAboveFeed) {
        mItemCountAboveFeed = itemCountAboveFeed;
    }

    public void setStatsTag(String tag) {
        mTag = tag;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    /**
     * A null label hides the badge; otherwise its text, text color and outline color come from the
     * label, and both colors pass through ShapeUtils.formatStringColor.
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
        // Only search-page items show a time; the rest hide the view, which also drops a time left
        // from a recycled row.
        if (renderEntity.getIsFromSearchPage()) {
            mTimeTv.setText(TimeUtils.getNewsShowTime(Long.valueOf(renderEntity.getPublishedAt())));
            mTimeTv.setVisibility(View.VISIBLE);
        } else {
            mTimeTv.setVisibility(View.GONE);
        }
    }
}
