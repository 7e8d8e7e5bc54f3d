/*
 * Binds a list of maintenance dealers to rows. Each row shows the dealer's picture, name, type and
 * distance above a nested list of its maintenance offers, which expands or collapses with a short
 * height animation. getView reuses a row's ViewHolder, and dataToView rebuilds the row: it makes a
 * fresh OnItemViewClickListener, fills the dealer block, inflates one child view per offer and
 * then sets the expand controls. The expanded state lives in expandFlags, indexed by position, so
 * it survives row recycling; the adapter and each listener share it, and it is cleared whenever
 * the list is replaced or appended. Taps on a dealer or an offer open MaintenanceBridgeActivity
 * with the wrapped entity, and at step 3 a call button opens a dialog that dials the dealer.
 */
package com.sohu.auto.helpernew.adapter;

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
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.MaintenanceBridgeActivity;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.widget.CallDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.parceler.Parcels;

public class MaintenanceDealersListAdapter extends BaseAdapter {

    /**
     * Every click handler casts this to Activity before opening MaintenanceBridgeActivity, so the
     * adapter must be built with an Activity context or those casts fail.
     */
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<MaintenanceDealer> mMaintenanceDealers;
    CallDialog mCallDialog;
    /**
     * Holds one flag per position, true when that dealer's offer list is expanded. Its length is
     * taken from the list size whenever the list is set or grown, so all rows start collapsed
     * again.
     */
    boolean[] expandFlags;
    /**
     * Height in pixels of one offer row, read from a dimension resource. The list area's
     * collapsed, expanded and animated heights are all multiples of it.
     */
    int itemHeight;
    /**
     * Page step supplied by the caller. Only the value 3 shows the brand line and the call button,
     * and it starts at 1, so both stay hidden until setStep changes it.
     */
    int mStep;

