/*
 * Home-screen panel that inflates view_car_price into itself and turns taps on its two items into
 * screen launches, logging an analytics event for each. Only the three-argument constructor stores
 * the context and parent activity and builds the views. The two XML constructors leave those
 * fields null and inflate nothing, so onClick would have no activity to start from.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.trunk.InsuranceCompareActivity;
import com.sohu.auto.helper.modules.trunk.UsedCarEstimationMainActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

public class CarPriceLayout extends RelativeLayout implements
		View.OnClickListener {

	public CarPriceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CarPriceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarPriceLayout(Context context, AutoApplication autoApplication,
			ViolationMainActivity parentActivity) {
		super(context);
		this.context = context;
		this.parentActivity = parentActivity;
		initViews();
	}

	/*
	 * 功能： 初始化界面
	 */
	private void initViews() {
		// Inflating with this as the root attaches the layout and returns this, so rootLayout is
		// the panel itself.
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.view_car_price, this);

		carPriceItem = (RelativeLayout) rootLayout
				.findViewById(R.id.layout_car_price_item);
		usedCarItem = (RelativeLayout) rootLayout
				.findViewById(R.id.layout_car_price_item_one);

		// The root gets the listener too, but onClick acts only on the two item ids; any other id
		// falls through the switch and does nothing.
		rootLayout.setOnClickListener(this);
		carPriceItem.setOnClickListener(this);
		usedCarItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View relativeLayoutView) {
		Bundle bundle;
		switch (relativeLayoutView.getId()) {
		case R.id.layout_car_price_item:// 汽车报价
			bundle = new Bundle();
			bundle.putString("title", "汽车报价大全");
			// The title and url are handed to InsuranceCompareActivity in the bundle.
			bundle.putString("url", "http://db.m.carportal.example/");
			MobclickAgent.onEvent(context, "wzcx_home_car_price",
					"wzcx_home_car_price");
			IntentUtils.startActivity(parentActivity,
					InsuranceCompareActivity.class, null, bundle);
			break;
		case R.id.layout_car_price_item_one:// 二手车估价
			// The event id and label are the same string, and this item starts its screen with no
			// bundle.
			MobclickAgent.onEvent(context, "wzcx_home_usedcar",
					"wzcx_home_usedcar");
			IntentUtils.startActivity(parentActivity,
					UsedCarEstimationMainActivity.class, null, null);
			break;
		}
	}
	/***************************** 变量 *******************************/

	/* 功能： UI变量 */
	private RelativeLayout rootLayout;
	private RelativeLayout carPriceItem;
	private RelativeLayout usedCarItem;

	/* 功能： 系统变量 */
	private Context context;
	private ViolationMainActivity parentActivity;

}
