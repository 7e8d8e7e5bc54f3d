/*
 * Backs an expandable list whose first HEADER_SIZE groups are fixed sections, each with a single
 * child. Those children are a search entry, a tool grid, hot car models, condition labels and a
 * hot brand grid. The later groups are one per CarBrand, and each child of those groups is a
 * Brand. Every group index from HEADER_SIZE on maps to mListCarBrand at that index minus
 * HEADER_SIZE. init_data builds a side index list with one slot per group for the pinned-header
 * tree view. Callers supply the header section data through setHotBrands, setHotCarModels and
 * setSelectCars before the children are drawn. Brand grid taps are passed on to
 * onGridItemClickListener.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.Brand;
import com.sohu.auto.searchcar.entity.CarBrand;
import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.CommonGridInfo;
import com.sohu.auto.searchcar.entity.grand.HotBrandModel;
import com.sohu.auto.searchcar.entity.grand.HotCarModel;
import com.sohu.auto.searchcar.entity.grand.SelectCarModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchByBrandAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {
    /**
     * Number of fixed groups ahead of the brand groups; every lookup into mListCarBrand subtracts
     * it.
     */
    public static final int HEADER_SIZE = 5;
    private List<CarBrand> mListCarBrand;
    private List<String> mListIndex;

    public GridView mGridView;
    public HotBrandAdapter mGridViewAdapter;
    private List<HotBrandModel> mHotBrands;
    private List<HotCarModel> mHotCarModels;
    /**
     * Labels shown in the condition grid of group 3; only setSelectCars adds to it.
     */
    private List<CarConditionItem> mSelectConditions;
    private GridView mCommonToolGv;
    private SearchCarToolGridAdapter mCommonToolAdapter;
    private List mCommonToolList;
    /**
     * Created in init_data and reused for every analytics event, cleared before each put.
     */
    private HashMap<String, String> mUMengMap;

    public SearchByBrandAdapter(List<CarBrand> list) {
        mListCarBrand = list;
        mSelectConditions = new ArrayList<>();
        // Builds the index list and the analytics map, so both exist before any view is drawn.
        init_data();
    }

    public void setHotBrands(List<HotBrandModel> mHotBrands) {
        this.mHotBrands = mHotBrands;
    }

    public void setSelectCars(List<SelectCarModel> mSelectCars) {
        // Appends rather than replaces, so entries from earlier calls stay. A model is skipped
        // when it is null, has no condition values, or has a null first value. Otherwise only the
        // first value's id and categoryType are used, together with the model name, so a model
        // with values [A, B] yields one item built from A.
        for (SelectCarModel model:mSelectCars) {
            if (model==null||model.conditionValues.isEmpty()||model.conditionValues.get(0)==null) {
                continue;
            }
            CarConditionItem item = new CarConditionItem(model.conditionValues.get(0).id,model.name,0,model.conditionValues.get(0).categoryType);
            mSelectConditions.add(item);
        }
    }

    public void setHotCarModels(List<HotCarModel> mHotCarModels) {
        this.mHotCarModels = mHotCarModels;
    }

    @Override
    public int getGroupCount() {
        // Five header groups plus one per brand, so 3 brands give 8 groups.
        return mListCarBrand.size() + HEADER_SIZE;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // each header group holds a single child
        int size = 1;
        switch (groupPosition) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                size = 1;
                break;
            default:
                // A brand group whose list is null reports no children instead of failing.
                List<Brand> brands = mListCarBrand.get(groupPosition - HEADER_SIZE).list;
                size = brands == null ? 0 : brands.size();
                break;
        }
        return size;
    }

    @Override
    public boolean isChildSelectable(int gposi, int cposi) {
        return true;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        TextView headerView = (TextView) header.findViewById(R.id.textview_listitem_drawer_group);
        headerView.setVisibility(View.VISIBLE);
        // For header groups the pinned view is made INVISIBLE, so it keeps its space but shows
        // nothing. Brand groups show their cap text.
        if (groupPosition < HEADER_SIZE) {
            headerView.setText("xxfff");
            headerView.setVisibility(View.INVISIBLE);
        } else {
            headerView.setText(mListCarBrand.get(groupPosition - HEADER_SIZE).cap);
        }
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListCarBrand.get(groupPosition - HEADER_SIZE).list.get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListCarBrand.get(groupPosition - HEADER_SIZE);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just the group positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_drawer_group, null);
        }
        TextView groupTextView = (TextView) convertView.findViewById(R.id.textview_listitem_drawer_group);
        groupTextView.setVisibility(View.VISIBLE);
        // Header group rows are hidden with GONE, so only their single child shows.
        if (groupPosition < HEADER_SIZE) {
            groupTextView.setText("xxxxx");
            groupTextView.setVisibility(View.GONE);
        } else {
            groupTextView.setText(mListCarBrand.get(groupPosition - HEADER_SIZE).cap);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            final ViewGroup parent) {
        // The header cases inflate a new view on every call and ignore convertView. They also set
        // no tag, which is why the default case inflates again when a recycled view has no tag.
        switch (groupPosition) {
        case 0:
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_car_search_bar, parent,
                    false);
            convertView.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Type", "Search");
                MobclickAgent.onEvent(parent.getContext(), "DB_click", mUMengMap);
                RouterManager.getInstance().startActivity("/searchCar/newSearch");
            });
            break;
        case 1:
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchcar_recommend_tool, parent,
                    false);
            mCommonToolGv = (GridView) convertView.findViewById(R.id.common_tool_gv);
            // The tool list and its adapter are rebuilt each time this child is drawn, with four
            // entries in the order given here.
            mCommonToolList = new ArrayList();
            mCommonToolList.add(
                    new CommonGridInfo(102
                            , convertView.getContext().getResources().getString(R.string.searchcar_sell_rank)
                            , R.mipmap.icon_sell_rank));
            mCommonToolList.add(
                    new CommonGridInfo(101
                            , convertView.getContext().getResources().getString(R.string.searchcar_car_publish)
                            , R.mipmap.icon_new_car_publish));
            mCommonToolList.add(
                    new CommonGridInfo(100
                            , convertView.getContext().getResources().getString(R.string.searchcar_mycollect)
                            , R.mipmap.icon_my_collection));
            mCommonToolList.add(
                    new CommonGridInfo(103
                            , convertView.getContext().getResources().getString(R.string.searchcar_scan_history)
                            , R.mipmap.icon_browse_history));

            mCommonToolAdapter = new SearchCarToolGridAdapter(mCommonToolList);
            mCommonToolGv.setAdapter(mCommonToolAdapter);
            break;
        case 2:
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_car_hot_car_model, parent,
                    false);
            LinearLayout llHotRecommends = (LinearLayout) convertView.findViewById(R.id.ll_hot_car_container);
            // Fills the slots already present in this layout from mHotCarModels.
            showHotRecommendModels(llHotRecommends);
            break;
        case 3:
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchcar_hot_recommend, parent,
                    false);
            GridView gv = (GridView) convertView.findViewById(R.id.hot_recommend_gv);
            TextView tv = (TextView) convertView.findViewById(R.id.condition_select_tv);
            // Shows the conditions gathered by setSelectCars at the time this view is built.
            SearchCarLabelAdapter adapter = new SearchCarLabelAdapter(mSelectConditions);
            gv.setAdapter(adapter);

            tv.setOnClickListener((View v) -> {
                mUMengMap.clear();
                mUMengMap.put("Type", "Condition");
                MobclickAgent.onEvent(v.getContext(), "DB_click", mUMengMap);
                RouterManager.getInstance().createUri("/searchCar/conditionSelect").buildByUri();
            });
            break;

        case 4:
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grid_5_white, parent,
                    false);
            mGridView = (GridView) convertView.findViewById(R.id.hotCarGridview);
            mGridViewAdapter = new HotBrandAdapter(mHotBrands);
            mGridView.setAdapter(mGridViewAdapter);

            // The analytics event and the callback both run only when a listener is set; without
            // one, a tap does nothing.
            mGridView.setOnItemClickListener((parent1, view, position1, id) -> {
                    if (onGridItemClickListener != null) {
                        mUMengMap.clear();
                        mUMengMap.put("Type", "Brands");
                        MobclickAgent.onEvent(parent1.getContext(), "DB_click", mUMengMap);
                        onGridItemClickListener.onGridItemClick(view, position1);
                    }

            });
            break;
        default:
            ViewHolder holder;
            // Reuses a recycled view only if it carries a ViewHolder tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_carbrand, parent,
                        false);

                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.txt_carband);
                holder.image = (ImageView) convertView.findViewById(R.id.pic_carbrand);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Takes the brand at childPosition in the group's CarBrand, offset by HEADER_SIZE.
            String url = mListCarBrand.get(groupPosition - HEADER_SIZE).list.get(childPosition).logoUrl;
            ImageLoadUtils.load(parent.getContext(), R.drawable.shape_rectangle_bg_g1, url, holder.image);
            holder.text.setText(mListCarBrand.get(groupPosition - HEADER_SIZE).list.get(childPosition).name);
            break;
        }
        return convertView;
    }

    @Override
    public List<String> getIndexList() {
        // Rebuilds the index list from mListCarBrand as it is now on every call. This also
        // replaces mUMengMap with a new empty map.
        init_data();
        return mListIndex;
    }

    private class ViewHolder {
        TextView text;
        ImageView image;
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }

    private void showHotRecommendModels(LinearLayout llHotRecommends) {
        // The number of slots comes from the container's children, and slot i shows mHotCarModels
        // at index i. A null model leaves its slot as inflated.
        for (int i = 0; i < llHotRecommends.getChildCount(); i++) {
            final HotCarModel carModel = mHotCarModels.get(i);
            if (carModel == null) {
                continue;
            }
            LinearLayout hotCarModel = (LinearLayout) llHotRecommends.getChildAt(i);
            // Each slot must hold the logo at child 0 and the name at child 1.
            ImageView logo = (ImageView) hotCarModel.getChildAt(0);
            TextView name = (TextView) hotCarModel.getChildAt(1);
            ImageLoadUtils.load(llHotRecommends.getContext(), R.mipmap.img_place_holder_style_1, carModel.url, logo);
            name.setText(carModel.name);
            hotCarModel.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Type", "Cars");
                MobclickAgent.onEvent(v.getContext(), "DB_click", mUMengMap);
                // Opens the model summary route with the model's id and a fixed source value.
                RouterManager.getInstance().createUri("/searchCar/modelSummary").addParams("modelId",
                        "" + carModel.id).addParams("model_summary_source", String.valueOf(
                        20311)).buildByUri();
            });
        }
    }

    public void init_data() {
        mUMengMap = new HashMap<>();
        mListIndex = new ArrayList<String>();
        List<Brand> allList = new ArrayList<Brand>();
        // These five entries match the five header groups, with the third labeled 热. The loop then
        // adds one entry per brand, so the list lines up with group positions.
        mListIndex.add("");
        mListIndex.add("");
        mListIndex.add("热");
        mListIndex.add("");
        mListIndex.add("");
        for (CarBrand carbrand : mListCarBrand) {
            // A brand with no list still gets an empty entry to keep positions aligned. Otherwise
            // the entry is the first character of cap, so a cap of "AB" gives "A".
            if (carbrand.list == null) {
                mListIndex.add("");
                continue;
            } else {
                mListIndex.add(carbrand.cap.substring(0, 1));
            }
            for (Brand brand : carbrand.list) {
                allList.add(brand);
            }
        }
    }

    /**
     * Receives taps from the group 4 brand grid; while it is null those taps are ignored.
     */
    public OnGridItemClickListener onGridItemClickListener;

    public interface OnGridItemClickListener {
        void onGridItemClick(View v, int position);
    }

    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener) {
        this.onGridItemClickListener = onGridItemClickListener;
    }
}
