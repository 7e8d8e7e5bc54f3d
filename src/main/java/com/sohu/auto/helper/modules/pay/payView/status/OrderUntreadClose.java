/*
 * Builds the status panel for an order in this closed state: it inflates the shared complete
 * layout, sets a fixed title, and shows the order's refund message with part of it coloured. It
 * offers no action buttons, since every button text and listener getter here returns null.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.StringUtils;

/**
 * @Title:OrderUntreadClose.java
 * @Description: 未处理关闭
 */

public class OrderUntreadClose extends AbstractOrderStatusView {
	
	private TextView titletv;
	private TextView tipTv;
	private Context context;
	
	public OrderUntreadClose(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getConten() {
		// Inflated with a null parent, so the returned view is not attached anywhere and the
		// caller must add it to its own container.
		View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_complete, null);
		titletv = (TextView) view.findViewById(R.id.title_tv);
		tipTv = (TextView) view.findViewById(R.id.tip_tv);
		titletv.setText(context.getResources().getString(R.string.order_urtread_close));
		setTipTv(tipTv);
		return view;
	}
	
	private void setTipTv(TextView tv){
		// The order is read through the base class's orderInfoActivity; when StringUtils reports
		// the message empty, the tip view keeps whatever text the layout gives it.
		String str = orderInfoActivity.getMyOrder().getRefundMessage();
		if(!StringUtils.isEmpty(str)){
			SpannableStringBuilder builder = new SpannableStringBuilder(str);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					context.getResources().getColor(R.color.c_f95a69));
			// Example: if the first 元 sits at index 9, the end bound is 10 and characters 4 to 9
			// are coloured. Without a 元 at index 4 or later the message is shown uncoloured.
			int end = str.indexOf("元")+1;
			if(end > 4){
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
				// either edge of the range.
				builder.setSpan(redSpan, 4, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(builder);	
		}
	}

	@Override
	public View.OnClickListener getLeftOnClickListener() {
		return null;
	}

	@Override
	public View.OnClickListener getRightOnClickListener() {
		return null;
	}

	@Override
	public String getLeftString() {
		return null;
	}

	@Override
	public String getRightString() {
		return null;
	}

}
