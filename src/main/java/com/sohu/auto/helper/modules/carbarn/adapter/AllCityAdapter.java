/*
 * Backs an expandable province and city chooser: groups are entries of the province list, and the
 * children of group i are the cities at index i of the city lists. A province whose djsCount is 0
 * has no child rows and is picked through a checkbox on its own group row; other provinces show an
 * expand indicator and list their cities. Checked state on both kinds of row comes from the shared
 * selection list, by matching group and child positions, so changes to that list appear only when
 * rows are redrawn. Each row also shows a not-supported label worked out from the cities'
 * avaliable values.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;

import java.util.ArrayList;

public class AllCityAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<City> mProvincesList; // 省级行政区列表
    /**
     * Indexed in parallel with the province list: entry i holds the cities of province i. A
     * province with djsCount 0 still needs at least one city here, because its group row reads
     * entry 0.
     */
    private ArrayList<ArrayList<City>> mCitiesList; // 城市列表

    /**
     * Selected positions: a row is checked when an entry's groupPosition and childrenPosition
     * match it. The list is held by reference, not copied.
     */
    private ArrayList<SelectRtaContent> mSelectContentList;

    /**
     * 构造方法
     * 
     * @param context
     *            调用Adapter的Activity
     * @param provincesList
     *            省级行政区列表
     * @param citiesList
     *            市级行政区列表
     */
    public AllCityAdapter(Context context, ArrayList<City> provincesList, ArrayList<ArrayList<City>> citiesList,
            ArrayList<SelectRtaContent> selectContentList) {
        mContext = context;
        mSelectContentList = selectContentList;
        mProvincesList = provincesList;
        mCitiesList = citiesList;
    }

    @Override
    public int getGroupCount() {
        return mProvincesList == null ? 0 : mProvincesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A djsCount of 0 yields no children even when that group's city list has entries, which
        // keeps such a province a single row.
        return mProvincesList.get(groupPosition).djsCount == 0 ? 0 : mCitiesList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the province name string, not the City object; getChild likewise returns the
        // city name.
        return mProvincesList == null ? null : mProvincesList.get(groupPosition).name;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCitiesList == null ? null : mCitiesList.get(groupPosition).get(childPosition).name;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift when the lists change, so hasStableIds returns
        // false.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_multi_choice_city_group, null);
        }
        // A recycled view keeps whatever state the last group gave it, so the background, label,
        // indicator and checkbox are all set again on every call.
        convertView.setBackgroundResource(R.color.white);

        TextView nonsupportText = (TextView) convertView.findViewById(R.id.nonsupportText);
        nonsupportText.setVisibility(View.GONE);
        if (mProvincesList.get(groupPosition).djsCount == 0) {
            RadioButton indicatorRadioButton = (RadioButton) convertView.findViewById(R.id.indicatorRadioButton);
            indicatorRadioButton.setVisibility(View.GONE);
            indicatorRadioButton.setChecked(isExpanded);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(false);
            // A childless province counts as selected when the selection holds its group with
            // child position 0. For example, the entry (3, 0) checks the box of group 3.
            for (SelectRtaContent selectRtaContent : mSelectContentList) {
                if (groupPosition == selectRtaContent.groupPosition && selectRtaContent.childrenPosition == 0) {
                    checkBox.setChecked(true);
                }
            }
            // Only avaliable equal to 1 counts as supported; any other value shows the label.
            if (1 == mCitiesList.get(groupPosition).get(0).avaliable) {
                nonsupportText.setVisibility(View.GONE);
            } else {
                nonsupportText.setVisibility(View.VISIBLE);
            }
        } else {
            RadioButton indicatorRadioButton = (RadioButton) convertView.findViewById(R.id.indicatorRadioButton);
            indicatorRadioButton.setVisibility(View.VISIBLE);
            // The indicator mirrors the expanded state, so an expanded province shows a checked
            // radio button.
            indicatorRadioButton.setChecked(isExpanded);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            checkBox.setVisibility(View.GONE);
            checkBox.setChecked(isExpanded);
            // This kind of province is marked unsupported only when none of its cities has
            // avaliable 1.
            if (isCitySupport(mCitiesList.get(groupPosition))) {
                nonsupportText.setVisibility(View.GONE);
            } else {
                nonsupportText.setVisibility(View.VISIBLE);
            }
        }

        TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
        groupTextView.setText(mProvincesList.get(groupPosition).name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_multi_choice_city_children, null);
        }
        City city = mCitiesList.get(groupPosition).get(childPosition);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        // Cleared first because a recycled row may still be checked from another city; the loop
        // then checks it only when a selection entry matches.
        checkBox.setChecked(false);
        for (SelectRtaContent selectRtaContent : mSelectContentList) {
            if (groupPosition == selectRtaContent.groupPosition && childPosition == selectRtaContent.childrenPosition) {
                checkBox.setChecked(true);
            }
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        TextView businessTypeTextView = (TextView) convertView.findViewById(R.id.childrenTextView);
        businessTypeTextView.setText(city.name);
        TextView nonsupportText = (TextView) convertView.findViewById(R.id.nonsupportText);
        // Same rule as the group rows: the label is hidden only for avaliable 1.
        if (1 == mCitiesList.get(groupPosition).get(childPosition).avaliable) {
            nonsupportText.setVisibility(View.GONE);
        } else {
            nonsupportText.setVisibility(View.VISIBLE);
        }

        LinearLayout divider = (LinearLayout) convertView.findViewById(R.id.divider);
        // The last child of each group hides its divider. View.INVISIBLE keeps the divider's
        // space.
        if (childPosition == mCitiesList.get(groupPosition).size() - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /*
     * If any of the city has avaliable return true, otherwise, return false, do not support.
     */
    private boolean isCitySupport(ArrayList<City> citys) {
        // A null or empty list returns false, so the province shows as unsupported.
        if (citys != null) {
            for (int i = 0; i < citys.size(); i++) {
                if (1 == citys.get(i).avaliable) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
