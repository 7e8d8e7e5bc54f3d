/*
 * Backs a ListView of promotions, with each row showing the title, a type tag, the remaining
 * quota, the provider and the order count. Tapping a row opens PromotionActivity on a detail URL
 * built from the promotion's id. The list starts empty; setPromotions replaces it and addAll
 * appends to it, and both redraw. getView reuses rows through a ViewHolder stored as the view's
 * tag.
 */
package com.sohu.auto.helpernew.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.PromotionActivity;
import com.sohu.auto.helpernew.entity.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠方案列表适配器
 */
public class PromotionAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	/**
	 * After setPromotions this is the caller's own list object, so a later addAll appends into
	 * that list and needs it to be modifiable.
	 */
	private List<Promotion> mPromotions;
	private LayoutInflater mInflater;

	public PromotionAdapter(Context context) {
		mContext = context;
		mPromotions = new ArrayList<>();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新优惠列表数据
	 *
	 * @param promotions 数据
	 */
	public void setPromotions(List<Promotion> promotions) {
		mPromotions = promotions;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<Promotion> getPromotions() {
		return mPromotions;
	}

	public void addAll(List<Promotion> promotions) {
		mPromotions.addAll(promotions);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPromotions.size();
	}

	@Override
	public Promotion getItem(int position) {
		return mPromotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the layout params declared on the row's root are
			// not applied.
			convertView = mInflater.inflate(R.layout.item_list_promotion, null);
			viewHolder = new ViewHolder(convertView);
			// The holder is kept as the tag so that a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		dataToView(position, viewHolder);
		return convertView;
	}

	private void dataToView(int position, ViewHolder viewHolder) {
		final Promotion promotion = mPromotions.get(position);
		viewHolder.tvTitle.setText(promotion.title);
		// Types 1, 2 and 3 set the free, discount and voucher tags. Other values skip setType and
		// clear the text and background of tvType.
		switch (promotion.promoType) {
			case 1:
				setType(viewHolder, R.string.violation_fragment_promotion_tag_free, R.color.R1,
						R.drawable.shp_border_r1_corner_2dp);
				break;
			case 2:
				setType(viewHolder, R.string.violation_fragment_promotion_tag_discount, R.color.Y1,
						R.drawable.shp_border_y1_corner_2dp);
				break;
			case 3:
				setType(viewHolder, R.string.violation_fragment_promotion_tag_voucher, R.color.B1,
						R.drawable.shp_border_b1_corner_2dp);
				break;
			default:
				viewHolder.tvType.setText("");
				viewHolder.tvType.setBackgroundResource(0);
				break;
		}
		// For example, a quota of 5 shows "剩余5个".
		viewHolder.tvOrdersQuota.setText("剩余" + promotion.ordersQuota + "个");
		viewHolder.tvProvider.setText(promotion.providerName);
		// Appending "" makes the count a string, so setText(CharSequence) is called rather than
		// setText(int), which would look the number up as a resource id.
		viewHolder.tvOrdersCount.setText(promotion.ordersCount + "");
		viewHolder.llPromotions.setOnClickListener(v -> toPromotionActivity(promotion, position));
	}

	private void toPromotionActivity(Promotion promotion, int pos) {
		// The id is turned into a string to fill the format placeholder; for example, an id of 42
		// fills it with "42".
		String url = String.format(ProtocolDef.PROMOTIONSDTIAL, promotion.id + "");
		Bundle bundle = new Bundle();
		bundle.putString("title", "优惠详情");
		bundle.putString("url", url);
		// mContext must be an Activity for this cast to work, so the constructor needs an
		// Activity. The page title is always "优惠详情".
		IntentUtils.IntentRightToLeft((Activity) mContext, PromotionActivity.class, null, bundle);
	}

	/**
	 * color is a color resource resolved through ContextCompat, and selector is a drawable
	 * resource used as the tag's background.
	 */
	private void setType(ViewHolder viewHolder, int string, int color, int selector) {
		viewHolder.tvType.setText(mContext.getString(string));
		viewHolder.tvType.setTextColor(ContextCompat.getColor(mContext, color));
		viewHolder.tvType.setBackgroundResource(selector);
	}

	private class ViewHolder {
		LinearLayout llPromotions;
		TextView tvTitle;
		TextView tvType;
		TextView tvOrdersQuota;
		TextView tvProvider;
		TextView tvOrdersCount;

		public ViewHolder(View v) {
			llPromotions = (LinearLayout) v.findViewById(R.id.ll_promotions);
			tvTitle = (TextView) v.findViewById(R.id.tv_promotion_title);
			tvType = (TextView) v.findViewById(R.id.tv_promotion_type);
			tvOrdersQuota = (TextView) v.findViewById(R.id.tv_orders_quota);
			tvProvider = (TextView) v.findViewById(R.id.tv_provide_name);
			tvOrdersCount = (TextView) v.findViewById(R.id.tv_orders_count);
		}
	}
}
