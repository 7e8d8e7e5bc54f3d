/*
 * Lists the mileage checkpoints of one CarMaint. Each row shows the mileage, its total cost, and
 * one sub-row per unit in that checkpoint. Rows are rebuilt fully on each getView call, including
 * the sub-rows.
 */
package com.sohu.auto.helper.modules.trunk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.CarMaint;

public class AdapterCarMaintainList extends BaseAdapter {
    private Context mContext;

    /**
     * Its mileage list must be non-null, because getCount calls size on it directly.
     */
    private CarMaint mCarMaint;

    public AdapterCarMaintainList(Context context, CarMaint carMaint) {
        this.mContext = context;
        this.mCarMaint = carMaint;
    }

    @Override
    public int getCount() {
        return mCarMaint.mileage.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarMaint.mileage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_car_maintain_list, null);
        }
        ViewGroup itemLayoutGroup = (ViewGroup) convertView.findViewById(R.id.itemLayout);
        TextView mileText = (TextView) convertView.findViewById(R.id.mileText);
        TextView costValue = (TextView) convertView.findViewById(R.id.costValue);
        TextView costUnit = (TextView) convertView.findViewById(R.id.costUnit);
        // A mileage that is null, empty or the text "null" hides the row content but keeps its
        // space. VISIBLE is set explicitly in the other case because a recycled row may still be
        // hidden.
        if (mCarMaint.mileage.get(position).mileage == null || mCarMaint.mileage.get(position).mileage.equals("") || mCarMaint.mileage.get(position).mileage.equals("null"))
            itemLayoutGroup.setVisibility(View.INVISIBLE);
        else
            itemLayoutGroup.setVisibility(View.VISIBLE);
        mileText.setText(mCarMaint.mileage.get(position).mileage);

        if (mCarMaint.mileage.get(position).maintMoney != null
                && !mCarMaint.mileage.get(position).maintMoney.equals("")) {
            // For example, "0" shows the free label with the unit hidden, "350" shows 350 with the
            // unit visible, and null or empty shows "-".
            if ("0".equals(mCarMaint.mileage.get(position).maintMoney)) {
                costValue.setText("免费");
                costUnit.setVisibility(View.INVISIBLE);
            }
            else {
                costValue.setText("" + mCarMaint.mileage.get(position).maintMoney);
                costUnit.setVisibility(View.VISIBLE);
            }
        }
        else {
            costValue.setText("-");
            costUnit.setVisibility(View.INVISIBLE);
        }
        
        LinearLayout subItemLayout = (LinearLayout) convertView.findViewById(R.id.subItemLayout);
        // A recycled row still holds the previous checkpoint's sub-rows. Without clearing them,
        // sub-rows would pile up on every scroll.
        subItemLayout.removeAllViews();
        for (int i = 0; i < mCarMaint.mileage.get(position).units.size(); i++) {
            RelativeLayout subItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_car_maintain_list_sub_item,
                    null);
            TextView itemType = (TextView) subItem.findViewById(R.id.itemType);
            TextView value = (TextView) subItem.findViewById(R.id.value);
            // Each unit's money must be non-null, since equals is called on it. Empty money shows
            // a placeholder. Otherwise the amount is followed by the currency text and then the
            // unit if it has one, so money "120" with unit "x" gives "120元x".
            if (mCarMaint.mileage.get(position).units.get(i).money.equals("")) {
                value.setText("暂无");
            }
            else {
                if(mCarMaint.mileage.get(position).units.get(i).unit != null && !mCarMaint.mileage.get(position).units.get(i).unit.equals(""))
                    value.setText(mCarMaint.mileage.get(position).units.get(i).money + "元" + mCarMaint.mileage.get(position).units.get(i).unit);
                else
                    value.setText(mCarMaint.mileage.get(position).units.get(i).money + "元");
            }
            itemType.setText(mCarMaint.mileage.get(position).units.get(i).name);
            subItemLayout.addView(subItem);
        }

        return convertView;
    }

}
