/*
 * Lists maintenance dealers, each row holding a dealer header and a nested list of that dealer's
 * offers, which expands or collapses with a height animation. getView reuses rows through a
 * ViewHolder but rebinds everything on each call: the header, the offer rows (rebuilt from
 * scratch) and the expand bar. Expand state lives in expandFlags, one flag per dealer position,
 * which binding and each row's click listener share, so a row scrolled away and back keeps its
 * state. Replacing or extending the dealer list allocates a fresh array, which collapses every
 * row, and setStep decides whether the sub-brand line and call button appear.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helper.modules.home.MaintenanceBridgeActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.parceler.Parcels;

/**
 * 车车-保养-定价保养之 保养之家列表适配器
 */
public class MaintenanceDealersListAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because the click handlers cast it to Activity to open the detail
     * screen.
     */
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<MaintenanceDealer> mMaintenanceDealers;
    /***
     * 标记保养列表是否为收起还是展开状态
     */
    boolean[] expandFlags;
    /***
     * 保养项单项的高度
     */
    int itemHeight;
    /***
     * 当前步骤，为3时显示子品牌和拨打电话按钮
     */
    int mStep;

    public MaintenanceDealersListAdapter(Context context, List<MaintenanceDealer> maintenanceDealers) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mMaintenanceDealers = maintenanceDealers;
        expandFlags = new boolean[maintenanceDealers.size()];
        itemHeight = (int) mContext.getResources().getDimension(R.dimen.car_maintenance_activity_maintenance_item_height);
        // The step starts at 1, so the sub-brand text and the call button stay hidden until
        // setStep(3).
        mStep = 1;
    }

    public void setMaintenanceDealers(List<MaintenanceDealer> maintenanceDealers) {
        this.mMaintenanceDealers = maintenanceDealers;
        expandFlags = new boolean[maintenanceDealers.size()];
    }

    public List<MaintenanceDealer> getMaintenanceDealer() {
        return mMaintenanceDealers;
    }

    public void addAll(List<MaintenanceDealer> maintenanceDealers) {
        // Appends to the same list object passed to the constructor or setter, then reallocates
        // the flags, so rows that were expanded collapse as well.
        mMaintenanceDealers.addAll(maintenanceDealers);
        expandFlags = new boolean[mMaintenanceDealers.size()];
    }

    public void setStep(int step) {
        // Only stores the value; rows show the new step when getView next binds them.
        this.mStep = step;
    }

    @Override
    public int getCount() {
        return mMaintenanceDealers.size();
    }

    @Override
    public MaintenanceDealer getItem(int i) {
        return mMaintenanceDealers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.list_item_car_maintenance_dealer_info, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        dataToView(holder, i);
        setLastItemPadding(i, view);
        return view;
    }

    private void setLastItemPadding(int i, View view) {
        int padding5 = (int) mContext.getResources().getDimension(R.dimen.car_maintenance_activity_maintenance_item_padding_5);
        int paddingTabHeight = (int) mContext.getResources().getDimension(R.dimen.car_maintenance_activity_tab_height);
        // The last dealer gets a bottom padding equal to the tab height and all others get
        // padding5 on every side; the else branch also resets a recycled row that used to be last.
        if (i == mMaintenanceDealers.size() - 1)
            view.setPadding(padding5, padding5, padding5, paddingTabHeight);
        else
            view.setPadding(padding5, padding5, padding5, padding5);
    }

    //
    // BUSINESS CODE
    // //////////////////////////////////////////////////////////////////////////////////////////////
    private void dataToView(ViewHolder holder, int position) {
        MaintenanceDealer maintenanceDealer = mMaintenanceDealers.get(position);
        // A null offer list counts as zero offers.
        int maintenanceCount = maintenanceDealer.maintenances == null ? 0 : maintenanceDealer.maintenances.size();
        // A new listener is made on every bind; it copies this position's current flag and also
        // supplies the list height set in setMaintenanceList.
        OnItemViewClickListener onItemViewClickListener = new OnItemViewClickListener(holder, position, maintenanceCount);
        holder.llExpand.setOnClickListener(onItemViewClickListener);

        setMaintenanceDealer(holder, maintenanceDealer, position);
        setMaintenanceList(holder, maintenanceDealer, onItemViewClickListener);
        setMaintenanceExpand(holder, expandFlags[position], maintenanceCount);
    }

    private void setMaintenanceList(ViewHolder holder, MaintenanceDealer maintenanceDealer, OnItemViewClickListener onItemViewClickListener) {
        // Offer rows are removed and inflated again because the row may have been recycled from
        // another dealer.
        holder.llMaintenanceList.removeAllViews();
        if (maintenanceDealer.maintenances != null && !maintenanceDealer.maintenances.isEmpty()) {
            for (int i = 0; i < maintenanceDealer.maintenances.size(); i++) {
                final Maintenance maintenance = maintenanceDealer.maintenances.get(i);
                View vMaintenanceItem = mLayoutInflater.inflate(R.layout.list_item_car_maintenance_maintenance_info, null);
                vMaintenanceItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick() {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("maintenance", Parcels.wrap(maintenance));
                        // Each offer row opens MaintenanceBridgeActivity with that offer wrapped
                        // under the key "maintenance".
                        IntentUtils.IntentRightToLeft((Activity) mContext, MaintenanceBridgeActivity.class, null, bundle);
                    }
                });
                setMaintenanceView(vMaintenanceItem, maintenance);
                holder.llMaintenanceList.addView(vMaintenanceItem);
            }
            // The height is forced to the collapsed or expanded size: with itemHeight 50 and 3
            // offers that is 50 collapsed and 150 expanded.
            holder.llMaintenanceList.getLayoutParams().height = onItemViewClickListener.getCurrentMaintenanceListHeight();
        } else
            holder.llMaintenanceList.getLayoutParams().height = 0;

    }

    private void setMaintenanceView(View view, Maintenance maintenance) {
        TextView tvName = (TextView) view.findViewById(R.id.tv_car_maintenance_item_name);
        TextView tvOriginalPrice = (TextView) view.findViewById(R.id.tv_car_maintenance_item_original_price);
        TextView tvPublishPrice = (TextView) view.findViewById(R.id.tv_car_maintenance_item_publish_price);

        tvName.setText(maintenance.name);
        // The struck-through original price is hidden when it is null, zero or equal to the
        // discounted price by equals().
        if (maintenance.originalPrice == null || maintenance.originalPrice.doubleValue() == 0 || maintenance.originalPrice.equals(maintenance.discountedPrice))
            tvOriginalPrice.setVisibility(View.GONE);
        else {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            // 设置价格的中划线
            tvOriginalPrice.setText("￥" + maintenance.originalPrice);
            // setFlags replaces every paint flag, so anti-aliasing is set together with the
            // strike-through.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);// 抗锯齿
        }
        tvPublishPrice.setText("￥" + maintenance.discountedPrice);
    }

    private void setMaintenanceDealer(ViewHolder holder, final MaintenanceDealer maintenanceDealer, final int position) {
        holder.rlDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The dealer is read by position from the current list at click time, not from the
                // object bound here.
                bundle.putParcelable("maintenanceDealer", Parcels.wrap(mMaintenanceDealers.get(position)));
                IntentUtils.IntentRightToLeft((Activity) mContext, MaintenanceBridgeActivity.class, null, bundle);
            }
        });

        Picasso.with(mContext).load(maintenanceDealer.focusPic).placeholder(R.drawable.ic_maintenance_dealer_default)
                .error(R.drawable.ic_maintenance_dealer_default).into(holder.ivDealerImage);
        holder.tvDealerName.setText(maintenanceDealer.name);

        String dealerType;
        // Any type other than TYPE_4S and TYPE_PORT gets the default label.
        switch (maintenanceDealer.type) {
            case TYPE_4S:
                dealerType = "4S";
                break;
            case TYPE_PORT:
                dealerType = "港口";
                break;
            default:
                dealerType = "综合";
                break;
        }
        holder.tvDealerType.setText(dealerType);

        // A null distance sets empty text, so a recycled row doesn't keep the previous dealer's
        // distance.
        if (maintenanceDealer.distanceDesc == null)
            holder.tvDistance.setText("");
        else
            holder.tvDistance.setText(maintenanceDealer.distanceDesc);

        if (mStep == 3) {
            holder.tvRootBrands.setVisibility(View.VISIBLE);
            holder.tvCallToDealer.setVisibility(View.VISIBLE);
            holder.tvRootBrands.setText(maintenanceDealer.subBrandsDesc);
            holder.tvCallToDealer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callToDealer(maintenanceDealer);
                }
            });
        } else {
            holder.tvRootBrands.setVisibility(View.GONE);
            holder.tvCallToDealer.setVisibility(View.GONE);
        }
    }

    private void setMaintenanceExpand(ViewHolder holder, boolean expandFlag, int maintenanceCount) {
        // The expand bar shows only with more than one offer, since the collapsed list already
        // shows one; the count shows the hidden offers, e.g. 4 offers display 3.
        holder.llExpand.setVisibility(maintenanceCount > 1 ? View.VISIBLE : View.GONE);
        holder.tvMaintenanceCount.setVisibility(expandFlag ? View.GONE : View.VISIBLE);
        holder.tvMaintenanceCount.setText((maintenanceCount - 1) + "");
        holder.tvMaintenanceCountBefore.setVisibility(expandFlag ? View.GONE : View.VISIBLE);
        if (expandFlag) {
            holder.tvMaintenanceCountAfter.setText("收起");
            holder.ivMaintenanceExpandArrow.setImageResource(R.drawable.car_arrow_up_xml);
        } else {
            holder.tvMaintenanceCountAfter.setText("个优惠");
            holder.ivMaintenanceExpandArrow.setImageResource(R.drawable.car_arrow_down_xml);
        }
    }

    private void callToDealer(MaintenanceDealer maintenanceDealer) {
        String phone = maintenanceDealer.servicePhone;
        // ACTION_CALL places the call to the dealer's number directly, without opening the dialer
        // first.
        Intent callToDealer = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        mContext.startActivity(callToDealer);
    }

    //
    // INNER CLASS
    // //////////////////////////////////////////////////////////////////////////////////////////////
    private class ViewHolder {
        ImageView ivDealerImage;
        TextView tvDealerName;
        TextView tvDealerType;
        TextView tvDistance;
        RelativeLayout rlDealer;
        TextView tvRootBrands;
        TextView tvCallToDealer;
        LinearLayout llMaintenanceList;
        LinearLayout llExpand;
        TextView tvMaintenanceCountBefore;
        TextView tvMaintenanceCount;
        TextView tvMaintenanceCountAfter;
        ImageView ivMaintenanceExpandArrow;

        public ViewHolder(View view) {
            ivDealerImage = (ImageView) view.findViewById(R.id.iv_car_maintenance_activity_dealer_image);
            tvDealerName = (TextView) view.findViewById(R.id.tv_car_maintenance_activity_dealer_name);
            tvDealerType = (TextView) view.findViewById(R.id.tv_car_maintenance_activity_dealer_tag);
            tvDistance = (TextView) view.findViewById(R.id.tv_car_maintenance_activity_dealer_distance);
            rlDealer = (RelativeLayout) view.findViewById(R.id.rl_car_maintenance_activity_dealer_detail);
            tvRootBrands = (TextView) view.findViewById(R.id.tv_car_maintenance_activity_dealer_brand_name);
            tvCallToDealer = (TextView) view.findViewById(R.id.bt_car_maintenance_activity_call_to_dealer);
            llMaintenanceList = (LinearLayout) view.findViewById(R.id.ll_car_maintenance_maintenance_list);
            llExpand = (LinearLayout) view.findViewById(R.id.ll_car_maintenance_expand);
            tvMaintenanceCountBefore = (TextView) view.findViewById(R.id.tv_car_maintenance_maintenance_count_before);
            tvMaintenanceCount = (TextView) view.findViewById(R.id.tv_car_maintenance_maintenance_count);
            tvMaintenanceCountAfter = (TextView) view.findViewById(R.id.tv_car_maintenance_maintenance_count_after);
            ivMaintenanceExpandArrow = (ImageView) view.findViewById(R.id.iv_car_maintenance_maintenance_expand_arrow);
        }
    }

    private class OnItemViewClickListener implements View.OnClickListener {
        ViewHolder viewHolder;
        int position;
        int maintenanceCount;
        boolean isExpand;
        /**
         * Animates the list height between one and maintenanceCount rows. With itemHeight 50 and 3
         * offers, expanding at interpolatedTime 0.5 gives 50 + 2*50*0.5 = 100. Collapsing uses 1 -
         * interpolatedTime, so the height shrinks from 150 back to 50.
         */
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = viewHolder.llMaintenanceList.getLayoutParams();
                float param = isExpand ? interpolatedTime : 1 - interpolatedTime;
                params.height = (int) (itemHeight + (maintenanceCount - 1) * itemHeight * param);
                viewHolder.llMaintenanceList.setLayoutParams(params);
            }
        };

        public OnItemViewClickListener(ViewHolder viewHolder, int position, int maintenanceCount) {
            this.viewHolder = viewHolder;
            this.position = position;
            this.maintenanceCount = maintenanceCount;
            this.isExpand = expandFlags[position];
            // Runs for 200 ms and speeds up toward the end.
            animation.setDuration(200);
            animation.setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id; in dataToView this listener is attached only to
            // the expand bar.
            switch (view.getId()) {
                case R.id.rl_car_maintenance_activity_dealer_detail:
                    toMaintenanceDealerDetailActivity();
                    break;
                case R.id.ll_car_maintenance_expand:
                    setExpendClick();
                    break;
            }
        }

        private void toMaintenanceDealerDetailActivity() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("maintenanceDealer", Parcels.wrap(mMaintenanceDealers.get(position)));
            IntentUtils.IntentRightToLeft((Activity) mContext, MaintenanceBridgeActivity.class, null, bundle);
        }

        private void setExpendClick() {
            // Flips both this listener's copy and the shared flag, so later binds and
            // getCurrentMaintenanceListHeight agree; the labels change at once while the animation
            // runs.
            isExpand = !isExpand;
            expandFlags[position] = isExpand;
            viewHolder.llMaintenanceList.startAnimation(animation);
            setMaintenanceExpand(viewHolder, isExpand, maintenanceCount);
        }

        public int getCurrentMaintenanceListHeight() {
            // Reads the shared flag rather than isExpand.
            return expandFlags[position] ? maintenanceCount * itemHeight : itemHeight;
        }
    }

}
