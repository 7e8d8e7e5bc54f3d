/*
 * Binds restriction results to list rows and shows at most seven of them, however many results the
 * list holds. The first time a row is inflated, the weekday label's layout text is saved in a view
 * tag. A recycled row can then drop the fixed "今天" label that position 0 sets and show its saved
 * text again.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.RestrictionResult;

import java.util.List;

/**
 * 车辆限行列表项适配器
 */
public class LimitAdapter extends BaseAdapter {

    private Context mContext;
    private List<RestrictionResult> mRestrictionResultList;

    private static final int SHOW_LIMIT_ITEM_COUNT = 7;

    public LimitAdapter(Context context, List<RestrictionResult> restrictionResultList) {
        this.mContext = context;
        this.mRestrictionResultList = restrictionResultList;
    }

    @Override
    public int getCount() {
        // Caps the row count at SHOW_LIMIT_ITEM_COUNT: 3 results give 3 rows, 10 results give 7.
        return mRestrictionResultList.size() < 7 ? mRestrictionResultList.size() : SHOW_LIMIT_ITEM_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mRestrictionResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_limit, null);
        }

        TextView tvLimitYmd = (TextView) convertView.findViewById(R.id.limitYmdTextView);
        TextView limitWeekTextView = (TextView) convertView.findViewById(R.id.limitWeekTextView);
        // The tag is keyed by the view's own id and saved only once per inflated row, before any
        // setText, so it holds the layout's text and not "今天".
        if (limitWeekTextView.getTag(R.id.limitWeekTextView) == null) {
            limitWeekTextView.setTag(R.id.limitWeekTextView, limitWeekTextView.getText());
        }

        if (position == 0) {
            try {
                limitWeekTextView.setText("今天");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Rows other than the first get the saved text back; without this, a recycled row that
            // was once position 0 would keep showing "今天".
            limitWeekTextView.setText((CharSequence) limitWeekTextView.getTag(R.id.limitWeekTextView));
        }

        TextView tvLimitRuleFlag = (TextView) convertView.findViewById(R.id.limitRuleFlagTextView);
        TextView tvLimitRule = (TextView) convertView.findViewById(R.id.limitRuleTextView1);
        TextView tvNoLimit = (TextView) convertView.findViewById(R.id.noLimitTextView);

        return convertView;
    }
}
