/*
 * Feeds an expandable brand list with a pinned header: each CarBrand is a group headed by its cap
 * text, and each of its Brand entries is a child row with a logo, a name and a selection mark.
 * Selection state lives in the TreeMap passed in by the caller, keyed first by category type and
 * then by item name. Child clicks add or remove entries in that map directly, so the caller's map
 * changes without any copy step. After each toggle the registered OnGridItemClickListener is told
 * which item was tapped. init_data builds the side index of one entry per group, and getIndexList
 * reruns it before returning it.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.Brand;
import com.sohu.auto.searchcar.entity.CarBrand;
import com.sohu.auto.searchcar.entity.CarConditionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 条件选择品牌分区
 */
public class SearchCarConditoinBrandAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {

    /**
     * 搜索品牌车型列表
     */
    final List<CarBrand> mListCarBrand;
    /**
     * Held as given and shared with the caller: the outer key is a category type, the inner key an
     * item name, and the value the selected item. A child row counts as selected when the inner
     * map for its category contains an equal item.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mSelectedList;

    /**
     * One entry per group, in group order, so index position i matches group i.
     */
    private List<String> mListIndex;

    public OnGridItemClickListener onGridItemClickListener;

    /**
     * The raw TreeMap is stored unchecked into the typed field, so the caller must supply String
     * keys and CarConditionItem values in the inner maps.
     */
    public SearchCarConditoinBrandAdapter(List<CarBrand> listCarBrand, TreeMap selectedList) {
        // 品牌的list
        this.mListCarBrand = listCarBrand;
        this.mSelectedList = selectedList;
        // Builds mListIndex at construction, so it is filled before the first getIndexList call.
        init_data();
    }

    @Override
    public int getGroupCount() {
        return mListCarBrand.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null list has no children. init_data tolerates a null list, and so does
        // this method.
        return mListCarBrand.get(groupPosition).list == null ? 0 : mListCarBrand.get(groupPosition).list.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 绑定头部
     */
    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        TextView grouptext = (TextView) header.findViewById(R.id.textview_listitem_drawer_group);
        grouptext.setVisibility(View.VISIBLE);
        // Uses the same cap text as getGroupView, so the pinned header matches the group row it
        // stands for.
        grouptext.setText(mListCarBrand.get(groupPosition).cap);
    }


    private class ViewHolder {
        TextView text;
        ImageView image;
        ImageView select_iv;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids below are just positions, so they are not stable across data
        // changes, and this answer says so.
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListCarBrand.get(groupPosition).list.get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListCarBrand.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_drawer_group_brand_condtion, null);
        }

        TextView grouptext = (TextView) convertView.findViewById(R.id.textview_listitem_drawer_group);
        grouptext.setVisibility(View.VISIBLE);
        grouptext.setText(mListCarBrand.get(groupPosition).cap);

        return convertView;
    }

    /**
     * Children 的布局
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view without a tag is inflated afresh, because the holder is read back from
        // the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.
                    from(parent.getContext()).inflate(R.layout.list_item_searchcar_condition_carbrand, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.txt_carband);
            holder.image = (ImageView) convertView.findViewById(R.id.pic_carbrand);
            holder.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Brand data = mListCarBrand.get(groupPosition).list.get(childPosition);

        //初始化itemdata
        final CarConditionItem item = new CarConditionItem(data.id + "", data.name, 0, "rootBrandId");
        // 车辆的图片
        String url = data.logoUrl;
        // Loads the logo through Glide with the row's Activity while it is alive. A destroyed
        // Activity, or a context that is not an Activity, falls back to the application context.
        if (parent.getContext() != null) {
            if (parent.getContext() instanceof Activity && !((Activity) parent.getContext()).isDestroyed()) {
                Glide.with(parent.getContext())
                        .load(url)
                        .centerCrop()
                        .into(holder.image);
            } else {
                Glide.with(BaseApplication.getBaseApplication())
                        .load(url)
                        .centerCrop()
                        .into(holder.image);
            }
        }
        // 车辆的名称
        holder.text.setText(data.name);

        // 若当前position的值在用户选择数据库中存在，则这个条件为选中
        boolean index = false;
        // containsValue compares with equals, so this newly built item matches a stored one only
        // when CarConditionItem's equals treats them as equal. The mark is recomputed on each
        // bind, so a recycled row does not keep the previous row's state.
        if (mSelectedList.get(item.categoryType) != null) {
            if (mSelectedList.get(item.categoryType).containsValue(item)) {
                index = true;
            }
        }
        if (index) {
            holder.select_iv.setImageResource(R.drawable.v_condition_brand_selected);
        } else {
            holder.select_iv.setImageResource(R.drawable.v_condition_brand_unselected);
        }
        final ViewHolder holderTemp = holder;
        // Set on every bind and capturing this row's item, so a recycled view toggles the brand it
        // currently shows.
        convertView.setOnClickListener(v -> {
            // The map is read again at click time instead of reusing the bind-time result, since
            // other rows or the caller may have changed it in between.
            boolean indexClick = false;
            if (mSelectedList.get(item.categoryType) != null) {
                if (mSelectedList.get(item.categoryType).containsValue(item)) {
                    indexClick = true;
                }
            }
            if (indexClick) {
                holderTemp.select_iv.setImageResource(R.drawable.v_condition_brand_unselected);
                // Removal is by name, the same key that put uses below, so two taps leave the map
                // as it was.
                mSelectedList.get(item.categoryType).remove(item.name);
            } else {
                holderTemp.select_iv.setImageResource(R.drawable.v_condition_brand_selected);
                mSelectedList.get(item.categoryType).put(item.name, item);
            }
            // Called after the map and the icon are updated, so the listener sees the new
            // selection.
            onGridItemClickListener.onGridItemClick(item);
        });
        return convertView;
    }

    @Override
    public boolean getChildLastView(int groupPosition) {
        return false;
    }

    /**
     * For a group with a list it takes the first character of cap, e.g. cap "A" gives "A", so cap
     * must be non-empty there. A group with a null list adds "" to keep positions aligned with
     * groups.
     */
    public void init_data() {
        List<Brand> ls_carBrand = new ArrayList<>();
        mListIndex = new ArrayList<>();
        for (CarBrand carbrand : mListCarBrand) {
            if (carbrand.list == null) {
                mListIndex.add("");
                continue;
            }
            mListIndex.add(carbrand.cap.substring(0, 1));
            for (Brand bcarModel : carbrand.list) {
                ls_carBrand.add(bcarModel);
            }
        }
    }

    /**
     * 获得indexlist
     */
    @Override
    public List<String> getIndexList() {
        // Rebuilds first, so the index reflects any change made to the brand list since
        // construction.
        init_data();
        return mListIndex;
    }

    public interface OnGridItemClickListener {
        public void onGridItemClick(CarConditionItem item);
    }

    public void setOnGridItemClickListener(OnGridItemClickListener ogic) {
        this.onGridItemClickListener = ogic;
    }
}
