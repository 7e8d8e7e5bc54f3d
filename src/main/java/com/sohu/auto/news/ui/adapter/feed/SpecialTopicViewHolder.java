/*
 * Binds a special-topic feed item into a row showing its cover image and headline. Each bind
 * installs a click listener that logs a Content_click event with Type Special and Page Recommend,
 * then opens SpecialTopicNewsActivity for the item's id.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModel;
import com.sohu.auto.news.ui.activity.SpecialTopicNewsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SpecialTopicViewHolder extends SHBaseAdapter.BaseViewHolder<HomeFeedModel> {
    Context mContext;

    ImageView mImageIv;
    TextView mTitleTv;

    /**
     * Reused for every click and cleared first, so only the two keys set below are sent.
     */
    private HashMap<String, String> mUMengMap;


    public SpecialTopicViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot, HashMap<String, String> map) {
        super(itemLayoutId, parent, attachToRoot);
        mContext = parent.getContext();
        mUMengMap = map;
        mImageIv = (ImageView) itemView.findViewById(R.id.iv_image);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void setData(HomeFeedModel renderEntity, int position) {
        // The cover uses a corner value of 8, compared with 4 in the other feed rows.
        ImageLoadUtils.loadCornerImageWithMask(mContext, renderEntity.getCover(), mImageIv, 8);
        mTitleTv.setText(renderEntity.getHeadline());
        itemView.setOnClickListener(view -> {
            mUMengMap.clear();
            mUMengMap.put("Type", "Special");
            mUMengMap.put("Page", "Recommend");
            MobclickAgent.onEvent(mContext.getApplicationContext(), "Content_click", mUMengMap);
            // The intent is built by SpecialTopicNewsActivity from the topic id captured at bind
            // time.
            mContext.startActivity(SpecialTopicNewsActivity.getTopicIntent(mContext, renderEntity.getId()));
        });
    }
}
