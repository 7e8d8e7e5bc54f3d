/*
 * Lists the given strings as check rows and ticks only the row whose position equals the index
 * fixed at construction.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.sohu.auto.helper.R;

/**
 * 城市列表的Adapter，选中项显示为勾选状态
 */
public class SelectSearchCityAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mCityCodes;
    private int mSelectIndex;

    public SelectSearchCityAdapter(Context mContext, String[] mCityCodes,
            int selectIndex) {
        this.mContext = mContext;
        this.mCityCodes = mCityCodes;
        this.mSelectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mCityCodes.length;
    }

    @Override
    public Object getItem(int position) {
        return mCityCodes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_select_search_city, null);
        }
        CheckedTextView textView = (CheckedTextView) convertView
                .findViewById(R.id.checkedTextView);
        textView.setText(mCityCodes[position]);
        // The selection cannot change after construction; -1 or an out-of-range index leaves every
        // row unticked.
        if (mSelectIndex == position) {
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
        }
        return convertView;
    }

}
