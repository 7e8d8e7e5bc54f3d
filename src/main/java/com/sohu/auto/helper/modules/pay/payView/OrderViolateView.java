/*
 * Scrollable list of an order's violations, with a checkbox on each row for choosing which ones to
 * pay. getView stores the order and handler. When the order has a violation list, initView
 * inflates the layout, links the inner scroll view to the activity's parent scroll view and adds
 * one row per violation. The scroll area is sized to the row count times one row's height, which
 * is known only after the first layout pass, so a layout listener fills it in later. Each checkbox
 * toggle updates the violation's isSupportPay value and sends message 1 to the handler.
 */
package com.sohu.auto.helper.modules.pay.payView;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.Violation;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.InnerScrollView;

import java.util.ArrayList;

public class OrderViolateView extends LinearLayout implements OrderModule {
	private Context context;
	private View myView;
	// 滚动区域
	private InnerScrollView innerScrollView;
	// 滚动内容
	private LinearLayout content;

	private Order myOrder;

	/**
	 * Number of rows used for the scroll height; getView sets it to the list size.
	 */
	private int count = 1;

	/**
	 * Measured height of one row in pixels, or -1 until a row has been laid out.
	 */
	private int violateItemHeight = -1;

	private Handler myHandler;

	public OrderViolateView(Context context) {
		super(context);
		this.context = context;
	}

	public OrderViolateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void initView(Context context, AbstractOrderActivity activity) {
		myView = LayoutInflater.from(context).inflate(R.layout.view_order_violate_list, this);
		innerScrollView = (InnerScrollView) myView.findViewById(R.id.inner_scroll_view);
		innerScrollView.parentScrollView = activity.getParentScrollView();
		// This is found on this view because the layout was inflated into it.
		content = (LinearLayout) findViewById(R.id.content);
		addViolateItem(content);
		// On a first build the row height is still -1 here, so this returns at once and the layout
		// listener sets the height later.
		setScrollHeight(innerScrollView);
	}

	@Override
	public View getView(Handler myHandler, AbstractOrderActivity activity) {
		View view = null;
		myOrder = activity.getMyOrder();
		this.myHandler = myHandler;
		// With no order or no list this returns null. An empty list adds no rows and so never
		// measures a row height.
		if (myOrder != null && myOrder.getViolations() != null && myOrder.getViolations().size() >= 0) {
			count = myOrder.getViolations().size();
			initView(context, activity);
			view = myView;
		}
		return view;
	}

	/**
	 * 
	 * @param innerScrollView
	 *            ScrollView
	 */
	private void setScrollHeight(InnerScrollView innerScrollView) {
		// 虚拟高度
		int scrollViewHeight = 0;
		// Nothing is resized until a row height is known.
		if (violateItemHeight < 0) {
			return;
		}
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) innerScrollView.getLayoutParams();
		scrollViewHeight = getScrollViewHeight();
		linearParams.height = scrollViewHeight;
		innerScrollView.setLayoutParams(linearParams);
	}

	private int getScrollViewHeight() {
		// Three rows of 120 px give a 360 px scroll area; zero rows give a height of 0.
		return count * violateItemHeight;
	}

	private View getViolateItem(final Violation violation) {
		final View view = LayoutInflater.from(context).inflate(R.layout.view_order_violate, null);
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView area = (TextView) view.findViewById(R.id.area);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView violateMoney = (TextView) view.findViewById(R.id.violateMoney);
		TextView violateScore = (TextView) view.findViewById(R.id.violateScore);
		final CheckBox checkBtn = (CheckBox) view.findViewById(R.id.arrow);
		addOnClickListener(checkBtn, violation);
		time.setText(violation.getDateTime());
		area.setText(violation.getLocation());
		content.setText(violation.getDescription());
		violateMoney.setText("" + violation.getFines());
		violateScore.setText("" + violation.getPoints());
		setCheckBtnStatus(checkBtn, violation);
		// Every row built before the first layout registers a listener, since the height is still
		// -1 during the loop. Each listener overwrites the height with its own row's height and
		// resizes the scroll area.
		if (-1 == violateItemHeight) {
			ViewTreeObserver vto = view.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The listener removes itself at once, so each one runs only for the first
					// layout.
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					violateItemHeight = view.getHeight();
					int width = view.getWidth();
					setScrollHeight(innerScrollView);

				}
			});
		}

		return view;
	}

	public void addOnClickListener(final CheckBox checkBtn, final Violation violation) {
		checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking accepts only violations whose points are exactly "0"; any other
				// violation gets a toast and is unchecked.
				if (isChecked) {
					// 违章支持代缴的为分数是0
					if (StringUtils.isEmpty(violation.getPoints())
							|| !"0".equals(violation.getPoints())) {
						HandlerToastUI.getHandlerToastUI(context,
								context.getResources().getString(R.string.order_no_support_pay));
						// Unchecking fires this listener again with false. That sets isSupportPay
						// to 2 and sends message 1 before this call returns.
						checkBtn.setChecked(false);
						return;
					}
					// Value 1 marks the violation as chosen and 2 as not chosen. Message 1 lets
					// the handler react to the changed selection.
					violation.setIsSupportPay(1);
				} else {
					violation.setIsSupportPay(2);
				}
				if (myHandler != null) {
					myHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * 设置选框状态
	 * 
	 * @param checkBtn
	 * @param violation
	 */
	private void setCheckBtnStatus(final CheckBox checkBtn, final Violation violation) {
		// Orders not in status 0 hide every box. In status 0, value 1 shows the box checked, 2
		// unchecked and 3 hidden, and any other value leaves the layout's state.
		if (myOrder.getOrderStatus() != 0) {
			checkBtn.setVisibility(CheckBox.INVISIBLE);
		} else {
			switch (violation.getIsSupportPay()) {
			case 1:
				checkBtn.setVisibility(CheckBox.VISIBLE);
				// The listener is already attached, so whenever this changes the box's state it
				// also runs the points check and sends message 1.
				checkBtn.setChecked(true);
				break;
			case 2:
				checkBtn.setVisibility(CheckBox.VISIBLE);
				checkBtn.setChecked(false);
				break;
			case 3:
				checkBtn.setVisibility(CheckBox.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}

	private void addViolateItem(LinearLayout content) {
		// The container is cleared first so a rebuild does not duplicate rows.
		content.removeAllViews();
		ArrayList<Violation> violations = myOrder.getViolations();
		for (int i = 0; i < violations.size(); i++) {
			// A lone violation is forced to 3, which hides its box and replaces any earlier
			// choice.
			if( 1 == violations.size()){
				violations.get(i).setIsSupportPay(3);
			}
			content.addView(getViolateItem(violations.get(i)));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
