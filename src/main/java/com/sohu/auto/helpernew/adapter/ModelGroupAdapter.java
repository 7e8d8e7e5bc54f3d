/*
 * Feeds an IphoneTreeView expandable list with groups of car models: each group row shows the
 * group name, and each child row shows a model's name and a picture loaded with Picasso. Group and
 * child data are read straight from the ModelGroup list by position on every call. The same list
 * also drives the pinned header text and the index list of group names. Ids are plain positions,
 * and hasStableIds reports them as unstable.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ModelGroupAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {
    private Context context;
    private List<ModelGroup> mModelGroups;

    public ModelGroupAdapter(Context context, List<ModelGroup> stringLists) {
        this.context = context;
        // The caller's list is kept, not copied, so changes made to it appear after the adapter is
        // notified.
        mModelGroups = stringLists;
    }

    @Override
    public int getGroupCount() {
        return mModelGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group must have a non-null models list, since its size is read directly.
        return mModelGroups.get(groupPosition).models.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children are exposed as their name strings rather than as the entity objects.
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
        if (convertView == null) {
            // A recycled group view is reused and only its text is rewritten.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_group, null);
        }
        TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
        groupTextView.setText(mModelGroups.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_child, null);
        }
        TextView childTextView = (TextView) convertView.findViewById(R.id.childTextView);
        childTextView.setText(mModelGroups.get(groupPosition).models.get(childPosition).name);
        ImageView carPicImageView = (ImageView) convertView.findViewById(R.id.carPicImageView);
        // The picture is requested on every bind, so a recycled row's image view gets the new
        // model's picture. It shows a default car image while loading and an error image on
        // failure.
        Picasso.with(context)
                .load(mModelGroups.get(groupPosition).models.get(childPosition).pic)
                .placeholder(R.drawable.image_car_default)
                .error(R.drawable.bg_error)
                .into(carPicImageView);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // The same header state is returned for every position.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view must contain a groupTextView, which is set to the name of the group at
        // the given position; the alpha value is not applied.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        textView.setText(mModelGroups.get(groupPosition).name);
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }

    @Override
    public List<String> getIndexList() {
        // Holds one entry per group in list order, with duplicate names kept, so each index lines
        // up with its group position.
        List<String> strings = new ArrayList<>();
        for (ModelGroup modelGroup : mModelGroups) {
            strings.add(modelGroup.name);
        }
        return strings;
    }
}
