/*
 * Shows one tab of a special-topic page as a vertical list of news items. newInstance stores the
 * tab model in the arguments bundle, and onInitView reads it back and gives its feed list to a
 * nested adapter. Each view holder splits the screen width between a cover image and a text
 * column. Tapping an item opens its news detail through the router.
 */
package com.sohu.auto.news.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.SpecialTopicDetailModel;

import java.util.List;

public class SpecialTopicTabFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SpecialTopicDetailModel.TopicTabModel mTabModel;

    /**
     * Use this factory. onInitView reads and casts the "tabModel" argument, so a fragment created
     * without it fails there.
     */
    public static SpecialTopicTabFragment newInstance(SpecialTopicDetailModel.TopicTabModel tabModel){
        SpecialTopicTabFragment fragment = new SpecialTopicTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabModel",tabModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_special_topic_tab;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Reads the model from the arguments rather than a field, so it is available again when
        // the fragment is recreated from its saved arguments.
        mTabModel = (SpecialTopicDetailModel.TopicTabModel) getArguments().getSerializable("tabModel");

        mRecyclerView.setAdapter(new SpecialTopicTabAdapter(mTabModel.getData(),getContext()));
    }


    public static class SpecialTopicTabAdapter extends RecyclerView.Adapter<SpecialTopicTabAdapter.ViewHolder>{

        /**
         * Kept so each holder can size its views and load images against the same context.
         */
        Context mContext;
        List<SpecialTopicDetailModel.TopicTabFeedModel> mData ;
        public SpecialTopicTabAdapter(List<SpecialTopicDetailModel.TopicTabFeedModel> data,Context context){
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public SpecialTopicTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            return new SpecialTopicTabAdapter.ViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_news,parent,false),mContext);
        }

        @Override
        public void onBindViewHolder(SpecialTopicTabAdapter.ViewHolder holder, int position) {
            holder.setData(mData.get(position));
        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor. The adapter keeps that reference rather
            // than a copy.
            return mData.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder{
            Context mContext;
            ImageView mImageIv;
            RelativeLayout mContentRl;
            TextView mTitleTv;
            TextView mAuthorTv;
            TextView mTimeTv;


            public ViewHolder(View itemView, Context context) {
                super(itemView);
                this.mContext = context;
                mImageIv = itemView.findViewById(R.id.iv_image);
                mContentRl = itemView.findViewById(R.id.rl_left_content);
                mTitleTv = itemView.findViewById(R.id.tv_title);
                mAuthorTv = itemView.findViewById(R.id.tv_author);
                mTimeTv = itemView.findViewById(R.id.tv_time);
                //重设宽度,适配不同机型
                ViewGroup.LayoutParams paramsIv = mImageIv.getLayoutParams();
                // Removes 30dp from the screen width and gives one third to the image and two
                // thirds to the text. For example, 1080px at a 3x density gives 1080 - 90 = 990,
                // so 330px for the image and 660px for the text. The multiply runs before the
                // divide so the two-thirds share keeps its precision.
                paramsIv.width = (DeviceInfo.getDisplayMetrics(mContext).widthPixels
                        - DeviceInfo.dip2px(mContext,30))/3;
                mImageIv.setLayoutParams(paramsIv);

                ViewGroup.LayoutParams paramsRl = mContentRl.getLayoutParams();
                paramsRl.width = (DeviceInfo.getDisplayMetrics(mContext).widthPixels
                        - DeviceInfo.dip2px(mContext,30))*2/3;
                mContentRl.setLayoutParams(paramsRl);
            }

            public void setData(SpecialTopicDetailModel.TopicTabFeedModel feed){
                ImageLoadUtils.load(mContext,feed.getCover(),mImageIv);
                mTitleTv.setText(feed.getTitle());
                mAuthorTv.setText(feed.getAuthor());
                // The publish timestamp is turned into a Long before TimeUtils formats it for
                // display.
                mTimeTv.setText(TimeUtils.getNewsShowTime(Long.valueOf(feed.getPublishedAt())));
                // The listener is set again on every bind, so a recycled holder always opens the
                // item it currently shows. The id is sent as a string parameter.
                itemView.setOnClickListener(v -> RouterManager.getInstance().createUri("/news/textNewsDetail")
                        .addParams("newsId", feed.getId()+"")
                        .buildByUri());
            }
        }
    }
}
