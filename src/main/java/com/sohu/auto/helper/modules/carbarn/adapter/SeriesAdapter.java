/*
 * Feeds an IphoneTreeView expandable list with car series as groups and each series' models as
 * children. Group rows and the pinned header show the series name. Child rows show the model name
 * and a picture. The picture is requested from the application's image cache with the value that
 * mModelMap holds for the model's id. The series names, in group order, also form the index list.
 * setmStringLists swaps the whole data set and refreshes the view.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarSeries;
import com.sohu.auto.helper.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends BaseExpandableListAdapter implements
		IphoneTreeView.PinnedHeaderAdapter {

    /**
     * Shared by every callback. Each CarSeries must have a non-null name and models list, since
     * counts and rows read them without checks.
     */
    private List<CarSeries> mStringLists;
    private AutoApplication mAutoApplication;
    private Context context;

    /**
     * notifyDataSetChanged makes the list ask for counts and views again, so the new series show
     * at once.
     */
    public void setmStringLists(List<CarSeries> mStringLists) {
        this.mStringLists = mStringLists;
        this.notifyDataSetChanged();
    }

    public SeriesAdapter(Context context, List<CarSeries> stringLists) {
        this.context = context;
        this.mStringLists = stringLists;
        mAutoApplication = (AutoApplication) context.getApplicationContext();
    }

    @Override
    public int getGroupCount() {
        // Assumes a non-null list, as stored by the constructor or setmStringLists.
        return mStringLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mStringLists.get(groupPosition).models.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mStringLists.get(groupPosition).name;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mStringLists.get(groupPosition).models.get(childPosition).name;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the same child id repeats in every group; hasStableIds below
        // reports false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Position-based ids change whenever the data is replaced, so they cannot be reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_group, null);
        }
        TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
        groupTextView.setText(mStringLists.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_child, null);
        }
        TextView childTextView = (TextView) convertView.findViewById(R.id.childTextView);
        childTextView.setText(mStringLists.get(groupPosition).models.get(childPosition).name);

        // The model id is the key used below to find the picture value in mModelMap.
        String modelID = mStringLists.get(groupPosition).models.get(childPosition).id;
        // 设置图片
        final ImageView carPicImageView = (ImageView) convertView.findViewById(R.id.carPicImageView);

        try {
            // Set on every bind so a recycled child view always shows its image slot.
            carPicImageView.setVisibility(View.VISIBLE);
            AutoApplication app = (AutoApplication) context.getApplicationContext();
            // The cache reports the result through the listener. The listener swaps in the default
            // car picture when the drawable cannot become a bitmap or is the app's placeholder.
            // Otherwise it shows the loaded drawable.
            app.getCache().handleImageView(carPicImageView,
                mAutoApplication.mModelMap.get(modelID), "Maps",
                new IImageViewListener() {
                    @Override
                    public void setImageView(ImageView imageView, Drawable drawable) {
                        Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
                        // drawable2Bitmap returning null means there is nothing usable to show, so
                        // the bundled default image is used.
                        if (bitmap == null)
                            imageView.setImageResource(R.drawable.image_car_default);
                        else {
                            // This is a reference comparison: only the exact placeholder instance
                            // held by AutoApplication is replaced, not an equal-looking drawable.
                            if (drawable == mAutoApplication.placeholder)
                                imageView.setImageResource(R.drawable.image_car_default);
                            else
                                imageView.setImageDrawable(drawable);
                        }
                    }

                }, false);
        } catch (Exception e) {
            // Any failure in the lookup or cache call leaves getChildView as an unchecked
            // exception, with the original as its cause.
            throw new RuntimeException("Caught exception retrieving image: ", e);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Every group and child position gets the same constant header state, 2, from
        // IphoneTreeView's PinnedHeaderAdapter contract.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view must contain a groupTextView, like the group row layout, or this lookup
        // returns null.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        textView.setText(mStringLists.get(groupPosition).name);
    }

    /** 是否需要展示每组的最后一个View */
    @Override
    public boolean getChildLastView(int childPosition) {
        // False for every child position.
        return false;
    }

    @Override
    public List<String> getIndexList() {
        // A new list is built on each call; entry i is the name of group i, so an index tap maps
        // straight to a group position.
        List<String> strings = new ArrayList<String>();
        for (CarSeries carSeries : mStringLists) {
            strings.add(carSeries.name);
        }
        return strings;
    }
}
