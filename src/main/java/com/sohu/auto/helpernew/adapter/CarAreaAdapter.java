/*
 * Lists province short names for a selection dialog, highlights the row at the selected position,
 * and reports taps through OnDialogSelectedListener. Each row's holder stores its position and
 * reruns initView when the row is reused, so the background, text and click handler match the
 * current row. mSelectedPosition is 0 until setSelectedPosition is called, so the first row is
 * highlighted by default.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import java.util.List;

public class CarAreaAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflate;
    private List<String> provinceShortName;
    private int mSelectedPosition;
    private OnDialogSelectedListener onDialogSelectedListener;

    public CarAreaAdapter(Context context, List<String> provinceShortNames) {
        mContext = context;
        provinceShortName = provinceShortNames;
        mInflate = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return provinceShortName.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the name. getItemId returns 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.dialog_adapter_car_area, null);
            holder = new AreaViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
            // rebind a recycled view to the current position
            holder.position = position;
            holder.initView();
        }
        return convertView;
    }

    class AreaViewHolder {
        TextView tvCarAreaShortName;
        RelativeLayout rlOut;
        private View view;
        private int position;


        public AreaViewHolder(View view, int postion) {
            this.view = view;
            this.position = postion;
            tvCarAreaShortName = (TextView) view.findViewById(R.id.carAreaTextView);

            rlOut = (RelativeLayout) view.findViewById(R.id.outRl);
            initView();
        }

        private void initView() {
            // The check uses mSelectedPosition at bind time. Because setSelectedPosition does not
            // redraw, the highlight moves only when rows are bound again.
            if (mSelectedPosition == position) {//选中的item进行处理
                rlOut.setBackgroundResource(R.drawable.list_selector_pressed);
            } else {
                rlOut.setBackgroundResource(R.drawable.item_car_area_xml);
            }
            tvCarAreaShortName.setText(provinceShortName.get(position));
            rlOut.setOnClickListener(v -> {
                // A listener must be set before the first tap, or this line throws
                // NullPointerException.
                onDialogSelectedListener.onSelected(position);
            });
        }
    }

    /**
     * This does not call notifyDataSetChanged. The caller has to redraw for the new highlight to
     * appear.
     */
    public void setSelectedPosition(int selectedPosition){
        mSelectedPosition = selectedPosition;
    }

    public void setOnDialogSelectedListener(OnDialogSelectedListener listener){
        onDialogSelectedListener = listener;
    }

    public interface OnDialogSelectedListener{
        void onSelected(int position);
    }
}
