/*
 * Shows micro-blog posts in a feed. Every row inflates item_user_m_blog and gets a HeadLineHolder
 * wired with the click listener, the shared video view and the "Blog" from-tag.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.ui.adapter.feed.HeadLineHolder;

public class HomeFeedMBlogAdapter extends BaseMBlogAdapter {


        private HeadLineClickEvent mEventListener;

        public HomeFeedMBlogAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<MBlog> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_m_blog, parent, false);
            // mEventListener is read only when a holder is created, so
            // setOnHeadLineClickEventListener must be called before rows are built. Holders that
            // already exist keep the old value.
            return new HeadLineHolder<MBlog>(view).withOnHeadLineClickEventListener(mEventListener)
                    .withVideoView(mAutoNewsVideoView).withFromTag("Blog");
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<MBlog> holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        public void setOnHeadLineClickEventListener(HeadLineClickEvent listener) {
            mEventListener = listener;
        }
}
