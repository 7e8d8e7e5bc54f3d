package com.sohu.auto.helpernew.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Recommend;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Recommended apps in two groups (for car owners, others); a row's button opens its download.
 */
public class AppRecommendListAdapter extends BaseExpandableListAdapter {
    private static final int[] GROUP_TITLES = {R.string.app_recommend_group_car_owner, R.string.app_recommend_group_other};
    private final Context mContext;
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private List<List<Recommend>> mRecommends;

    public AppRecommendListAdapter(Context context, Activity activity, List<List<Recommend>> recommends) {
        mContext = context;
        mActivity = activity;
        mInflater = LayoutInflater.from(context);
        mRecommends = recommends;
    }

    public void updateView(List<List<Recommend>> recommends) {
        mRecommends = recommends;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mRecommends.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Recommend> list = mRecommends.get(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mRecommends.get(groupPosition);
    }

    @Override
    public Recommend getChild(int groupPosition, int childPosition) {
        return mRecommends.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.helpernew_item_help_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_help_group))
                .setText(GROUP_TITLES[Math.min(groupPosition, GROUP_TITLES.length - 1)]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.helpernew_item_app_recommend, parent, false);
        }
        final Recommend recommend = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_app_recommend_title)).setText(recommend.title);
        ((TextView) convertView.findViewById(R.id.tv_app_recommend_desc)).setText(recommend.descript);
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_recommend_icon);
        if (recommend.imageUrl != null && !recommend.imageUrl.isEmpty()) {
            Picasso.with(mContext).load(recommend.imageUrl).into(ivIcon);
        } else {
            Picasso.with(mContext).cancelRequest(ivIcon);
            ivIcon.setImageDrawable(null);
        }
        convertView.findViewById(R.id.bt_app_recommend_download).setOnClickListener(v -> {
            if (recommend.downloadUrl == null) {
                return;
            }
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(recommend.downloadUrl)));
            } catch (ActivityNotFoundException e) {
                // no browser
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
