/*
 * Adds a second slide-in panel to the brand screen, leading from a chosen series to its model
 * years and then to a single model, which is handed to the used-car estimation screen. When a
 * series is picked, the panel opens, brand and series values are stored, and message 1 carries
 * them to MyHandler. Handling it sends an asynchronous detail request keyed by series id; the
 * response comes back as message 2 with the year list, which showCarModelYears draws. One ListView
 * and one title TextView serve both levels, and the title text decides what back does. A year
 * before 2006 shows a toast instead of its models; picking a model closes this screen and starts
 * the estimation activity.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.onClick.OnItemClickListener;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.CarModelDetail;
import com.sohu.auto.helper.entitys.CarModelYear;
import com.sohu.auto.helper.modules.home.view.SideslipView;
import com.sohu.auto.helper.modules.trunk.UsedCarEstimationMainActivity;
import com.sohu.auto.helper.modules.trunk.choosecar.SimpleItemAdapter;
import com.sohu.auto.helper.protocol.carbarn.SearchModelDetailRequest;
import com.sohu.auto.helper.protocol.carbarn.SearchModelDetailResponse;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserCarBrandActivity extends NewBrandActivity implements View.OnClickListener {

	private ArrayList<CarModelYear> carModelYears;
	private CarModelYear carModelYear;
    private ArrayList<CarModelDetail> carModelDetails;
	private TextView secondCloseTv;
	private TextView secondBackTv;
	private TextView secondTitleTv;
	private ListView secondlistView;
	private SideslipView sideSlipView;
	private SimpleItemAdapter yearSimpleItemAdapter;
	private SimpleItemAdapter detailsSimpleItemAdapter;
	private String mBrandIdString;
	private String mBrandNameString;
	private String mSeriesIdString;
	private String mSeriesNameString;
	private String mCarModelYear;
	private View contentView;
    /**
     * Created in a field initializer, so the handler is bound to the thread that builds the
     * activity and its messages run there.
     */
    private MyHandler mHandler = new MyHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The panel layout is inflated without a parent and then placed inside the side-slip view
		// returned by the base class.
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_series_second, null);
	    secondlistView=(ListView)contentView.findViewById(R.id.secondlistView);
	    secondTitleTv=(TextView)contentView.findViewById(R.id.secondTitleTv);
	    secondCloseTv=(TextView)contentView.findViewById(R.id.secondCloseTv);
	    secondBackTv=(TextView)contentView.findViewById(R.id.secondBackTv);
	    secondCloseTv.setOnClickListener(this);
	    secondBackTv.setOnClickListener(this);
		sideSlipView = getSecondSv();
		sideSlipView.addView(contentView);
		setTitleNavBar();
	}
	
	@Override
	public void onSeriesItemClick(String seriesIdString,
			String seriesNameString, String brandIdString,
			String brandNameString, int brandPosition, String seriesIdpinyin) {
		// The panel opens before the year list arrives; until message 2 is handled it shows
		// whatever the list held before.
		sideSlipView.show();
		mBrandIdString = brandIdString;
		mBrandNameString = brandNameString;
		mSeriesIdString = seriesIdString;
		mSeriesNameString = seriesNameString;
		Intent intent = new Intent();
		intent.putExtra("brandIdString", brandIdString);
		intent.putExtra("brandNameString", brandNameString);
		intent.putExtra("seriesIdString", seriesIdString);
		intent.putExtra("seriesIdpinyin", seriesIdpinyin);
		intent.putExtra("seriesNameString", seriesNameString);
		// Message 1 carries the Intent as its obj; the handler reads only seriesIdString from it
		// to build the request.
		mHandler.sendMessage(mHandler.obtainMessage(1,intent));
	}
	
	private void setTitleNavBar()
	{
	    TitleNavBarView titleNavBarView = (TitleNavBarView)this.findViewById(R.id.brandTitleNavBarView); // 导航条View
	    
		titleNavBarView.setMessage("选择车型");

	    titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	            // Closes this screen by passing its own class name to the base class's
	            // closeActivity.
	            closeActivity(UserCarBrandActivity.class.getName());
	        }
	    });
	    
	    // setOkButtonVisibility 设置保存按钮不可见
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.secondCloseTv:
			sideSlipView.hide();
			break;
		case R.id.secondBackTv:
			goBack();
			break;
		default:
			break;
		}
	}
	/**************************************************************************
	 * <p>Title: goBack</p>
	 * <p>Description: 在年款列表时收起侧滑栏，否则返回年款列表</p>
	 *************************************************************************/
	private void goBack(){
		String title = secondTitleTv.getText().toString();
		// The title text acts as the panel's level marker: on "年款" back hides the panel, on "车款"
		// it rebuilds the year list from the stored carModelYears.
		if("年款".equals(title)){
			sideSlipView.hide();
		}else{
			showCarModelYears(carModelYears);
		}
	}

	/**************************************************************************
	 * <p>Title: showCarModelYears</p>
	 * <p>Description: 年款</p>
	 *************************************************************************/

	public void showCarModelYears(final ArrayList<CarModelYear> carModelYears) {
		// Stored so goBack can redraw the years after the model list has replaced them.
		this.carModelYears=carModelYears;
		final List<String> mStrings = new ArrayList<String>();
		// Labels keep the list's order, so a clicked position indexes straight back into
		// carModelYears.
		for (CarModelYear carModelYear : carModelYears) {
			mStrings.add(carModelYear.modelyear);
		}
        yearSimpleItemAdapter = new SimpleItemAdapter(mContext, mStrings, 0);
        secondTitleTv.setText("年款");
		secondlistView.setAdapter(yearSimpleItemAdapter);
        secondlistView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position)
            {
            	// The year string is kept for the final Intent built in showCarModelDetails.
            	mCarModelYear = carModelYears.get(position).modelyear;
            	carModelYear = carModelYears.get(position);
            	// modelyear must be a plain integer or parseInt throws NumberFormatException; e.g.
            	// "2005" gives 2005 < 2006 and only a toast, while "2006" opens its model list.
            	if(Integer.parseInt(mCarModelYear)<2006){
            		HandlerToastUI.getHandlerToastUI(mContext, "对不起，暂不支持2006年以前的车款评估！");
            	}else{
            		showCarModelDetails(carModelYears.get(position).carModelDetails);
            	}
            }
        });
	}
	
	/**************************************************************************
	 * <p>Title: showCarModelDetails</p>
	 * <p>Description: 车款</p>
	 *************************************************************************/
	
	private void showCarModelDetails(final ArrayList<CarModelDetail> carModelDetails) {
		// Kept in a field, but the click listener below reads the final parameter it captured.
		this.carModelDetails=carModelDetails;
		final List<String> mStrings = new ArrayList<String>();
		for (CarModelDetail carModelYear : carModelDetails) {
			mStrings.add(carModelYear.tname);
		}
		secondTitleTv.setText("车款");
		detailsSimpleItemAdapter = new SimpleItemAdapter(mContext, mStrings, 1);
		secondlistView.setAdapter(detailsSimpleItemAdapter);
        secondlistView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position)
            {
            	Intent intent=new Intent();
            	intent.putExtra("carModelYearString", mCarModelYear);
			    intent.putExtra("brandIdString",mBrandIdString);
			    intent.putExtra("brandNameString", mBrandNameString);
			    intent.putExtra("seriesIdString", mSeriesIdString);
			    intent.putExtra("seriesNameString", mSeriesNameString);
			    // The chosen model travels as a Serializable extra; the cast fails with
			    // ClassCastException if the object does not implement Serializable.
			    intent.putExtra("carModelDetail", (Serializable) carModelDetails.get(position));
			    // With CLEAR_TOP plus SINGLE_TOP, an estimation activity already in the task has
			    // the screens above it cleared and gets this Intent through onNewIntent instead of
			    // being recreated.
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    intent.setClass(UserCarBrandActivity.this,
						UsedCarEstimationMainActivity.class);
			    // This screen is closed through the base class before the estimation screen is
			    // started.
			    closeActivity(UserCarBrandActivity.class.getName());
			    startActivity(intent);
            }
        });
	}
	/**
	 * Static with a weak reference so queued messages do not keep the activity alive; messages
	 * arriving after it has been collected are dropped by the null check.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<UserCarBrandActivity> mUserCarBrandActivity;
		public MyHandler(UserCarBrandActivity activity) {
			mUserCarBrandActivity = new WeakReference<UserCarBrandActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final UserCarBrandActivity userCarBrandActivity=mUserCarBrandActivity.get();
			if(userCarBrandActivity!=null){
				switch (msg.what) {
				case 1:
					final Intent intent=(Intent)msg.obj;
				    String modelIdString = intent.getStringExtra("seriesIdString");
				    // The response is not applied directly but re-posted to the handler as message
				    // 2, so the list update runs on the handler's thread.
				    ClientSession.getInstance().asynGetResponse(new SearchModelDetailRequest(modelIdString),new IResponseListener(){
						@Override
						public void onResponse(BaseHttpResponse response,
								BaseHttpRequest request,
								ControlRunnable currentThread) {
							SearchModelDetailResponse resp=(SearchModelDetailResponse)response;
							ArrayList<CarModelYear> carModelYears = resp.carModelYears;
							// The same Intent is reused as obj, and the year list rides in the
							// message's Bundle as a Serializable ArrayList.
							Message msg=userCarBrandActivity.mHandler.obtainMessage(2,intent);
							Bundle b=new Bundle();
							b.putSerializable("carModelYears", carModelYears);
							msg.setData(b);
							userCarBrandActivity.mHandler.sendMessage(msg);
						}});
					break;
				case 2:
					final Intent obj=(Intent)msg.obj;
					// Unchecked cast back from the Bundle; it relies on message 2 being built only
					// by the response callback above.
					ArrayList<CarModelYear> carModelYears = (ArrayList<CarModelYear>)msg.getData().getSerializable("carModelYears");
					userCarBrandActivity.showCarModelYears(carModelYears);
					break;
				default:
					break;
				}
			}
		}
	}

}
