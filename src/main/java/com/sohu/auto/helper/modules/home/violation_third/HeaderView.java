/*
 * A header bar for the violation screen. It inflates view_violation_header, puts a freshly built
 * AdvertisingPositionView and ViolationInfoView into two frame holders, and wires the shortcut
 * buttons. The host must call updataView with its activity and fragment. That call refreshes both
 * child views, shows or hides the owner-discount row from the application's promotion list, and
 * then asks the network for the maintenance status. The status callback decides whether the
 * shortcut slot leads to car maintenance or used-car estimation. Only after that callback does the
 * slot get a click listener, and the callback also refreshes any NewIndividualCenterActivity
 * fragment in the host.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.modules.home.CarMaintenanceActivity;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.NewIndividualCenterActivity;
import com.sohu.auto.helper.modules.trunk.InsuranceCompareActivity;
import com.sohu.auto.helper.modules.trunk.UsedCarEstimationMainActivity;
import com.sohu.auto.helper.network.MaintenanceNetwork;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HeaderView extends LinearLayout implements View.OnClickListener {
	private View view;
	private FrameLayout advertisingPositionFl;
	private FrameLayout violationInfoFl;
	private AdvertisingPositionView advertisingPositionView;
	private ViolationInfoView violationInfoView;
	private BaseActivity baseActivity;
	private LinearLayout carMaintenance;
	private LinearLayout carQuoteLl;
	private LinearLayout ownerDiscountLl;
	/**
	 * Written only by the maintenance status callback and read by onClick. While it is false, the
	 * shortcut slot opens used-car estimation.
	 */
	private boolean isMaintenanceActivited;
	private ImageView ivMaintenanceOrEstimate;
	private TextView tvMaintenanceOrEstimate;
	private ViolationFragment violationFragment;
	/**
	 * The request code used when launching used-car estimation. The other two launches here pass
	 * null instead.
	 */
	private static final int REQUEST_CODE_USED_CAR_ESTIMATION = 0;


	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HeaderView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		advertisingPositionView = new AdvertisingPositionView(context);
		violationInfoView = new ViolationInfoView(context);
		// Inflating with this as the root attaches the layout to this LinearLayout, so view is the
		// header itself and later lookups search its inflated children.
		view = LayoutInflater.from(context).inflate(
				R.layout.view_violation_header, this);
		this.carMaintenance = (LinearLayout) this.view.findViewById(R.id.ll_car_maintenance);
		ivMaintenanceOrEstimate = (ImageView) this.view.findViewById(R.id.iv_violation_fragment_maintenance_or_estimate);
		tvMaintenanceOrEstimate = (TextView) this.view.findViewById(R.id.tv_violation_fragment_maintenance_or_estimate);
        carQuoteLl = (LinearLayout) this.view.findViewById(R.id.carQuoteLl);
		advertisingPositionFl = (FrameLayout) view
				.findViewById(R.id.advertisingPositionFl);
		violationInfoFl = (FrameLayout) view.findViewById(R.id.violationInfoFl);
		ownerDiscountLl = (LinearLayout) view
				.findViewById(R.id.ownerDiscountLl);
		// The discount row starts hidden and only becomes visible when updataView finds at least
		// one promotion.
		ownerDiscountLl.setVisibility(View.GONE);
		// Each holder is emptied before its child is added, so it ends up with exactly one child.
		advertisingPositionFl.removeAllViews();
		advertisingPositionFl.addView(advertisingPositionView);
		violationInfoFl.removeAllViews();
		violationInfoFl.addView(violationInfoView);
        // The quote button is clickable right away. The maintenance slot gets its listener only in
        // the status callback, so taps on it do nothing until a response arrives.
        carQuoteLl.setOnClickListener(this);
	}
	
	public void requestMaintenanceStatus(final Context context){
		final AutoApplication autoApplication = (AutoApplication)context.getApplicationContext();
		MaintenanceNetwork.getInstance().getMaintenanceStatus(autoApplication.sAdminCode, new Callback<Map<String, Boolean>>() {
			
			@Override
			public void success(Map<String, Boolean> stringBooleanMap, Response response) {
				// The "active" value of the response map decides which of the two functions the
				// slot offers.
				isMaintenanceActivited = stringBooleanMap.get("active");
				// The flag is copied into the application object as well, so views outside this
				// header can read the last known status.
				autoApplication.isMaintenanceActivited = isMaintenanceActivited;

				if (isMaintenanceActivited) {
					ivMaintenanceOrEstimate.setImageResource(R.drawable.icon_car_maintance);
					tvMaintenanceOrEstimate.setText(R.string.violation_fragment_header_view_function_bar_maintenance);
				} else {
					ivMaintenanceOrEstimate.setImageResource(R.drawable.second_car_assessment);
					tvMaintenanceOrEstimate.setText(R.string.violation_fragment_header_view_function_bar_used_car_estimate);
				}
				// The listener is attached only on success, so after a failure the slot stays
				// without a click handler.
				carMaintenance.setOnClickListener(HeaderView.this);
				ResponseMsgUtils.d(context, response);
				// The individual centre shown beside this fragment is refreshed. Null means updataView
				// has not run yet.
				if (baseActivity != null) {
					for (Fragment fragment : baseActivity.getSupportFragmentManager().getFragments()) {
						if (fragment instanceof NewIndividualCenterActivity) {
							((NewIndividualCenterActivity) fragment).updateView();
						}
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				ResponseMsgUtils.d(context, error);
			}
		});
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_car_maintenance:
                // The same slot routes to two screens depending on the last status. The used-car
                // screen is started with a request code, and the maintenance screen is not.
                if (isMaintenanceActivited) {
                    MobclickAgent.onEvent(baseActivity, "wzcx_Home_carMaintenance", "wzcx_Home_carMaintenance");
                    IntentUtils.IntentRightToLeft(baseActivity, CarMaintenanceActivity.class, null, null);
                } else {
                    MobclickAgent.onEvent(baseActivity, "wzcx_home_usedcar", "wzcx_home_usedcar");
                    IntentUtils.IntentRightToLeft(baseActivity, UsedCarEstimationMainActivity.class, REQUEST_CODE_USED_CAR_ESTIMATION, null);
                }

                break;
            case R.id.carQuoteLl:
                // The target activity receives its page title and address through this bundle
                // under the keys "title" and "url".
                Bundle bundle = new Bundle();
                bundle.putString("title", "汽车报价");
                bundle.putString("url", "http://carprice.example/?app=3");
                MobclickAgent.onEvent(baseActivity, "wzcx_home_car_price", "wzcx_home_car_price");
                IntentUtils.IntentRightToLeft(baseActivity, InsuranceCompareActivity.class, null, bundle);
                break;
        }
    }

	/**
	 * This must run before any click. It sets baseActivity, which onClick and the status callback
	 * both use, and every call sends a new status request.
	 */
	public void updataView(BaseActivity baseActivity,
			ViolationFragment violationFragment) {
		this.baseActivity = baseActivity;
		this.violationFragment = violationFragment;
		if (advertisingPositionView != null) {
			advertisingPositionView.updateView(baseActivity);
		}
		if (violationInfoView != null) {
			violationInfoView.updataView(baseActivity, violationFragment);
		}
		// A null or empty promotion list hides the discount row, and one or more entries show it.
		if ((baseActivity.autoApplication.promotionEntities == null)
				|| (baseActivity.autoApplication.promotionEntities.size() == 0)) {
			ownerDiscountLl.setVisibility(View.GONE);
		} else {
			ownerDiscountLl.setVisibility(View.VISIBLE);
		}
		requestMaintenanceStatus(baseActivity);
	}
}
