/*
 * Feeds an expandable list of car models grouped under named groups, each child row showing a
 * model name and a picture loaded by Picasso. Group and child rows are reused through convertView,
 * with their text views looked up again on every bind. Group names fill the group rows, the pinned
 * header and the index list, all in mModelGroups order.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型可展开ListView
 */
public class ModelGroupAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {

    private Context context;
    private List<ModelGroup> mModelGroups;
    private AutoApplication mAutoApplication;

    public ModelGroupAdapter(Context context, List<ModelGroup> stringLists) {
        this.context = context;
        this.mModelGroups = stringLists;
        // The application context must be an AutoApplication, otherwise this cast throws
        // ClassCastException at construction.
        mAutoApplication = (AutoApplication) context.getApplicationContext();
    }

    @Override
    public int getGroupCount() {
        return mModelGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mModelGroups.get(groupPosition).models.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's name String rather than the ModelGroup itself; getChild likewise
        // returns only the model name.
        return mModelGroups.get(groupPosition).name;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mModelGroups.get(groupPosition).models.get(childPosition).name;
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
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_group, null);

        TextView tvGroup = (TextView) convertView.findViewById(R.id.groupTextView);
        tvGroup.setText(mModelGroups.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_child, null);
        }

        // Bind data.
        TextView tvChild = (TextView) convertView.findViewById(R.id.childTextView);
        tvChild.setText(mModelGroups.get(groupPosition).models.get(childPosition).name);

        // Request for series pic.
        ImageView carPicImageView = (ImageView) convertView.findViewById(R.id.carPicImageView);
        // Shows image_car_default while loading and bg_error if the load fails; Picasso cancels
        // any earlier request aimed at the same ImageView, so a recycled row doesn't end up with
        // the previous model's picture.
        Picasso.with(context).load(mModelGroups.get(groupPosition).models.get(childPosition).pic).placeholder(R.drawable.image_car_default)
                .error(R.drawable.bg_error).into(carPicImageView);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Returns the same state, 2, for every position.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header must contain a groupTextView; it is relabelled with the name of the group at
        // the top.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        textView.setText(mModelGroups.get(groupPosition).name);
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }

    @Override
    public List<String> getIndexList() {
        List<String> strings = new ArrayList<String>();
        // Names are added in group order, so index entry i matches group i, and duplicate names
        // stay as separate entries.
        for (ModelGroup modelGroup : mModelGroups) {
            strings.add(modelGroup.name);
        }
        return strings;
    }
}
