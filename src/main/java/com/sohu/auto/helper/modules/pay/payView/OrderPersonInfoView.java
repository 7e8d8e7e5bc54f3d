/*
 * Contact block of an order page showing the order's name and mobile number. getView takes the
 * Order from the activity, and initView inflates the layout, then sets up the clickable row, the
 * name and the phone. Each of those reads myOrder, so getView must run first. Only an order in
 * status 0 lets the row open EditerUserInfoActivity.
 */
package com.sohu.auto.helper.modules.pay.payView;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;
import com.sohu.auto.helper.modules.pay.EditerUserInfoActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.utils.StringUtils;

public class OrderPersonInfoView extends LinearLayout implements OrderModule {
	private Context context;
	private View myView;
	private Order myOrder;
	// 用户名
	private TextView name;
	// 用户电话
	private TextView phone;
	// 可点击区域
	private LinearLayout clickLL;
	// 箭头
	private ImageView arrowImg;

	public OrderPersonInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OrderPersonInfoView(Context context) {
		super(context);
		this.context = context;
	}

	public void initView(Context context) {
		myView = LayoutInflater.from(context).inflate(R.layout.view_order_person_info, this);
		name = (TextView) myView.findViewById(R.id.name);
		phone = (TextView) myView.findViewById(R.id.phone);
		clickLL = (LinearLayout) myView.findViewById(R.id.order_editer_user_info);
		arrowImg = (ImageView) myView.findViewById(R.id.arrow_img);
		// This must run after clickLL is found, because setArrowImg sets or clears the click
		// listener on that row.
		setArrowImg(arrowImg);
		setName();
		setPhone();
	}

	private void setName() {
		String nameStr = myOrder.getName();
		// An empty name returns early, so the layout's own text and color stay.
		if (StringUtils.isEmpty(nameStr)) {
			return;
		} else {
			// Gender 2 fills the order_info_mrs template; any other value fills order_info_mr.
			if (2 == myOrder.getGender()) {
				nameStr = String.format(context.getResources().getString(R.string.order_info_mrs), nameStr);
			} else {
				nameStr = String.format(context.getResources().getString(R.string.order_info_mr), nameStr);
			}
			name.setText(nameStr);
			// The darker color is set only when a real value is shown.
			name.setTextColor(getResources().getColor(R.color.c_333333));
		}
	}

	private void setPhone() {
		String phoneStr = myOrder.getMobile();
		if (StringUtils.isEmpty(phoneStr)) {
			return;
		} else {
			phone.setText(phoneStr);
			phone.setTextColor(getResources().getColor(R.color.c_333333));
		}
	}

	private void setArrowImg(ImageView arrowImg) {
		// Status 0 shows the arrow and makes the row clickable. Any other status hides the arrow
		// with INVISIBLE, which keeps its space, and removes the listener.
		if (myOrder.getOrderStatus() == 0) {
			arrowImg.setVisibility(ImageView.VISIBLE);
			clickLL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startEditerUserInfoActivity();
				}
			});
		} else {
			arrowImg.setVisibility(ImageView.INVISIBLE);
			clickLL.setOnClickListener(null);
		}
	}

	private void startEditerUserInfoActivity() {
		Intent intent = new Intent();
		intent.setClass(context, EditerUserInfoActivity.class);
		// The activity is started from the constructor's context, with no extra flags or data.
		context.startActivity(intent);
	}

	@Override
	public View getView(Handler myHandler, AbstractOrderActivity activity) {
		myOrder = activity.getMyOrder();
		initView(context);
		return myView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
