/*
 * Adapts a home feed item to the micro-blog headline card. convert turns the feed model into an
 * MBlog for the inherited binding, and setData then hides the top divider and sets up the follow
 * button. The follow button is hidden when the item's media belongs to the logged-in user.
 * Otherwise it shows the followed state, and its clicks go to the registered listener along with
 * an analytics event.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.WatchView;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.umeng.analytics.MobclickAgent;

public class FeedMBlogViewHolder extends HeadLineHolder<HomeFeedModelV4> {

    int position;

    Context mContext;

    @SuppressLint("WrongViewCast")
    public FeedMBlogViewHolder(int resId, @Nullable ViewGroup parent,
                                           boolean attachToRoot) {
        // Inflates with the parent's context, so parent must be non-null.
        super(LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, attachToRoot));
        mContext = parent.getContext();
    }

    /**
     * Returns this so the call can be chained when the holder is built.
     */
    @Override
    public FeedMBlogViewHolder withOnHeadLineClickEventListener(
            HeadLineClickEvent onHeadLineClickEvent) {
        mEventListener = onHeadLineClickEvent;
        return this;
    }

    @Override
    protected MBlog convert(HomeFeedModelV4 data) {
        return data.convertToMBlog();
    }

    @Override
    public void setData(HomeFeedModelV4 data, int position) {
        super.setData(data, position);
        vDivider.setVisibility(View.GONE);
        // getMediaInfo is used without a null check, so every item bound here needs media info.
        if (Session.getInstance().getUser() != null
                && data.getMediaInfo().getMediaId() == Session.getInstance().getUser().mediaId) {
            watchView.setVisibility(View.GONE);
        } else {
            watchView.setVisibility(View.VISIBLE);
            if (data.getMediaInfo().isFollowed()) {
                watchView.changeState(true);
            } else {
                watchView.changeState(false);
            }
            watchView.setOnClickListener(v -> {
                // Nothing is reported when there is no listener or CommonUtils.checkLogin returns
                // false. Otherwise the listener receives the view's current state, the position
                // and the media id, and decides what to do.
                if (mEventListener != null && CommonUtils.checkLogin()) {
                    mEventListener.onWatchViewClicked(((WatchView) v).getState(), position, data.getMediaInfo().getMediaId());

                    mUMengMap.clear();
                    mUMengMap.put("Action", "Subscribe");
                    mUMengMap.put("Page", "Recommend");
                    MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Subscribe", mUMengMap);
                }
            });
        }
    }
}
