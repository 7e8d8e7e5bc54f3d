/*
 * Feeds a list of Peccancy records to a list view, one row per record, showing each record's date,
 * area, content, deducted points and penalty. A null list counts as empty, and each item id is
 * simply its row position.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Peccancy;

import java.util.List;

public class ViolationDetailsAdapter extends BaseAdapter{
    private Context mContext;
    private List<Peccancy> mPeccancieList;

    public ViolationDetailsAdapter(Context mContext, List<Peccancy> peccancieList) {
        this.mContext = mContext;
        this.mPeccancieList = peccancieList;
    }

    @Override
    public int getCount() {
        return mPeccancieList == null ? 0 : mPeccancieList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPeccancieList == null ? null : mPeccancieList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row when one is passed and otherwise inflates a new row without
     * attaching it to the parent. Every call looks up the five TextViews by id again, because no
     * holder is cached on the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_violation_details, null);
        }

        Peccancy peccancy = mPeccancieList.get(position);

        TextView timeTextView = (TextView) convertView.findViewById(R.id.violationDateTextView);
        timeTextView.setText(peccancy.datestr);

        TextView locationTextView = (TextView) convertView.findViewById(R.id.violationLocationTextView);
        locationTextView.setText(peccancy.area);

        TextView violationActionTextView = (TextView) convertView.findViewById(R.id.violationActionTextView);
        violationActionTextView.setText(peccancy.content);

        TextView pointTextView = (TextView) convertView.findViewById(R.id.finePointTextView);
        // Concatenating with an empty string turns the numeric fields into text, so a deduction of
        // 3 is shown as "3".
        pointTextView.setText(peccancy.deductScore+"");

        TextView fineTextView = (TextView) convertView.findViewById(R.id.fineTextView);
        fineTextView.setText(peccancy.penalty+"");


        return convertView;
    }
}
