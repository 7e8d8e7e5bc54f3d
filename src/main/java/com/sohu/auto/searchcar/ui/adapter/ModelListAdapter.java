/*
 * Backs an expandable list of car trims grouped by swept volume: group i shows the i-th string of
 * mSweptVolumes and its children are the i-th inner list of mModelList, so setData must supply
 * index-aligned lists before the list asks for counts. Each child row shows prices, transmission
 * and drive, a sale-status badge and a compare toggle, and tapping the row routes to the trim
 * page. The compare toggle posts a CompareCarEvent, writes the change to the compare database and
 * to the id list shared by all rows, then redraws every row so each one's added state matches.
 * Calculator and inquire-price taps go to the Callback. Clicks are reported to the analytics
 * service under one event name with a Type value.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.entity.Trim;
import com.sohu.auto.searchcar.event.CompareCarEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModelListAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {

    /**
     * Receives the trim id as a decimal string; it must be set through setCallback before any
     * calculator or inquire-price button is tapped, since the listeners call it directly.
     */
    public static interface Callback {
        void toCalculator(String id);

        void toInquirePrice(String id);
    }

    /**
     * Trims per group; the outer index matches the index into mSweptVolumes.
     */
    private List<List<Trim>> mModelList;
    private List<String> mSweptVolumes;
    /**
     * Ids of trims in the comparison, shared by every row: updateCompareViews reads it and
     * clickCompare adds or removes entries in place. It stays null until setComparedIds runs or
     * the first compare tap creates it.
     */
    private ArrayList<String> mComparedIds;
    private Callback mCallback;
    /**
     * Sent with row taps to the trim page and stored as the model of new compare entries; setData
     * and setComparedIds both overwrite it.
     */
    private int mModelId;
    private int mYear;
    /**
     * Reused for every analytics event; umengStat clears it first, so an event never carries an
     * older Type.
     */
    private HashMap<String, String> mUMengMap = new HashMap<>();

    /**
     * Keeps the caller's lists as given and does not call notifyDataSetChanged, so a list already
     * on screen redraws only when the caller notifies it.
     */
    public void setData(List<String> sweptVolumes, List<List<Trim>> modelList, int modelId, int year) {
        this.mModelList = modelList;
        this.mSweptVolumes = sweptVolumes;
        this.mModelId = modelId;
        this.mYear = year;
    }

    /**
     * The list is kept, not copied, so compare taps change the caller's list too.
     */
    public void setComparedIds(ArrayList<String> ids, int modelId) {
        mComparedIds = ids;
        this.mModelId = modelId;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public ModelListAdapter() {
    }

    @Override
    public int getGroupCount() {
        // mSweptVolumes is null until setData runs, so the list must not query groups before then.
        return mSweptVolumes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mModelList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSweptVolumes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mModelList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group and repeat across groups, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The group layout's root must be a TextView, since the next line casts the whole view
            // to one.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_group_item, null);
        }
        ((TextView) convertView).setText(mSweptVolumes.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view with no tag holds no ViewHolder, so a fresh row is inflated instead of
        // reusing it.
        if (null == convertView || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_by_year_child_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvCarName = (TextView) convertView.findViewById(R.id.tv_model_name);
            viewHolder.tvActualPrice = (TextView) convertView.findViewById(R.id.tv_car_actual_price);
            viewHolder.tvGuidePrice = (TextView) convertView.findViewById(R.id.tv_car_guide_price);
            viewHolder.tvCarConfig = (TextView) convertView.findViewById(R.id.tv_car_config);
            viewHolder.tvCompare = (TextView) convertView.findViewById(R.id.tv_compare_car);
            viewHolder.tvBuyCompute = (TextView) convertView.findViewById(R.id.tv_buy_compute);
            viewHolder.tvSaleCondition = (TextView) convertView.findViewById(R.id.tv_sale_condition);
            viewHolder.tvInquireLowPrice = (TextView) convertView.findViewById(R.id.tv_inquire_low_price_single);
            viewHolder.ivCompare = (ImageView) convertView.findViewById(R.id.iv_compare_car);
            viewHolder.ivBuyCompute = (ImageView) convertView.findViewById(R.id.iv_buy_compute);
            viewHolder.vDivider = convertView.findViewById(R.id.v_child_item_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Trim trim = mModelList.get(groupPosition).get(childPosition);

        if (null == trim) {
            convertView = null;
        } else {
            Context context = parent.getContext();
            viewHolder.setViews(context, trim);

            // Hides the divider under a group's last trim only; in a group of three trims,
            // childPosition 2 hides it and positions 0 and 1 show it.
            if (childPosition == (mModelList.get(groupPosition).size() - 1)) {
                viewHolder.vDivider.setVisibility(View.GONE);
            } else {
                viewHolder.vDivider.setVisibility(View.VISIBLE);
            }
            // Set again on every bind so a recycled row routes with the trim it now shows, not one
            // it showed before.
            convertView.setOnClickListener(v -> {
                umengStat("Click_trim");
                RouterManager.getInstance().createUri("/carType/carStyle")
                        .addParams("carStyleId", "" + trim.getId())
                        .addParams("modelId", "" + mModelId)
                        .buildByUri();
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder per inflated row; setViews rebinds it to the row's current trim on each reuse,
     * replacing its listeners and starting a new compare item.
     */
    private class ViewHolder {
        private Context mContext;
        private Trim mTrim;
        private CarCompareTrimItem mCompareItem;
        public TextView tvCarName;
        public TextView tvActualPrice;
        public TextView tvGuidePrice;
        public TextView tvCarConfig;
        public TextView tvCompare;
        public TextView tvBuyCompute;
        public TextView tvSaleCondition;
        public TextView tvInquireLowPrice;
        public ImageView ivCompare;
        public ImageView ivBuyCompute;
        public View vDivider;

        public void setViews(Context context, Trim trim) {
            this.mTrim = trim;
            this.mContext = context;
            mCompareItem = new CarCompareTrimItem();
            initViews();
            initListeners();
        }

        private void initViews() {
            // 车型名称
            tvCarName.setText(mTrim.getTrimYearName());//每个子车型 的展示数据 不是model
            // 售价
            if (null != mTrim.getMinPrice()) {
                // Shows the minimum price followed by the unit string in red; the else branch sets
                // its own colour because a recycled row may still carry the red.
                tvActualPrice.setText(mTrim.getMinPrice() + mContext.getString(R.string.wan));
                tvActualPrice.setTextColor(0xFFF14C4C);
            } else {
                tvActualPrice.setText(mContext.getString(R.string.no_price_now));
                tvActualPrice.setTextColor(mContext.getResources().getColor(R.color.cG2));
            }
            // 指导价
            if (null != mTrim.getGuidePrice()) {
                tvGuidePrice.setText(mContext.getString(R.string.guide_price) + mTrim.getGuidePrice() + mContext.getString(R.string.wan));
            } else {
                // The guide price keeps its colour in both branches, only the text changes.
                tvGuidePrice.setText(mContext.getString(R.string.no_price_now));
            }
            // 变速箱
            tvCarConfig.setText(mTrim.getTransType() +  "  " + mTrim.getDriveType());
            // 对比框
            updateCompareViews();
            //设置销售状态
            tvSaleCondition.setVisibility(View.VISIBLE);
            switch (mTrim.getProductStatus()) {
                // Codes -2, -1 and 0 get the black badge and 1 gets the red one. Any other code
                // shows no badge, also in a row that showed another trim's.
                case -2:
                    tvSaleCondition.setText(R.string.stop_forever);
                    tvSaleCondition.setBackgroundResource(R.drawable.bg_sale_condition_black);
                    break;
                case -1:
                    tvSaleCondition.setText(R.string.stop_on_sale);
                    tvSaleCondition.setBackgroundResource(R.drawable.bg_sale_condition_black);
                    break;
                case 0:
                    tvSaleCondition.setText(R.string.not_on_sale);
                    tvSaleCondition.setBackgroundResource(R.drawable.bg_sale_condition_black);
                    break;
                case 1:
                    tvSaleCondition.setText(R.string.new_car_on_sale);
                    tvSaleCondition.setBackgroundResource(R.drawable.bg_sale_condition_red);
                    break;
                default:
                    tvSaleCondition.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * The icon and the label run the same action, so either one works as the tap target.
         */
        private void initListeners() {
            // 对比
            ivCompare.setOnClickListener(v -> {
                clickCompare();
            });
            tvCompare.setOnClickListener(v -> {
                clickCompare();
            });
            // 购车算一算 - 底
            ivBuyCompute.setOnClickListener(v -> {
                umengStat("Calculator");
                mCallback.toCalculator(String.valueOf(mTrim.getId()));
            });
            // 购车算一算 - 字
            tvBuyCompute.setOnClickListener(v -> {
                umengStat("Calculator");
                mCallback.toCalculator(String.valueOf(mTrim.getId()));
            });
            // 询底价
            tvInquireLowPrice.setOnClickListener(v -> {
                mCallback.toInquirePrice(String.valueOf(mTrim.getId()));
            });
        }

        private void updateCompareViews() {
            // Both compare views get a 30 dp larger touch area, applied after layout by
            // expandClearView.
            expandClearView(ivCompare, Utils.dp2px(mContext, 30));
            expandClearView(tvCompare, Utils.dp2px(mContext, 30));
            // A null or empty id list, or a trim not in it, falls through to the default add
            // style; an id in the list shows the added style and returns early.
            if (null != mComparedIds && !mComparedIds.isEmpty()) {
                if (mComparedIds.contains(String.valueOf(mTrim.getId()))) {
                    tvCompare.setText(mContext.getString(R.string.already_add));
                    tvCompare.setTextColor(mContext.getResources().getColor(R.color.cG3));
                    ivCompare.setImageResource(R.mipmap.icon_already_add);
                    return;
                }
            }
            tvCompare.setText(mContext.getString(R.string.pk));
            tvCompare.setTextColor(mContext.getResources().getColor(R.color.C_333333));
            ivCompare.setImageResource(R.mipmap.icon_add_compare);
        }

        /**
         * Fills the compare item with the trim's id, name and list year and posts it before
         * choosing a direction, then toggles: an id already listed is removed from the list and
         * the database, any other is added with the model id and stored. For trim 123 not listed,
         * the first tap adds "123" and the next tap deletes it. notifyDataSetChanged then redraws
         * all rows so every compare button matches the list.
         */
        private void clickCompare() {
            umengStat("Add_pk");
            mCompareItem.trimId = String.valueOf(mTrim.getId());
            mCompareItem.trimName = mTrim.getTrimYearName();
            mCompareItem.trimYear = String.valueOf(mYear);
            EventBus.getDefault().post(new CompareCarEvent(mCompareItem, false));
            if (null == mComparedIds) {
                mComparedIds = new ArrayList<>();
            }
            // The comparison the trim page and the compare page read gets (or loses) the trim too.
            CarCompareDBDao compared = CarCompareDBDao.getInstance(mContext);
            if (!mComparedIds.isEmpty() && mComparedIds.contains(String.valueOf(mTrim.getId()))) {
                mComparedIds.remove(String.valueOf(mTrim.getId()));
                compared.deleteTrimById(mCompareItem.trimId);
            } else {
                mComparedIds.add(String.valueOf(mTrim.getId()));
                // The model id is set only on the add branch; deletion goes by trim id alone.
                mCompareItem.modelId = String.valueOf(mModelId);
                compared.addNewTrim(mCompareItem);
            }
            notifyDataSetChanged();
        }

        /**
         * Grows the view's touch area by expandSize on each side and gives it to the parent as its
         * TouchDelegate. At 30 dp on a density of 3 that is 90 px per side, so a 60 px wide icon
         * answers taps across 240 px.
         */
        private void expandClearView(View view, int expandSize) {
            View parent = (View) view.getParent();
            if (null != parent) {
                // Posted so the hit rectangle is read after layout; before layout the view's
                // bounds are still empty.
                parent.post(() -> {
                    Rect r = new Rect();
                    view.getHitRect(r);
                    r.top -= expandSize;
                    r.bottom += expandSize;
                    r.left -= expandSize;
                    r.right += expandSize;
                    TouchDelegate touchDelegate = new TouchDelegate(r, view);
                    parent.setTouchDelegate(touchDelegate);
                });
            }
        }
    }

    @Override
    public List<String> getIndexList() {
        return null;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Returns the same state for every position, so the header behaviour never changes with
        // scroll position.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header).setText(mSweptVolumes.get(groupPosition));
    }

    @Override
    public boolean getChildLastView(int currentPostion) {
        return false;
    }

    /**
     * Every click in this list shares the event id "Car_trim_list" and differs only in the Type
     * value; the application context is used so no row's context is kept.
     */
    private void umengStat(String type) {
        mUMengMap.clear();
        mUMengMap.put("Type", type);
        MobclickAgent.onEvent(BaseApplication.getBaseApplication().getApplicationContext(), "Car_trim_list", mUMengMap);
    }

}
