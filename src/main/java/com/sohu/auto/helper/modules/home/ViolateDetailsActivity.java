/*
 * Shows the details of one traffic violation passed in through the launching intent and fills the
 * screen's text views from it. The code, penalty-basis and processing-address sections are hidden
 * when their data is missing or the city does not support addresses. Tapping the address section
 * loads the selected city's offices in the background and stores them on the application object,
 * then posts message 0 to mHandler, which closes the wait dialog and either shows a toast or opens
 * the address screen. The pay button starts payment for this single violation when it has no order
 * id, and otherwise opens that order. onResume refreshes the button from the order held by the
 * application, which onCreate clears, and the title bar's right button shares the violation.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.components.Recording;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Address;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.peccancyDisposeAddress.PeccancyDisposeAddressActivity;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.PeccancyDisposeAddressRequest;
import com.sohu.auto.helper.protocol.peccancyDisposeAddress.PeccancyDisposeAddressResponse;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.UmengShare;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolateDetailsActivity extends BaseActivity {

	private TextView tvPenalyBasis, tvUpdateTime;
	private Peccancy mPeccancy;
	private LinearLayout mPenaltyBasisContainerLayOut, mViolateAddressLayout,
			mviolateSumLayout;
	private TitleNavBarView titleNavBarView;
	private Button fastPayBtn;
	private String mCarNumString;
	private CustomWaitDialog mCustomWaitDialog;
	/**
	 * City code used both to look up the City that decides address support and to request that
	 * city's offices; null hides the address section.
	 */
	private String mSelectCity;
	/**
	 * Car index read with a default of 0 and passed on only as the carIndex extra to the address
	 * screen.
	 */
	private int mCarPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_violate_details);

		Intent mIntent = getIntent();
		// Later code reads mPeccancy fields with no null check, so the launching intent must carry
		// a Peccancy under this key.
		mPeccancy = (Peccancy) mIntent.getSerializableExtra("peccancy");
		mCarNumString = mIntent.getStringExtra("carnum");
		mSelectCity = mIntent.getStringExtra("selectCity");
		
		mCarPosition=mIntent.getIntExtra("carPosition", 0);
		// 罚款依据容器
		mPenaltyBasisContainerLayOut = (LinearLayout) findViewById(R.id.ll_activity_violate_details_penalty_basis_container);
		tvPenalyBasis = (TextView) findViewById(R.id.tv_activity_violate_details_penalty_basis);
		fastPayBtn = (Button) findViewById(R.id.fast_pay_btn);
		tvUpdateTime = (TextView) findViewById(R.id.tv_activity_violate_details_update_time);

		// The time shown is when this screen was built, to the minute, in the device's default
		// time zone, not when the violation data was fetched.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(new Date());
		tvUpdateTime.setText(getResString(R.string.activity_violation_new_update_time) + date);
		fastPayBtn.setOnClickListener(fastPayBtnOnClickListener);
		
		

		mviolateSumLayout = (LinearLayout) findViewById(R.id.rl_activity_violate_details_violateSum);

		TextView tvDeduct = (TextView) findViewById(R.id.tv_activity_violate_details_deduct);
		tvDeduct.setText(mPeccancy.deductScore);
		TextView tvPenalty = (TextView) findViewById(R.id.tv_activity_violate_details_penalty);
		tvPenalty.setText(mPeccancy.penalty);

		TextView tvViolateAddress = (TextView) findViewById(R.id.tv_activity_violate_details_violateAddress);
		tvViolateAddress.setText(mPeccancy.area);
		// A code that StringUtils.isEmpty reports as empty, or that trims to a single dash, hides
		// both the label and the value view.
		if (StringUtils.isEmpty(mPeccancy.breakrulesCode) || "-".equals(mPeccancy.breakrulesCode.trim())) {
			((TextView)findViewById(R.id.tv_activity_violate_details_violateCode_name)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tv_activity_violate_details_violateCode)).setVisibility(View.GONE);
		} else {
			TextView tvViolateCode = (TextView) findViewById(R.id.tv_activity_violate_details_violateCode);
			tvViolateCode.setText(mPeccancy.breakrulesCode);

		}
		TextView tvViolateCause = (TextView) findViewById(R.id.tv_activity_violate_details_violateCause);
		tvViolateCause.setText(mPeccancy.content);

		TextView tvViolateTime = (TextView) findViewById(R.id.tv_activity_violate_details_violateTime);
		tvViolateTime.setText(mPeccancy.datestr);
		
		// Same rule as the violation code: an empty or dash-only penalty basis hides its whole
		// container.
		if (StringUtils.isEmpty(mPeccancy.deal) || "-".equals(mPeccancy.deal.trim())) {
			mPenaltyBasisContainerLayOut.setVisibility(View.GONE);
		} else {
			mPenaltyBasisContainerLayOut.setVisibility(View.VISIBLE);
			tvPenalyBasis.setText(mPeccancy.deal);
		}

		mViolateAddressLayout = (LinearLayout) findViewById(R.id.ll_activity_violate_details_processAddress);
		// 根据 SelectCity是否支持查询，进行逻辑加载
		if (null != mSelectCity && null != getCity(mSelectCity) && 1 == getCity(mSelectCity).supportAddress) {
			mViolateAddressLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A network status of -1 posts message 4 with the error text; any
							// other status loads the city's offices, then posts 0 to open the
							// address screen.
							if (-1 == ToolUtil.netWorkStatus(mContext)) {
								mHandler.sendMessage(mHandler
										.obtainMessage(4,
												getString(R.string.err_net)));

							} else {
								// Kept in a field so that the handler can cancel it when message 0
								// arrives from either callback.
								mCustomWaitDialog = new CustomWaitDialog(mContext, R.style.CustomDialog);
								mCustomWaitDialog.show();
								ClientSession.getInstance().asynGetResponse(new PeccancyDisposeAddressRequest(mSelectCity), new IResponseListener() {
									@Override
									public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
										// Each TrafficBureauLocItem is copied into an Address,
										// with the phone stored in tel.
										List<Address> addresses = new ArrayList<Address>();
										for (TrafficBureauLocItem item : ((PeccancyDisposeAddressResponse) response).getAddressList()) {
											Address address = new Address();
											address.name = item.getName();
											address.address = item.getAddress();
											address.tel = item.getPhone();
											addresses.add(address);
										}
										// An empty result is stored as null, so the handler treats
										// "no offices" exactly like a failed request. The list
										// travels only through the application object; the intent
										// carries just the car index and city code.
										autoApplication.mAddresses = addresses.isEmpty() ? null : addresses;
										mHandler.sendEmptyMessage(0);
									}
								}, new IErrorListener() {
									@Override
									public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
										// Clears any list left from an earlier request, so the
										// handler shows the toast instead of opening the address
										// screen with stale offices.
										autoApplication.mAddresses = null;
										mHandler.sendEmptyMessage(0);
									}
								}, null);
							}
						}
					});
		} else {
			mViolateAddressLayout.setVisibility(View.GONE);
		}

		setTitleNavBar();
		autoApplication.setMyOrder(null);
	}

	private void friendsShare() {
			
		// 分享信息
		String contentStr = "查到我于" + mPeccancy.datestr
				+ "在" + mPeccancy.area + "因"
				+ mPeccancy.content + "，罚款"
				+ mPeccancy.penalty + "、罚分"
				+ mPeccancy.deductScore + "，"
				+  "朋友们要当心了！"
				+ "推荐易行违章查询APP，查违章、吐槽、用车服务就在您身边，快来下载吧：http://mobile.app.example/mainpage/wzcx.jsp";
		
		String contentWeiXin ="车主必备神器丨全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！";
		
		// Collects fixed share texts and the download link under the keys contentWeiBo,
		// titleWeiXin, titleWeiXinCircle, content and url. A JSONException is only printed, so the
		// string may then hold fewer keys.
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("contentWeiBo", "易行违章查询 车主必备神器 | 全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！");
			jsonData.put("titleWeiXin", "易行违章查询，又快又准，快下载试试！");
			jsonData.put("titleWeiXinCircle", "易行违章查询，交管局官方数据，更能一键代缴，快下载试试！");
			jsonData.put("content", contentWeiXin);
			jsonData.put("url", "http://mobile.app.example/mainpage/wzcx.jsp");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		// Both listener callbacks are empty, so the result of the share is not acted on.
		UmengShare.share(this, jsonData.toString(), new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
			}

		});
	}

	private View.OnClickListener fastPayBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An orderId of 0 means no order exists yet. In that case an analytics event is logged
			// and service selection starts with a one-element list plus the car number; otherwise
			// the existing order's detail screen opens.
			if (mPeccancy.orderId == 0) {
				MobclickAgent.onEvent(mContext, "wzcx_record_detail_ payFine", "button");
				List<Peccancy> peccancyList = new ArrayList<Peccancy>();
				peccancyList.add(mPeccancy);
				startServiceSelectedActivity(peccancyList, mCarNumString);
			} else {
				startOrderDetailActivity(mPeccancy.orderId);
			}
		}
	};

	/**
	 * 获取city
	 * 
	 * @param cityCode
	 * @return
	 */
	private City getCity(String cityCode) {
		// Walks mCitiesList by province index, bounded by mProvincesList.size(), so the two lists
		// must be parallel. It returns the first city whose code equals cityCode, or null if none
		// matches. cityCode must be non-null, which the caller checks.
		for (int i = 0; i < autoApplication.mProvincesList.size(); i++) {
			for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
				if (cityCode
						.equals(autoApplication.mCitiesList.get(i).get(j).code)) {
					return autoApplication.mCitiesList.get(i).get(j);
				}
			}
		}
		return null;
	}

	/**
	 * 处理handler消息
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The null check and reset make a second message 0 harmless.
				if (null != mCustomWaitDialog) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}

				List<Address> addressList = autoApplication.mAddresses;

				// Null covers both the error callback and an empty result.
				if (null == addressList) {
					HandlerToastUI.getHandlerToastUI(mContext, "暂无当地交管局信息");
					return false;
				}
				// 处理地址
				Intent intent = new Intent(mContext,
						PeccancyDisposeAddressActivity.class);
				
				intent.putExtra("carIndex", mCarPosition);
				intent.putExtra("cityCode", mSelectCity);
				
				
				startActivity(intent);

				break;
			case 1:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			case 3:
				mCustomWaitDialog.cancel();
				break;
			case 4:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			default:
				break;
			}
			return false;

		}
	});

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The title text is the car number set in setTitleNavBar, so onCreate must run first. When
		// isMyCar rejects it, closeActivity is called with the class names of the violation list
		// and of this screen.
		if (!isMyCar(titleNavBarView.getMessageTextView().getText().toString())) {
			closeActivity("com.sohu.auto.helper.modules.home.NewViolationActivity",
					"com.sohu.auto.helper.modules.home.ViolateDetailsActivity");
		}

		// Sets the row's total weight to 3 when the violation supports payment and to 2 otherwise.
		if (mPeccancy.isSupportPay) {
			mviolateSumLayout.setWeightSum(3);
		} else {
			mviolateSumLayout.setWeightSum(2);
		}
		// The label first follows mPeccancy.orderId; the block below may then override it from the
		// application's order.
		if (mPeccancy.orderId == 0) {
			fastPayBtn.setText(getResString(R.string.fast_pay_fine));
		} else {
			fastPayBtn.setText(mContext.getString(R.string.check_order));
		}
		// onCreate clears this order, so only one set after this screen opened is seen here. A
		// non-zero bill id copies the order's id into mPeccancy; for example, orderId 57 becomes
		// mPeccancy.orderId, and the next tap takes the order-detail branch. A bill id of 0 only
		// resets the label and leaves orderId unchanged.
		Order mOrder = autoApplication.getMyOrder();
		if (mOrder != null) {
			if (mOrder.getBillId() != 0) {
				mPeccancy.orderId = mOrder.getOrderId();
				fastPayBtn.setText(mContext.getString(R.string.check_order));
			} else {
				fastPayBtn.setText(mContext.getString(R.string.fast_pay_fine));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Any recording in progress is stopped whenever this screen leaves the foreground.
		Recording.getRecording().stopRecording();
	}

	/**
	 * 设置状态条
	 */
	private void setTitleNavBar() {
		titleNavBarView = (TitleNavBarView) findViewById(R.id.violationDetailsTitleNavBarView);
		// The car number doubles as the title message, which onResume reads back for the ownership
		// check.
		titleNavBarView.setMessage(mCarNumString);
		titleNavBarView.setCancelButton("", -1,
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		titleNavBarView.setOkButton(
				getResString(R.string.activity_violate_details_remind_friends),
				-1, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MobclickAgent.onEvent(mContext, "wzcx_record_detail_share", "button");
						friendsShare();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
