/*
 * Shows order progress as five step labels joined by eight bars, coloured according to status.
 * setStatus stores a value from 1 to 5, and updateView repaints through the matching state method.
 * Status N colours labels 1 to N with the filled background and white text, and bars 2 to 2N+1 (at
 * most bar 9) with the reached colour. All remaining labels and bars get the empty style. For
 * example, status 3 fills labels 1 to 3 and bars 2 to 7, while labels 4 and 5 and bars 8 and 9
 * stay empty. The view starts at status 1 unless setStatus is called.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 付款，交易，我的付款，我的交易，界面上订单的状态
 * 
 */
public class MyPayStatusView extends LinearLayout {

	/**
	 * Step numbers used by updateView. A value N marks the first N steps as reached, and any value
	 * outside 1 to 5 is ignored by updateView.
	 */
	public static final int STATUS_WRITE = 1;
	public static final int STATUS_PAY = 2;
	public static final int STATUS_DEAL = 3;
	public static final int STATUS_OK = 4;
	public static final int STATUS_EVALUATE = 5;

	/**
	 * Bars between labels, numbered by position. In every state, the two bars after a reached
	 * label take that label's reached colour.
	 */
	private LinearLayout line2;
	private LinearLayout line3;
	private LinearLayout line4;
	private LinearLayout line5;
	private LinearLayout line6;
	private LinearLayout line7;
	private LinearLayout line8;
	private LinearLayout line9;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;

	// 状态，默认为1—填写中
	private int status = STATUS_WRITE;

	public MyPayStatusView(Context context) {
		super(context);

		init(context);
	}

	public MyPayStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		// The two-argument inflate with a non-null root attaches the layout to this view and
		// returns this view, so the lookups below search its children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_my_pay_status, this);

		line2 = (LinearLayout) view.findViewById(R.id.layout_2);
		line3 = (LinearLayout) view.findViewById(R.id.layout_3);
		line4 = (LinearLayout) view.findViewById(R.id.layout_4);
		line5 = (LinearLayout) view.findViewById(R.id.layout_5);
		line6 = (LinearLayout) view.findViewById(R.id.layout_6);
		line7 = (LinearLayout) view.findViewById(R.id.layout_7);
		line8 = (LinearLayout) view.findViewById(R.id.layout_8);
		line9 = (LinearLayout) view.findViewById(R.id.layout_9);
		tv1 = (TextView) view.findViewById(R.id.text_1);
		tv2 = (TextView) view.findViewById(R.id.text_2);
		tv3 = (TextView) view.findViewById(R.id.text_3);
		tv4 = (TextView) view.findViewById(R.id.text_4);
		tv5 = (TextView) view.findViewById(R.id.text_5);

