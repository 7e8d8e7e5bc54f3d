/*
 * Android screen that shows the order held by OrderManager and lets the user pay it by picking a
 * payment method from a server-supplied list. onCreate shows a loading state and requests the
 * method list; the network callbacks post messages to myHandler so the list, or an error text, is
 * shown on the main thread. Tapping a method submits a payment request whose id and type depend on
 * the order status, then message 2 hands the returned Alipay data to AsyncAlipay. payResultHandler
 * turns the payment outcome into a success screen, a cancel toast or a failure screen.
 */
package com.sohu.auto.helper.modules.pay;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.agentToPay.PayType;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.patType.AsyncAlipay;
import com.sohu.auto.helper.protocol.pay.OrderPayListRequest;
import com.sohu.auto.helper.protocol.pay.OrderPayListResponse;
import com.sohu.auto.helper.protocol.pay.PayMentSubmitRequest;
import com.sohu.auto.helper.protocol.pay.PayMentSubmitResponse;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.MyPayStatusView;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity {
	/**
	 * Set once in onCreate; its order status decides which id is paid, the payment type and which
	 * header rows are visible.
	 */
	private Order myOrder;
	private ListView payListView;
	private MyPayStatusView payStatus;
	private TextView orderIdTv;
	private TextView orderTimeTv;
	private TextView totalPriceTv;
	private LinearLayout orderPayOverdueLl;
	private TextView orderPayOverdueTv;
	private LinearLayout orderPayTheServiceFeeLl;
	private TextView orderPayTheServiceFeeTv;
	private LinearLayout orderViolationFinesLl;
	private TextView orderViolationFinesTv;
	/**
	 * Written with currentPayType on the network callback, before message 2 is posted, and read on
	 * the main thread when that message runs callPayType.
	 */
	private JSONObject aliPayInfo;
	private String currentPayType = "";

	private RelativeLayout orderPayLoadingRl;
	private ProgressBar orderPayLoadingIv;
	private TextView orderPayLoadingTv;

	/**
	 * Moves network results onto the UI thread: 0 shows the list, 1 shows the error text, 2 starts
	 * the chosen payment.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getInfoSuccessed();
				break;
			case 1:
				getInfoErr();
				break;
			case 2:
				if (currentPayType != null) {
					callPayType(currentPayType);
				}
				break;
			}
		}
	};

	/**
	 * Receives the outcome posted by AsyncAlipay: 1 is success, 2 is a user cancel (toast only), 3
	 * is a failure whose trade status string is in msg.obj.
	 */
	private Handler payResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				startPaySuccessed();
				break;
			case 2:
				HandlerToastUI.getHandlerToastUI(OrderPayActivity.this, getResString(R.string.user_cancle_operate));
				break;
			case 3:
				// msg.obj must be a String here, or the cast throws.
				String tradeStatus = (String) msg.obj;
				startPayFailed(tradeStatus);
				break;
			default:
				break;
			}
		};
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			MobclickAgent.onEvent(mContext, "DJ_order_payment", "button");
			ArrayList<PayType> list = autoApplication.getPayTpyeList();
			// Reads the same application-wide list the adapter was built from, so list indexes
			// match adapter rows.
			if (list == null || list.size() == 0) {
				return;
			}
			// position 0 is the header row, the row after the last pay type is the footer
			if (position == 0 || (position - 1) == list.size()) {
				return;
			}
			// The header shifts rows by one: with three methods, position 1 picks index 0,
			// position 3 picks index 2, and position 4 is the footer.
			PayType pt = list.get(position - 1);
			getPayInfo(pt.getMethodCode(), pt.getMethodId(), getPaymentId(), getPaymentType());
		};
	};

	/**
	 * Acts only when submit data is present and the code is "alipay_mobile"; any other method code
	 * does nothing.
	 */
	private void callPayType(String payTpyeCode) {
		if (aliPayInfo != null) {
			Log.e("OrderPayActivity", "callPayType " + aliPayInfo.toString());
			if ("alipay_mobile".equals(payTpyeCode)) {
				new AsyncAlipay(aliPayInfo, this, payResultHandler).execute();
			}
		}
	}

	private void getPayInfo(final String payTpyeCode, int methodId, int paymentId, int paymentType) {
		// Only a response listener is passed, so a request that fails without a response shows
		// nothing to the user.
		ClientSession.getInstance().asynGetResponse(new PayMentSubmitRequest(paymentId, paymentType, methodId),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
							ControlRunnable currentThread) {
						// A null response ends quietly, leaving the screen as it was.
						if (response == null) {
							return;
						}
						PayMentSubmitResponse pmsr = (PayMentSubmitResponse) response;
						if (pmsr.getStatus() == 0) {
							// Both fields are set before the message is sent, so the handler sees
							// the new pay code and Alipay data.
							currentPayType = payTpyeCode;
							aliPayInfo = pmsr.getAliPayInfo();
							myHandler.sendEmptyMessage(2);
						} else {
							HandlerToastUI.getHandlerToastUI(OrderPayActivity.this, pmsr.getErrMsg());
						}

					}
				});
	}

	/**
	 * Status 1 pays the bill itself, any other status pays the late fee; for example status 3
	 * returns getLateFeeId().
	 */
	private int getPaymentId() {
		return (1 == myOrder.getOrderStatus()) ? myOrder.getBillId() : myOrder
				.getLateFeeId();
	}

	/**
	 * Pairs with getPaymentId: type 1 goes with the bill id, type 2 with the late fee id.
	 */
	private int getPaymentType() {
		return (1 != myOrder.getOrderStatus()) ? 2
				: 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("OrderPayActivity", "onCreate");

		// The order must already be stored in OrderManager before this screen opens; the layout is
		// set before any findViewById or getInfo call that touches views.
		myOrder = OrderManager.getInstance().getOrder();
		setContentView(R.layout.activity_order_pay);
		payListView = (ListView) findViewById(R.id.order_pay_type);
		payListView.setOnItemClickListener(onItemClickListener);
		orderPayLoadingRl = (RelativeLayout) findViewById(R.id.order_pay_loading_rl);
		orderPayLoadingIv = (ProgressBar) findViewById(R.id.order_pay_loading_iv);
		orderPayLoadingTv = (TextView) findViewById(R.id.order_pay_loading_tv);
		setTitleNavBar();
		getInfo();
	}

	/**
	 * 设置title导航条
	 */
	protected void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
		titleNavBarView.setMessage(getResString(R.string.order_pay_title));
		titleNavBarView.setCancelButton(null, -1, null);
		titleNavBarView.setOkButton(getResString(R.string.order_pay_late), -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishThis();
			}
		});
	}

	/**
	 * Closes this screen with a slide animation and opens OrderInfoActivity; used by both the
	 * title button and back.
	 */
	private void finishThis() {
		IntentUtils.finishLeftToRight(OrderPayActivity.this, -1, null);
		IntentUtils.IntentRightToLeft(this, OrderInfoActivity.class, null, null);
	}

	private void getInfo() {
		// The list stays hidden and the spinner and text show until a message from the callbacks
		// switches the state.
		payListView.setVisibility(View.GONE);
		orderPayLoadingIv.setVisibility(View.VISIBLE);
		orderPayLoadingRl.setVisibility(View.VISIBLE);
		orderPayLoadingTv.setVisibility(View.VISIBLE);
		orderPayLoadingTv.setText(getString(R.string.order_pay_loading));

		ClientSession.getInstance().asynGetResponse(new OrderPayListRequest(), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				OrderPayListResponse oplr = (OrderPayListResponse) response;
				// The list is stored before the status check, so it is replaced even when the
				// status is non-zero.
				autoApplication.setPayTypeList(oplr.getMyList());
				if (oplr.getStatus() == 0) {
					myHandler.sendEmptyMessage(0);
				} else {
					myHandler.sendEmptyMessage(1);
				}
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				// A null error response posts nothing, so the loading state stays on screen.
				if (errorResponse != null) {
					myHandler.sendEmptyMessage(1);
				}
			}
		}, null);
	}

	private void getInfoSuccessed() {
		payListView.setVisibility(View.VISIBLE);
		orderPayLoadingRl.setVisibility(View.GONE);
		// The header takes position 0, which the click listener's index math depends on; each call
		// adds one more header and footer.
		payListView.addHeaderView(getHeader());
		payListView.addFooterView(getFooter());
		if(autoApplication.getPayTpyeList()!=null){
			payListView.setAdapter(new MyListAdapter(autoApplication.getPayTpyeList()));
		}else{
			// A null list falls back to the error state, with the header and footer already added.
			getInfoErr();
		}
	}

	private void getInfoErr() {
		payListView.setVisibility(View.GONE);
		orderPayLoadingIv.setVisibility(View.GONE);
		orderPayLoadingRl.setVisibility(View.VISIBLE);
		orderPayLoadingTv.setVisibility(View.VISIBLE);
		orderPayLoadingTv.setText(getString(R.string.order_pay_loading_err));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private View getFooter() {
		return LayoutInflater.from(OrderPayActivity.this).inflate(R.layout.footer_order_pay, null);
	}

	/**
	 * Loads a method logo through the application image cache under the "Maps" key; a placeholder
	 * result is shown as the app icon, a drawable with no bitmap leaves the view unchanged, and
	 * any exception is only printed.
	 */
	private void getHttpImage(ImageView view, String url) {
		try {
			((AutoApplication) mContext.getApplicationContext()).getCache().handleImageView(view, url, "Maps",
					new IImageViewListener() {
						@Override
						public void setImageView(ImageView imageView, Drawable drawable) {
							Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
							if (bitmap != null) {
								if (drawable == autoApplication.placeholder) {
									imageView.setImageResource(R.drawable.icon);
								} else {
									imageView.setImageDrawable(drawable);
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the shared order in memory: status 1 becomes order status 2, any other status sets
	 * the late fee status to 2, then this screen closes and the success screen opens.
	 */
	private void startPaySuccessed() {
		IntentUtils.finishLeftToRight(OrderPayActivity.this, -1, null);
		if (1 == myOrder.getOrderStatus()) {
			myOrder.setOrderStatus(2);
		} else {
			myOrder.setLateFeeStatus(2);
		}
		finish();
		IntentUtils.IntentRightToLeft(this, PaySuccessedActivity.class, Integer.valueOf(-1), null);
	}

	/**
	 * This screen is not finished, so the user returns here to choose a method again.
	 */
	private void startPayFailed(String status) {
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		IntentUtils.IntentRightToLeft(this, PayFailledActivity.class, Integer.valueOf(-1), bundle);
	}

	public void onBackPressed() {
		// Runs the default back handling and then finishThis, so OrderInfoActivity is opened as
		// well.
		super.onBackPressed();
		finishThis();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * getItem returns null and getItemId returns 0, so clicks are resolved from the position alone
	 * against the application list.
	 */
	private class MyListAdapter extends BaseAdapter {
		private ArrayList<PayType> myList;

		public MyListAdapter(ArrayList<PayType> myList) {
			this.myList = myList;
		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Holds the row's views in the convertView tag so recycled rows skip findViewById.
		 */
		private class HeaderView {
			public TextView name;
			public ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse convertView, so the name and logo are set on every call, not only when a
			// row is inflated.
			HeaderView hv;
			if (convertView == null) {
				hv = new HeaderView();
				convertView = LayoutInflater.from(OrderPayActivity.this).inflate(R.layout.item_list_order_pay, null);
				hv.name = (TextView) convertView.findViewById(R.id.name);
				hv.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(hv);
			} else {
				hv = (HeaderView) convertView.getTag();
			}
			hv.name.setText(myList.get(position).getMethodName());
			getHttpImage(hv.image, myList.get(position).getMethodLogoUrl());
			return convertView;
		}
	}

	public View getHeader() {
		// Binds every header field before updateHeaderView runs, since that method writes to all
		// of them.
		View view = LayoutInflater.from(OrderPayActivity.this).inflate(R.layout.view_order_pay, null);
		payStatus = (MyPayStatusView) view.findViewById(R.id.pay_status);
		orderIdTv = (TextView) view.findViewById(R.id.order_id_tv);
		orderTimeTv = (TextView) view.findViewById(R.id.order_time_tv);
		totalPriceTv = (TextView) view.findViewById(R.id.total_price_tv);
		orderPayOverdueLl = (LinearLayout) view.findViewById(R.id.order_pay_overdue_ll);
		orderPayOverdueTv = (TextView) view.findViewById(R.id.order_pay_overdue_tv);
		orderPayTheServiceFeeLl = (LinearLayout) view.findViewById(R.id.order_pay_the_service_fee_ll);
		orderPayTheServiceFeeTv = (TextView) view.findViewById(R.id.order_pay_the_service_fee_tv);
		orderViolationFinesLl = (LinearLayout) view.findViewById(R.id.order_violation_fines_ll);
		orderViolationFinesTv = (TextView) view.findViewById(R.id.order_violation_fines_tv);

		updateHeaderView();
		return view;
	}

	private void updateHeaderView() {
		String orderIdStr;
		// Statuses 1, 10 and -1 show the bill id; any other status shows the order id.
		if (myOrder.getOrderStatus() == 1
				|| myOrder.getOrderStatus() == 10
				|| myOrder.getOrderStatus() == -1) {
			orderIdStr = String.format(getString(R.string.order_id_str), myOrder.getBillId());
		} else {
			orderIdStr = String.format(getString(R.string.order_id_str), myOrder.getOrderId());
		}
		orderIdTv.setText(orderIdStr);
		orderTimeTv.setText(myOrder.getOrderTime());
		// 滞纳金
		String lateFee = String.format(getString(R.string.yuan), myOrder.getLateFee());
		orderPayOverdueTv.setText(lateFee);
		// 服务费
		String serviceFee = String.format(getString(R.string.yuan), myOrder.getTotalServiceCharge());
		orderPayTheServiceFeeTv.setText(serviceFee);
		// 违章罚单
		String violationFines = String.format(getString(R.string.yuan), myOrder.getTotalFines());
		orderViolationFinesTv.setText(violationFines);
		// Status 1 shows fines and service fee with the full total and status step 2; otherwise
		// only the late fee row shows, the total equals the late fee and the step is 3.
		if (myOrder.getOrderStatus() == 1) {
			orderPayOverdueLl.setVisibility(View.GONE);
			orderPayTheServiceFeeLl.setVisibility(View.VISIBLE);
			orderViolationFinesLl.setVisibility(View.VISIBLE);
			payStatus.setStatus(2);
			String totalprice = String.format(getString(R.string.order_total_price), myOrder.getTotalAmount());
			totalPriceTv.setText(totalprice);
		} else {
			payStatus.setStatus(3);
			orderPayOverdueLl.setVisibility(View.VISIBLE);
			orderPayTheServiceFeeLl.setVisibility(View.GONE);
			orderViolationFinesLl.setVisibility(View.GONE);
			String totalprice = String.format(getString(R.string.order_total_price), myOrder.getLateFee());
			totalPriceTv.setText(totalprice);
		}
	}
}
