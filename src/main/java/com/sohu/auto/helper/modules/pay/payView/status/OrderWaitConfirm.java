/*
 * Shows the panel for an order awaiting the user's confirmation: a countdown on the remaining-time
 * view and a single right-hand confirm button. Pressing that button opens a dialog, and choosing
 * OK sends an asynchronous confirm-completed request for the order. On a zero status the order
 * takes the returned status and the activity is asked to redraw. getConten must run before
 * confirm, because it is what fills myOrder.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.protocol.pay.OrderConfirmCompletedRequest;
import com.sohu.auto.helper.protocol.pay.OrderConfirmCompletedResponse;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.widget.SimpleDialog;

/**
 * @Title:OrderWaitConfirm.java
 * @Description: 待确认
 */

public class OrderWaitConfirm extends AbstractOrderStatusView {
	
	private TextView remainingTimeTv;
	private Context context;
	/**
	 * Set only in getConten; until then confirm does nothing.
	 */
	private Order myOrder;
	public OrderWaitConfirm(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getConten() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_wait_confim, null);
		remainingTimeTv = (TextView) view.findViewById(R.id.remaining_time_tv);
		// Cached so that the confirm callback later updates this same order object rather than a
		// fresh lookup.
		myOrder = getMyOrder();
		startCountDownTime(remainingTimeTv,myOrder);
		return view;
	}

	@Override
	public View.OnClickListener getLeftOnClickListener() {
		return null;
	}

	@Override
	public View.OnClickListener getRightOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog();
			}
		};
	}
	
	@Override
	public String getLeftString() {
		return null;
	}

	@Override
	public String getRightString() {
		return context.getResources().getString(R.string.confirm_complete);
	}
	
	/**
	 * 显示提示框
	 */
	private void showAlertDialog(){
		SimpleDialog.getCustomAlertDialog(context, R.style.CustomDialog)
			.setTitle("提示")
			.setMessage(context.getResources().getString(R.string.order_confirm_tip))
			.setOkButton(context.getResources().getString(R.string.Ensure), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm();
				}
			})
			.setCancelButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			})
			.show();
	}

	/**
	 * 确认完成
	 */
	private void confirm(){
		if(myOrder != null){
			ClientSession.getInstance().asynGetResponse(new OrderConfirmCompletedRequest(myOrder.getOrderId()), new IResponseListener() {
				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					if(response != null){
						OrderConfirmCompletedResponse occr = (OrderConfirmCompletedResponse) response;
						// Only status 0 counts as success; any other status ends in the same toast
						// as a null response and leaves the order untouched.
						if(occr.getStatus() == 0){
							myOrder.setOrderStatus(occr.getOrderStatus());
							// updataView is called only after the new status is stored on the
							// order, so the redraw sees the changed status.
							orderInfoActivity.updataView();
						}else{
							HandlerToastUI.getHandlerToastUI(context, "请求异常，请稍后再试");
						}
					}else{
						HandlerToastUI.getHandlerToastUI(context, "请求异常，请稍后再试");
					}
				}
			});
		}
	}
	
}