		// The layout editor preview skips the colouring and shows the XML defaults. At runtime,
		// the initial status 1 is applied.
		if (!isInEditMode()) {
			updateView();
		}
	}

	/**
	 * A status outside 1 to 5 matches no case, so the previous colouring stays on screen.
	 */
	private void updateView() {
		switch (status) {
		case STATUS_WRITE:
			statusWrite();
			break;
		case STATUS_PAY:
			statusPay();
			break;
		case STATUS_DEAL:
			statusDeal();
			break;
		case STATUS_OK:
			statusOk();
			break;
		case STATUS_EVALUATE:
			statusEvaluate();
			break;

		default:
			break;
		}
	}

	/**
	 * Each state method sets all thirteen views, not only the ones that differ. This means moving
	 * back to a lower status, for example from 4 to 1, also resets the later steps to empty. Here
	 * only label 1 and bars 2 and 3 are reached.
	 */
	private void statusWrite() {
		tv1.setBackgroundResource(R.drawable.bg_pay_status);
		tv1.setTextColor(getResources().getColor(R.color.W));
		line2.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line3.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv2.setBackgroundResource(R.drawable.pay_status_null);
		tv2.setTextColor(getResources().getColor(R.color.light_blue_new));
		line4.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));
		line5.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));

		tv3.setBackgroundResource(R.drawable.pay_status_null);
		tv3.setTextColor(getResources().getColor(R.color.light_blue_new));
		line6.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));
		line7.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));

		tv4.setBackgroundResource(R.drawable.pay_status_null);
		tv4.setTextColor(getResources().getColor(R.color.light_blue_new));
		line8.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));
		line9.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));

		tv5.setBackgroundResource(R.drawable.pay_status_null);
		tv5.setTextColor(getResources().getColor(R.color.light_blue_new));
	}

	/**
	 * Labels 1 and 2 and bars 2 to 5 are reached; labels 3 to 5 and bars 6 to 9 are empty.
	 */
	private void statusPay() {
		tv1.setBackgroundResource(R.drawable.bg_pay_status);
		tv1.setTextColor(getResources().getColor(R.color.W));
		line2.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line3.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv2.setBackgroundResource(R.drawable.bg_pay_status);
		tv2.setTextColor(getResources().getColor(R.color.W));
		line4.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line5.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv3.setBackgroundResource(R.drawable.pay_status_null);
		tv3.setTextColor(getResources().getColor(R.color.light_blue_new));
		line6.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));
		line7.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));

		tv4.setBackgroundResource(R.drawable.pay_status_null);
		tv4.setTextColor(getResources().getColor(R.color.light_blue_new));
		line8.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));
		line9.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));

		tv5.setBackgroundResource(R.drawable.pay_status_null);
		tv5.setTextColor(getResources().getColor(R.color.light_blue_new));
	}

	/**
	 * Labels 1 to 3 and bars 2 to 7 are reached; labels 4 and 5 and bars 8 and 9 are empty.
	 */
	private void statusDeal() {
		tv1.setBackgroundResource(R.drawable.bg_pay_status);
		tv1.setTextColor(getResources().getColor(R.color.W));
		line2.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line3.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv2.setBackgroundResource(R.drawable.bg_pay_status);
		tv2.setTextColor(getResources().getColor(R.color.W));
		line4.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line5.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv3.setBackgroundResource(R.drawable.bg_pay_status);
		tv3.setTextColor(getResources().getColor(R.color.W));
		line6.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line7.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv4.setBackgroundResource(R.drawable.pay_status_null);
		tv4.setTextColor(getResources().getColor(R.color.light_blue_new));
		line8.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));
		line9.setBackgroundColor(getResources().getColor(R.color.c_e6ecf3));

		tv5.setBackgroundResource(R.drawable.pay_status_null);
		tv5.setTextColor(getResources().getColor(R.color.light_blue_new));
	}

	/**
	 * Labels 1 to 4 and all eight bars are reached, and only label 5 is empty.
	 */
	private void statusOk() {
		tv1.setBackgroundResource(R.drawable.bg_pay_status);
		tv1.setTextColor(getResources().getColor(R.color.W));
		line2.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line3.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv2.setBackgroundResource(R.drawable.bg_pay_status);
		tv2.setTextColor(getResources().getColor(R.color.W));
		line4.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line5.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv3.setBackgroundResource(R.drawable.bg_pay_status);
		tv3.setTextColor(getResources().getColor(R.color.W));
		line6.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line7.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv4.setBackgroundResource(R.drawable.bg_pay_status);
		tv4.setTextColor(getResources().getColor(R.color.W));
		line8.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line9.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv5.setBackgroundResource(R.drawable.pay_status_null);
		tv5.setTextColor(getResources().getColor(R.color.light_blue_new));
	}

	/**
	 * The final step: all five labels and all eight bars are reached.
	 */
	private void statusEvaluate() {
		tv1.setBackgroundResource(R.drawable.bg_pay_status);
		tv1.setTextColor(getResources().getColor(R.color.W));
		line2.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line3.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv2.setBackgroundResource(R.drawable.bg_pay_status);
		tv2.setTextColor(getResources().getColor(R.color.W));
		line4.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line5.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv3.setBackgroundResource(R.drawable.bg_pay_status);
		tv3.setTextColor(getResources().getColor(R.color.W));
		line6.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line7.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv4.setBackgroundResource(R.drawable.bg_pay_status);
		tv4.setTextColor(getResources().getColor(R.color.W));
		line8.setBackgroundColor(getResources().getColor(R.color.c_74cb43));
		line9.setBackgroundColor(getResources().getColor(R.color.c_74cb43));

		tv5.setBackgroundResource(R.drawable.bg_pay_status);
		tv5.setTextColor(getResources().getColor(R.color.W));
	}

	/**
	 * Returns whatever value was last stored, even one outside 1 to 5 that updateView ignored.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Repaints at once, without the isInEditMode check that init uses.
	 */
	public void setStatus(int status) {
		this.status = status;
		updateView();
	}
}
