/*
 * Lists car series as groups and their models as children, each model row showing its name and a
 * picture. The picture is looked up through the application's image cache using the URL that
 * mModelMap holds for the model id, with a default car image shown when no usable picture is
 * returned. The pinned header repeats the series name. As a View.OnClickListener, the adapter
 * passes clicks on to a no-argument listener set through setFirstHeaderViewListener.
 */
package com.sohu.auto.helper.modules.trunk.choosecar;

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
import com.sohu.auto.helper.base.adapter.UpdateViewAdapter;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarSeries;
import com.sohu.auto.helper.utils.ImageUtil;

import java.util.List;

public class ReleaseSeriesAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter, View.OnClickListener
{
    private Context mContext;

    private List<CarSeries> mCarSeries;

    private UpdateViewAdapter mUpdateViewAdapter;

    private IphoneTreeView mIphoneTreeView;

    private int mStartIndex;

    private int mEndIndex;

    private OnClickListener mOnClickListener;

    private AutoApplication mAutoApplication;

    public ReleaseSeriesAdapter(Context context, List<CarSeries> carSeries, UpdateViewAdapter updateViewAdapter, IphoneTreeView iphoneTreeView)
    {
        mContext = context;
        mAutoApplication = (AutoApplication) context.getApplicationContext();
        mCarSeries = carSeries;
        mUpdateViewAdapter = updateViewAdapter;
        mIphoneTreeView = iphoneTreeView;
    }

    public int getGroupCount()
    {

        return mCarSeries.size();
    }

    public int getChildrenCount(int groupPosition)
    {

        // Each series must have a non-null models list, since counts and rows read it directly.
        return mCarSeries.get(groupPosition).models.size();
    }

    public Object getGroup(int groupPosition)
    {

        return mCarSeries.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition)
    {
        return mCarSeries.get(groupPosition).models.get(childPosition);
    }

    public long getGroupId(int groupPosition)
    {

        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition)
    {

        return childPosition;
    }

    public boolean hasStableIds()
    {

        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_series_group, null);
        }
        TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
        groupTextView.setText(mCarSeries.get(groupPosition).name);
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        new Position(groupPosition, childPosition);

        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_series_child, null);
        }
        TextView childTextView = (TextView) convertView.findViewById(R.id.childTextView);
        childTextView.setText(mCarSeries.get(groupPosition).models.get(childPosition).name);
        String modelID = mCarSeries.get(groupPosition).models.get(childPosition).id;
        ImageView carPicImageView = (ImageView) convertView.findViewById(R.id.carPicImageView);
        try
        {
            // Visibility is set on every bind so a recycled row always shows its picture view.
            carPicImageView.setVisibility(View.VISIBLE);
            ((AutoApplication) mContext.getApplicationContext()).getCache().handleImageView(carPicImageView, mAutoApplication.mModelMap.get(modelID), "Maps", new IImageViewListener()
            {

                public void setImageView(ImageView imageView, Drawable drawable)
                {
                    // A drawable that yields no bitmap gets the default car image.
                    Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
                    if(bitmap == null)
                    {
                        imageView.setImageResource(R.drawable.image_car_default);
                    }
                    else
                    {
                        // Compares by reference: only the application's own placeholder object is
                        // replaced by the default image.
                        if(drawable==mAutoApplication.placeholder)
                        {
                            imageView.setImageResource(R.drawable.image_car_default);
                        }
                        else
                        {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                }
            }, false);
        }
        catch (Exception e)
        {
            // Any failure while requesting the image is rethrown unchecked with its cause
            // attached, so it is not silently dropped during row binding.
            throw new RuntimeException("Caught exception retrieving image: ", e);
        }
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {

        return true;
    }

    public int getPinnedHeaderState(int groupPosition, int childPosition)
    {
        // Returns the same header state, 2, for every position.
        return 2;
    }

    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha)
    {
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        textView.setText(mCarSeries.get(groupPosition).name);
    }

    public boolean getChildLastView(int childPosition)
    {
        return false;
    }

    public List<String> getIndexList()
    {
        // Returns null rather than an index list.
        return null;
    }

    /**
     * A value key for a group and child pair, with equality on both fields.
     */
    public static class Position
    {
        public final int groupPosition;

        public final int childPosition;

        public Position(int groupPosition, int childPosition)
        {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public int hashCode()
        {
            // The hash joins the two numbers as decimal strings, so (1,12) and (11,2) both hash
            // "112"; equals still tells them apart.
            String tempString = Integer.toString(groupPosition) + Integer.toString(childPosition);
            return tempString.hashCode();
        }

        @Override
        public boolean equals(Object o)
        {
            // The argument is expected to be a Position, since it is cast without a type check.
            Position position = (Position) o;
            return this.groupPosition == position.groupPosition && this.childPosition == position.childPosition;
        }
    }

    public void setIndex(int startIndex, int endIndex)
    {
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    /**
     * Nothing happens unless a listener has been set; the listener's onClick receives no view.
     */
    public void onClick(View v)
    {
        if (mOnClickListener != null)
        {
            mOnClickListener.onClick();
        }
    }

    public void setFirstHeaderViewListener(OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }
}
