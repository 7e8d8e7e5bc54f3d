/*
 * A list adapter for promotion entries, using the holder pattern so rows can be recycled. getView
 * inflates view_discount_item once per new row and keeps its views in a HolderView stored in the
 * row's tag. It then binds the title, the provider, a badge styled by promotion type, the order
 * count and the remaining quota. Tapping a row reads its entity back from the tag, builds a
 * details URL from the entity id and opens MyJsBridgeActivity with that URL and a title.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.violation_third.PromotionsResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.MyJsBridgeActivity;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
	private BaseActivity baseActivity;
	private ArrayList<PromotionsResponse.PromotionEntity> promotionEntities;

	public MyListAdapter(BaseActivity baseActivity,
			ArrayList<PromotionsResponse.PromotionEntity> promotionEntities) {
		this.baseActivity = baseActivity;
		// The list reference is kept as given, so getCount and getView read whatever the list
		// holds at call time.
		this.promotionEntities = promotionEntities;
	}

	public int getCount() {
		return this.promotionEntities.size();
	}

	public Object getItem(int position) {
		return this.promotionEntities.get(position);
	}

	/**
	 * A row's position doubles as its id, so ids are stable only while the list order is
	 * unchanged.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A new row is built only when there is nothing to recycle. Otherwise the holder saved in
		// the recycled row's tag saves repeating the findViewById lookups.
		if (convertView == null) {
            holderView = new HolderView();
			convertView = LayoutInflater.from(this.baseActivity).inflate(R.layout.view_discount_item, null);
            holderView.titleTv = ((TextView) convertView.findViewById(R.id.titleTv));
            holderView.promoTypeTv = ((TextView) convertView.findViewById(R.id.promoTypeTv));
            holderView.providerNameTv = ((TextView) convertView.findViewById(R.id.providerNameTv));
            holderView.ordersCountTv = ((TextView) convertView.findViewById(R.id.ordersCountTv));
            holderView.ordersQuotaTv = ((TextView) convertView.findViewById(R.id.ordersQuotaTv));
            holderView.outLl = ((LinearLayout) convertView.findViewById(R.id.outLl));
			convertView.setTag(holderView);
		}else {
            holderView = (HolderView) convertView.getTag();
        }
			PromotionsResponse.PromotionEntity promotionEntity = promotionEntities.get(position);
            holderView.titleTv.setText(promotionEntity.getTitle());
            holderView.providerNameTv.setText(promotionEntity.getProvider_name());
			// Types 1, 2 and 3 each set their own background, label and text colour. Any other
			// value sets nothing, so the badge keeps what the inflated or recycled row already
			// had.
			switch (promotionEntity.getPromo_type()){
                case 1:
                    holderView.promoTypeTv.setBackgroundResource(R.drawable.shape_r11_bg);
                    holderView.promoTypeTv.setText(R.string.promo_type_1);
                    holderView.promoTypeTv.setTextColor(baseActivity.getResources().getColor(R.color.R1));
                    break;
                case 2:
                    holderView.promoTypeTv.setBackgroundResource(R.drawable.shape_y1_bg);
                    holderView.promoTypeTv.setText(R.string.promo_type_2);
                    holderView.promoTypeTv.setTextColor(baseActivity.getResources().getColor(R.color.Y1));
                    break;
                case 3:
                    holderView.promoTypeTv.setBackgroundResource(R.drawable.shape_b1_bg);
                    holderView.promoTypeTv.setText(R.string.promo_type_3);
                    holderView.promoTypeTv.setTextColor(baseActivity.getResources().getColor(R.color.B1));
                    break;
            }
            // The order count is formatted with the orders_count string resource before it is
            // shown.
            String ordersCount = String.format(baseActivity.getString(R.string.orders_count), promotionEntity.getOrders_count());
            holderView.ordersCountTv.setText(ordersCount);
            // The remaining quota is the quota minus the orders taken. For example, a quota of 50
            // with 12 orders shows 38.
            String ordersQuota = String.format(baseActivity.getString(R.string.orders_quota), promotionEntity.getOrders_quota() -promotionEntity.getOrders_count());
            holderView.ordersQuotaTv.setText(ordersQuota);

            // The entity is stored on the row's outer layout so that the click handler reads the
            // entity bound at click time.
            holderView.outLl.setTag(promotionEntity);
            holderView.outLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromotionsResponse.PromotionEntity promotionEntity1 = (PromotionsResponse.PromotionEntity) v.getTag();
                    // The id is turned into text and substituted into the PROMOTIONSDTIAL format
                    // string to build the details page address.
                    String url = String.format(ProtocolDef.PROMOTIONSDTIAL, promotionEntity1.getId() + "");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", baseActivity.getResString(R.string.discount_details));
                    IntentUtils.IntentRightToLeft(baseActivity, MyJsBridgeActivity.class, null, bundle);
                }
            });

		return convertView;
	}

	/**
	 * This returns false whatever the count, so the list never treats this adapter as empty, even
	 * with zero entries.
	 */
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Holds the views of one row so they can be reused when the row is recycled.
	 */
	private class HolderView {
		public TextView titleTv;
		public TextView providerNameTv;
		public TextView promoTypeTv;
        public LinearLayout outLl;
        public TextView ordersCountTv;
        public TextView ordersQuotaTv;
	}
}
