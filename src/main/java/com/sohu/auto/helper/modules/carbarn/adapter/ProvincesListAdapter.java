/*
 * Binds a flat list of provinces to the group layout, with a radio indicator and a not-supported
 * label on each row. The city lists are indexed in parallel, with entry i belonging to province i.
 * While isCommon is true, the label stays hidden and the indicator shows only for provinces whose
 * djsCount is not 0. After setIsCommon(false), the label follows the cities' avaliable values, and
 * a province with no available city also loses its indicator.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.City;

import java.util.ArrayList;

public class ProvincesListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<City> mProvincesList;
    private ArrayList<ArrayList<City>> mCitiesList;
    private boolean isCommon = true;

    public ProvincesListAdapter(Context context, ArrayList<City> provincesList, ArrayList<ArrayList<City>> citiesList) {
        mContext = context;
        mProvincesList = provincesList;
        mCitiesList = citiesList;
    }

    public void setIsCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    @Override
    public int getCount() {
        return mProvincesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProvincesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_multi_choice_city_group, null);
        }
        convertView.setBackgroundResource(R.color.white);

        TextView nonsupportText = (TextView) convertView.findViewById(R.id.nonsupportText);
        // Both views are reset on each call because recycled rows keep the previous province's
        // state; the indicator is never left checked.
        RadioButton indicatorRadioButton = (RadioButton) convertView.findViewById(R.id.indicatorRadioButton);
        indicatorRadioButton.setVisibility(View.VISIBLE);
        indicatorRadioButton.setChecked(false);
        nonsupportText.setVisibility(View.GONE);
        // A djsCount of 0 hides the indicator whatever the value of isCommon.
        if (mProvincesList.get(position).djsCount == 0) {

            indicatorRadioButton.setVisibility(View.GONE);

            if (!isCommon) {
                // Reads the first city only, so this list must hold at least one entry; avaliable
                // 1 hides the label.
                if (1 == mCitiesList.get(position).get(0).avaliable) {
                    nonsupportText.setVisibility(View.GONE);
                } else {
                    nonsupportText.setVisibility(View.VISIBLE);
                }
            }

        } else {
            indicatorRadioButton.setVisibility(View.VISIBLE);
            if (!isCommon) {
                // Example with isCommon false: cities with avaliable 0, 0, 1 keep the indicator
                // and hide the label, while all 0 shows the label and hides the indicator.
                if (isCitySupport(mCitiesList.get(position))) {
                    indicatorRadioButton.setVisibility(View.VISIBLE);
                    nonsupportText.setVisibility(View.GONE);
                } else {
                    nonsupportText.setVisibility(View.VISIBLE);
                    indicatorRadioButton.setVisibility(View.GONE);
                }
            }

        }

        TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
        groupTextView.setText(mProvincesList.get(position).name);

        return convertView;
    }

    /*
     * If any of the city has avaliable return true, otherwise, return false, do not support.
     */
    private boolean isCitySupport(ArrayList<City> citys) {
        // A null or empty list counts as unsupported.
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