    public MaintenanceDealersListAdapter(Context context, List<MaintenanceDealer> maintenanceDealers) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mMaintenanceDealers = maintenanceDealers;
        this.mCallDialog = new CallDialog(context);
        expandFlags = new boolean[maintenanceDealers.size()];
        itemHeight = (int) mContext.getResources().getDimension(R.dimen.car_maintenance_activity_maintenance_item_height);
        mStep = 1;
    }

    public void setMaintenanceDealers(List<MaintenanceDealer> maintenanceDealers) {
        this.mMaintenanceDealers = maintenanceDealers;
        // Replacing the list discards every expanded state, because the flags are rebuilt at the
        // new size, all false. Nothing here redraws the rows, so the caller must notify the
        // adapter afterwards.
        expandFlags = new boolean[maintenanceDealers.size()];
    }

    public List<MaintenanceDealer> getMaintenanceDealer() {
        return mMaintenanceDealers;
    }

    public void addAll(List<MaintenanceDealer> maintenanceDealers) {
        // The dealers are appended to the list object held here, which is the caller's own list if
        // it came through the constructor or setMaintenanceDealers.
        this.mMaintenanceDealers.addAll(maintenanceDealers);
        // Flags are rebuilt rather than extended, so rows that were expanded before the append
        // collapse. For example, 10 dealers plus 5 gives a fresh array of 15 false values.
        expandFlags = new boolean[mMaintenanceDealers.size()];
    }

    public void setStep(int step) {
        this.mStep = step;
    }

    @Override
    public int getCount() {
        return mMaintenanceDealers.size();
    }

    @Override
    public MaintenanceDealer getItem(int position) {
        return mMaintenanceDealers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever the list order or content
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout parameters from the XML are
            // not applied. The ViewHolder is stored as the tag so recycled rows skip the
            // findViewById lookups.
            convertView = mLayoutInflater.inflate(R.layout.list_item_car_maintenance_dealer_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Every bind, fresh or recycled, rewrites all row content and listeners, because a
        // recycled view still holds the previous dealer's data.
        dataToView(viewHolder, position);
        return convertView;
    }

    /**
     * 数据映射
     */
    private void dataToView(ViewHolder viewHolder, int position) {
        MaintenanceDealer maintenanceDealer = mMaintenanceDealers.get(position);
        // A null offer list counts as zero offers, which hides the expand control and collapses
        // the list area to nothing.
        int maintenanceCount;
        if (maintenanceDealer.maintenances == null) {
            maintenanceCount = 0;
        } else {
            maintenanceCount = maintenanceDealer.maintenances.size();
        }
        // A new listener is created on each bind so that it captures this row's holder, position
        // and count. It reads the current flag for the position when it is constructed.
        OnItemViewClickListener onItemViewClickListener = new OnItemViewClickListener(viewHolder, position, maintenanceCount);
        viewHolder.llExpand.setOnClickListener(onItemViewClickListener);
        // The listener must exist before setMaintenanceList, which asks it for the list height
        // derived from the stored flag. setMaintenanceExpand runs last so the labels match that
        // same flag.
        setMaintenanceDealer(viewHolder, maintenanceDealer, position);
        setMaintenanceList(viewHolder, maintenanceDealer, onItemViewClickListener);
        setMaintenanceExpand(viewHolder, expandFlags[position], maintenanceCount);
    }

    /**
     * 保养产品
     */
    private void setMaintenanceList(ViewHolder viewHolder, MaintenanceDealer maintenanceDealer, OnItemViewClickListener onItemViewClickListener) {
        // Offer views from the previous bind are removed first; without this, a recycled row would
        // pile up the offers of every dealer it had shown.
        viewHolder.llMaintenanceList.removeAllViews();
        if (maintenanceDealer.maintenances != null && !maintenanceDealer.maintenances.isEmpty()) {
            for (int i = 0; i < maintenanceDealer.maintenances.size(); i++) {
                final Maintenance maintenance = maintenanceDealer.maintenances.get(i);
                // A new offer row is inflated for each offer on every bind, with no reuse of
                // earlier offer views.
                View vMaintenanceItem = mLayoutInflater.inflate(R.layout.list_item_car_maintenance_maintenance_info, null);
                vMaintenanceItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick() {
                        Bundle bundle = new Bundle();
                        // The offer is wrapped with Parceler so the bridge activity receives it
                        // under the key maintenance.
                        bundle.putParcelable("maintenance", Parcels.wrap(maintenance));
                        IntentUtils.IntentRightToLeft((Activity) mContext, MaintenanceBridgeActivity.class, null, bundle);
                    }
                });

                setMaintenanceView(vMaintenanceItem, maintenance);

                viewHolder.llMaintenanceList.addView(vMaintenanceItem);
            }
            // Expanded height is count * itemHeight, collapsed is itemHeight. For example, 3 items
            // at 60px give 180px expanded and 60px collapsed.
            viewHolder.llMaintenanceList.getLayoutParams().height = onItemViewClickListener.getCurrentMaintenanceListHeight();
        } else {
            // A null or empty list collapses the area to nothing.
            viewHolder.llMaintenanceList.getLayoutParams().height = 0;
        }
    }

    private void setMaintenanceView(View view, Maintenance maintenance) {
        TextView tvName = (TextView) view.findViewById(R.id.tv_car_maintenance_item_name);
        TextView tvOriginalPrice = (TextView) view.findViewById(R.id.tv_car_maintenance_item_original_price);
        TextView tvPublishPrice = (TextView) view.findViewById(R.id.tv_car_maintenance_item_publish_price);

        tvName.setText(maintenance.name);

        // The original price is hidden when it is missing, zero, or equal to the discounted price,
        // so only a real discount shows a struck-through price. For example, original 300 and
        // discounted 260 shows both, while 260 and 260 shows only the discounted price.
        if (maintenance.originalPrice == null || maintenance.originalPrice.doubleValue() == 0 || maintenance.originalPrice.equals(maintenance.discountedPrice)) {
            tvOriginalPrice.setVisibility(View.GONE);
        } else {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText("￥" + maintenance.originalPrice);
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing.
            // Offer views are freshly inflated on each bind, so the hidden case never needs the
            // flag cleared.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        }
        // The discounted price is shown in every case, prefixed with the yuan sign.
        tvPublishPrice.setText("￥" + maintenance.discountedPrice);
    }

    /**
     * 商户数据
     */
    private void setMaintenanceDealer(ViewHolder viewHolder, final MaintenanceDealer maintenanceDealer, final int position) {
        viewHolder.llDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The dealer is looked up in the list by position at tap time, so the list held
                // when the tap happens decides which dealer opens.
                bundle.putParcelable("maintenanceDealer", Parcels.wrap(mMaintenanceDealers.get(position)));
                IntentUtils.IntentRightToLeft((Activity) mContext, MaintenanceBridgeActivity.class, null, bundle);
            }
        });
        //Dealer Image
        Picasso
                .with(mContext)
                .load(maintenanceDealer.focusPic)
                .placeholder(R.drawable.ic_maintenance_dealer_default)
                .error(R.drawable.ic_maintenance_dealer_default)
                .resize((int) mContext.getResources().getDimension(R.dimen.car_maintenance_activity_dealer_image_width), (int) mContext.getResources().getDimension(R.dimen.car_maintenance_activity_dealer_image_height))
                .centerCrop()
                .into(viewHolder.ivDealerImage);
        //Dealer Name
        viewHolder.tvDealerName.setText(maintenanceDealer.name);

        //Dealer Type
        String dealerType;
        // Only the two named dealer types get their own label; every other type value falls
        // through to the default label.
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
        viewHolder.tvDealerType.setText(dealerType);
        //Distance
        if (maintenanceDealer.distanceDesc == null) {
            // A missing distance is written as empty text so a recycled row never keeps the
            // previous dealer's distance.
            viewHolder.tvDistance.setText("");
        } else {
            viewHolder.tvDistance.setText(maintenanceDealer.distanceDesc);
        }
        //Brand Name
        if (mStep == 3) {
            // At step 3 both the brand line and the call button are shown, and the call handler is
            // bound to this dealer. In every other step both are hidden, so a listener left on the
            // button from an earlier bind cannot be tapped.
            viewHolder.tvRootBrands.setVisibility(View.VISIBLE);
            viewHolder.rvCallToDealer.setVisibility(View.VISIBLE);
            viewHolder.tvRootBrands.setText(maintenanceDealer.subBrandsDesc);
            viewHolder.rvCallToDealer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callToDealer(maintenanceDealer);
                }
            });
        } else {
            viewHolder.tvRootBrands.setVisibility(View.GONE);
            viewHolder.rvCallToDealer.setVisibility(View.GONE);
        }
    }

    /**
     * Expand 状态
     */
    private void setMaintenanceExpand(ViewHolder viewHolder, boolean expand, int maintenanceCount) {
        // The expand control appears only for two or more offers, since the collapsed list area
        // already shows the first offer.
        viewHolder.llExpand.setVisibility(maintenanceCount > 1 ? View.VISIBLE : View.GONE);
        viewHolder.tvMaintenanceCount.setVisibility(expand ? View.GONE : View.VISIBLE);
        // The count shows how many offers are hidden while collapsed, one less than the total, so
        // 4 offers shows 3. When expanded, this count and the text before it are hidden, and the
        // trailing label switches to the collapse text with an up arrow.
        viewHolder.tvMaintenanceCount.setText("" + (maintenanceCount - 1));
        viewHolder.tvMaintenanceCountBefore.setVisibility(!expand ? View.VISIBLE : View.GONE);

        if (expand) {
            viewHolder.tvMaintenanceCountAfter.setText("收起");
            viewHolder.ivMaintenanceExpandArrow.setImageResource(R.drawable.car_arrow_up_xml);
        } else {
            viewHolder.tvMaintenanceCountAfter.setText("个优惠");
            viewHolder.ivMaintenanceExpandArrow.setImageResource(R.drawable.car_arrow_down_xml);
        }
    }

    /**
     * servicePhone is "host,extension" or just "host". A null value throws before the dialog
     * opens. Only the host number is dialed.
     */
    private void callToDealer(MaintenanceDealer maintenanceDealer) {

        //获取到主台和分机号码后手动拨号。
        //返回格式为 主台号码,分机号码
        String[] splitPhoneStr = maintenanceDealer.servicePhone.split(",");
        // String.split drops trailing empty parts, so "12345," yields one part and an empty
        // extension; any parts after the second are ignored.
        final String hostNum = splitPhoneStr[0];
        String extensionNum = splitPhoneStr.length > 1 ? splitPhoneStr[1] : "";
        // The single dialog made in the constructor is reused for every call, so its extension and
        // both handlers are set again before each show.
        mCallDialog.withExtensionNum(extensionNum)
                .onCancelClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallDialog.dismiss();
                    }
                })
                .onOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL starts the call directly rather than opening the dialer, and
                        // it needs the CALL_PHONE permission.
                        Intent callToDealer = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hostNum));
                        mContext.startActivity(callToDealer);
                        mCallDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 监听View 事件
     */
    private class OnItemViewClickListener implements View.OnClickListener {

        ViewHolder viewHolder;
        int position;
        /**
         * Local copy of the expanded flag. It is toggled together with expandFlags[position] so
         * the animation and later rebinds agree.
         */
        boolean isExpand;
        int maintenanceCount;
        /**
         * Animates the list area's height between one row and all rows: height = itemHeight +
         * (count - 1) * itemHeight * f, where f runs from 0 to 1 when expanding and from 1 to 0
         * when collapsing. With 3 offers at 60 px, halfway through expanding gives 60 + 2 * 60 *
         * 0.5 = 120 px, and collapsing ends at 60 px.
         */
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams layoutParams = viewHolder.llMaintenanceList.getLayoutParams();
                float interpolatedTimeFinally = isExpand ? interpolatedTime : 1 - interpolatedTime;
                layoutParams.height = (int) (itemHeight + (maintenanceCount - 1) * itemHeight * interpolatedTimeFinally);
                viewHolder.llMaintenanceList.setLayoutParams(layoutParams);
            }
        };

        public OnItemViewClickListener(ViewHolder viewHolder, int position, int maintenanceCount) {
            this.viewHolder = viewHolder;
            this.position = position;
            this.maintenanceCount = maintenanceCount;

            // The starting state comes from the shared flags, so a row rebound while expanded
            // switches to collapsed on its next tap.
            isExpand = expandFlags[position];
            // Each toggle runs for 200 ms on an accelerating curve, and the same Animation object
            // is restarted on every tap.
            animation.setDuration(200);
            animation.setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id, and any other id does nothing. In this adapter
            // the listener is attached to the expand control.
            switch (v.getId()) {
                case R.id.ll_car_maintenance_activity_dealer_detail:
                    toMaintenanceDealerDetailActivity();
                    break;
                case R.id.ll_car_maintenance_expand:
                    setExpendClick();
                    break;
            }
        }

        /**
         * 商户详情
         */
        private void toMaintenanceDealerDetailActivity() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("maintenanceDealer", Parcels.wrap(mMaintenanceDealers.get(position)));
            IntentUtils.IntentRightToLeft((Activity) mContext, MaintenanceBridgeActivity.class, null, bundle);
        }

        /**
         * 展开/收起保养产品列表
         */
        private void setExpendClick() {
            // The new flag is written to expandFlags before the animation starts, so a rebind
            // during or after it restores the new state. The labels switch at once while the
            // height animates.
            isExpand = !isExpand;
            expandFlags[position] = isExpand;
            viewHolder.llMaintenanceList.startAnimation(animation);
            setMaintenanceExpand(viewHolder, isExpand, maintenanceCount);
        }

        /**
         * 获取当前  Maintenance List  最新高度
         */
        public int getCurrentMaintenanceListHeight() {
            // Reads the shared flag rather than isExpand, so the result follows a toggle made by
            // any listener bound to this position.
            return expandFlags[position] ? maintenanceCount * itemHeight : itemHeight;
        }
    }

    /**
     * Caches the row's child views once per inflated row; each one is found by id in the dealer
     * row layout.
     */
    private class ViewHolder {
        ImageView ivDealerImage;
        TextView tvDealerName;
        TextView tvDealerType;
        TextView tvDistance;
        LinearLayout llDealer;
        TextView tvRootBrands;
        LinearLayout rvCallToDealer;
        LinearLayout llMaintenanceList;
        LinearLayout llExpand;
        TextView tvMaintenanceCountBefore;
        TextView tvMaintenanceCount;
        TextView tvMaintenanceCountAfter;
        ImageView ivMaintenanceExpandArrow;

        public ViewHolder(View itemView) {
            ivDealerImage = (ImageView) itemView.findViewById(R.id.iv_car_maintenance_activity_dealer_image);
            tvDealerName = (TextView) itemView.findViewById(R.id.tv_car_maintenance_activity_dealer_name);
            tvDealerType = (TextView) itemView.findViewById(R.id.tv_car_maintenance_activity_dealer_tag);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_car_maintenance_activity_dealer_distance);
            llDealer = (LinearLayout) itemView.findViewById(R.id.ll_car_maintenance_activity_dealer_detail);
            tvRootBrands = (TextView) itemView.findViewById(R.id.tv_car_maintenance_activity_dealer_brand_name);
            rvCallToDealer = (LinearLayout) itemView.findViewById(R.id.rv_car_maintenance_activity_call_to_dealer);
            llMaintenanceList = (LinearLayout) itemView.findViewById(R.id.ll_car_maintenance_maintenance_list);
            llExpand = (LinearLayout) itemView.findViewById(R.id.ll_car_maintenance_expand);
            tvMaintenanceCountBefore = (TextView) itemView.findViewById(R.id.tv_car_maintenance_maintenance_count_before);
            tvMaintenanceCount = (TextView) itemView.findViewById(R.id.tv_car_maintenance_maintenance_count);
            tvMaintenanceCountAfter = (TextView) itemView.findViewById(R.id.tv_car_maintenance_maintenance_count_after);
            ivMaintenanceExpandArrow = (ImageView) itemView.findViewById(R.id.iv_car_maintenance_maintenance_expand_arrow);
        }
    }
}
