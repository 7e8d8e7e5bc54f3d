/*
 * Binds a text-only feed item after the base holder's own binding, and gives each bind four click
 * actions. Share builds a ShareContent from the feed's share data and passes it to the callback.
 * Comment and whole-item taps both open the text news detail page with the item id. Like hands the
 * position and feed to the callback. Every action also uploads a statistics event carrying the
 * holder's stats tag and item type.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.news.entity.home.HomeFeedImageModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.social.ShareContent;

import java.util.List;

/**
 * 无图新闻ViewHolder
 */

public class FollowFeedNewsNoPicViewHolder extends FollowFeedBaseViewHolder {

    /**
     * Supplied by the constructor and read only inside the share and like click listeners.
     */
    private HeadLineClickEvent mFeedCallback;

    public FollowFeedNewsNoPicViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot, HeadLineClickEvent callback, String statsTag) {
        super(resource, root, attachToRoot);
        this.mFeedCallback = callback;
        this.mStatsTag = statsTag;
        // The item type is fixed here, and the same value is passed as the item-type argument of
        // every stats upload below; the picture subclass inherits it unchanged.
        mItemType = 20001;
    }

    @Override
    public void setData(final HomeFeedModelV4 feed, final int position) {
        super.setData(feed, position);
        // The listeners are replaced on every bind, so each lambda captures the feed and position
        // of the current bind; a recycled holder never acts on its old item.
        llShare.setOnClickListener(v -> {
            // For a share URL "u", item id 7 and session id "s", the result is "u/#7&userId=s".
            String shareUrl = feed.getShareInfo().url + "/#" + feed.getItemId() + "&userId="
                    + Session.getInstance().getSaid();
            ShareContent.Builder builder = new ShareContent.Builder();
            builder.setTitle(feed.getTitle()).setSinaDescription(feed.getTitle() + feed.getShareInfo().url + "【来自示例APP@示例】").setUrl(shareUrl);
            List<HomeFeedImageModel> images = feed.getImages();
            // A cover is set only when the image list is non-empty; otherwise the share has no
            // cover.
            if (images != null && images.size() > 0) {
                builder.setCover(images.get(0).getSrc());
            }
            mFeedCallback.onShareClick("Article", builder.build(), feed.getItemId(), 20501);
            StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20001, 20803);
        });
        llComment.setOnClickListener(v -> {
            StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20001, 20806);
            // This opens the same detail page as the whole-item tap; the two differ only in the
            // stats code they upload.
            RouterManager.getInstance().createUri("/news/textNewsDetail").addParams("newsId", "" + feed.getItemId()).buildByUri();
        });
        llLike.setOnClickListener(v -> {
            mFeedCallback.onLikeClicked(10005, position, feed);
            StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20001, 20804);
        });
        itemView.setOnClickListener(v -> {
            StatisticsUtils.uploadMediaClickStatsData(feed, mStatsTag, 20001, 20801);
            RouterManager.getInstance().createUri("/news/textNewsDetail").addParams("newsId", "" + feed.getItemId()).buildByUri();
        });
    }
}
