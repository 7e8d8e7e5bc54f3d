/*
 * Shows condition labels as a grid of text items and, on a tap, hands the chosen condition to the
 * condition-select route. The click handler logs an analytics event, turns the tapped item into a
 * list of one or more CarConditionItem entries, and wraps them with their category type in a
 * CarConditionItemList. That list is serialized to JSON with Gson and added as the "param"
 * parameter of the route URI.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.CarConditionItemList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCarLabelAdapter<T> extends android.widget.BaseAdapter {

    /**
     * getView casts every element to CarConditionItem, so the list must contain only that type.
     */
    private List<T> mData;
    /**
     * Reused for every click and cleared first, so each event carries only the Type key.
     */
    private HashMap<String, String> mUMengMap;

    public SearchCarLabelAdapter(List<T> data) {
        super();
        mData = data;
        mUMengMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int item) {
        
        return mData.get(item);
    }

    @Override
    public long getItemId(int id) {
        
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchcar_hot_recommend_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.condition_tv);
            holder.container = (FrameLayout) convertView.findViewById(R.id.searchcar_tool_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(((CarConditionItem) mData.get(position)).name);

        // Rebound on each getView with the current position captured, so a recycled row acts on
        // the item it now shows.
        holder.container.setOnClickListener(v -> {
            mUMengMap.clear();

            mUMengMap.put("Type", "Condition");
            MobclickAgent.onEvent(v.getContext(), "DB_click", mUMengMap);
            CarConditionItem param = (CarConditionItem) mData.get(position);
            ArrayList<CarConditionItem> list = new ArrayList<>();
            // Two labels expand into several sub-items that share the tapped item's category type,
            // e.g. 新能源 yields three items with ids "5", "6" and "7". Any other label is passed on
            // as the single item.
            if ("轿车".equals(param.name)) {
                list.add(new CarConditionItem("1", "两厢", 0, param.categoryType));
                list.add(new CarConditionItem("2", "三厢", 0, param.categoryType));
            } else if ("新能源".equals(param.name)) {
                list.add(new CarConditionItem("5", "纯电动", 0, param.categoryType));
                list.add(new CarConditionItem("6", "油电混动", 0, param.categoryType));
                list.add(new CarConditionItem("7", "插电混动", 0, param.categoryType));
            } else {
                list.add(param);
            }
            CarConditionItemList paramsList = new CarConditionItemList();
            paramsList.itemList = list;
            paramsList.categoryType = param.categoryType;
            String paramsJson = new Gson().toJson(paramsList);
            RouterManager.getInstance().createUri("/searchCar/conditionSelect")
                    .addParams("param", paramsJson)
                    .buildByUri();
        });
        return convertView;
    }

    private class ViewHolder {
        FrameLayout container;
        TextView text;
    }
}
