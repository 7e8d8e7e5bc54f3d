/*
 * Runs a violation query for one car, one city code at a time, and shows the results as one
 * expandable group per city. Control moves through messages on mHandler: message 8 starts the
 * request for the city at searchingCityPosion, the network or cache callbacks answer with 2 on
 * success or 6 on error, 2 builds that city's group and loops back to 8, and 1 ends the query and
 * picks the result or error layout. The counters searchingCityPosion and needSearchCityNum and the
 * flag mQuerying are shared state that onActivityResult, onNewIntent and uptateViolationInfo each
 * reset together. When message 8 finds no request left, order status is fetched and merged into
 * the shown violations to drive the one-key pay bar.
 */
package com.sohu.auto.helper.modules.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.include.CacheData;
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
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView;
import com.sohu.auto.helper.database.PeccancyDB;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.NewPeccancyGroup;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.ViolateError;
import com.sohu.auto.helper.modules.carbarn.EditCarActivity;
import com.sohu.auto.helper.modules.carbarn.RTAMultiChoiceActivity;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.modules.home.adapter.NewViolationListAdapter;
import com.sohu.auto.helper.modules.home.dialog.DialogForTwoMenu;
import com.sohu.auto.helper.modules.home.tool.CountDownTool;
import com.sohu.auto.helper.modules.home.violate.ViolateInterface;
import com.sohu.auto.helper.modules.home.violate.cache.INewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.home.violate.cache.NewSearchViolateCacheDB;
import com.sohu.auto.helper.modules.home.violate.net.INewSearchViolate;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.pay.OrderStutasCheckRequest;
import com.sohu.auto.helper.protocol.pay.OrderStutasCheckResponse;
import com.sohu.auto.helper.protocol.peccany.NewestPeccanyRequest;
import com.sohu.auto.helper.protocol.usergold.GetGoldRequest;
import com.sohu.auto.helper.protocol.usergold.GetGoldResponse;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.FastPayMD5;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NewViolationActivity extends BaseActivity {
	private TitleNavBarView mTitleNavBarView;
	/**
	 * Index into the car's cityCode array of the next city whose group message 2 or 6 builds;
	 * getTotalize reads it before setQueryingOrResultLayout advances it by one.
	 */
	private int searchingCityPosion;
	/**
	 * Position of the shown car in autoApplication.sCarArrayList, taken from the "carPosition"
	 * extra and 0 when the intent has no extras; onResume may move it when the title plate is
	 * found at another position.
	 */
	private int mCarPosition;
	/**
	 * Running sums over the groups built so far, added in setQueryingOrResultLayout and reset to
	 * zero on each restart.
	 */
	private int mTotalViolateCount;
	private int mTotalViolateScore;
	private int mTotalViolateMoney;
	/**
	 * Number of city codes not yet requested: set to the cityCode length on each start and
	 * decreased before each request, so it reaches 0 once the last city has been sent; message 7
	 * can take it to -1 on the error path.
	 */
	private int needSearchCityNum;
	private PullToRefreshExpandableListView mExpandableListView;
	private NewViolationListAdapter mNewViolationListAdapter;
	private ExpandableListView mListView;
	private LinearLayout noSupportCityLayout;

	private CustomWaitDialog mCustomWaitDialog;

	private ViewGroup mNoViolationLayout;
	private PeccancyDB mPeccancyDB;
	private TextView mGoodCommentTextView;
	private TextView mAddGoldTextView;
	private ImageView mGoldImageView;
	private ViewGroup container;

	private ViewGroup mErrViolationLayout;
	private ViewGroup updateTimeLayout;

	private ViewGroup errorLayout;
	private TextView errorText;

	private TextView commonErrTextView;
	// 车辆信息有误
	private ViewGroup errCarInfoWrongLayout;
	// 更新模版
	private ViewGroup errUpdateTemplateLayout;
	private ViolateInterface mViolateInterface;

	/**
	 * True from the start of a query until message 1; while true the menu button does nothing,
	 * uptateViolationInfo does not restart, and onPause leaves the request running.
	 */
	private boolean mQuerying = true;
	private Car myCar;
	private LinearLayout orderOneKeyPayLl;
	private TextView orderOneKeyPayTextView;
	/**
	 * Last order-status response, written by the getOrderInfo callback and read by message
	 * GET_ORDER_STATUS_SUCSUSS on the handler's thread.
	 */
	private OrderStutasCheckResponse oscr;

	private static final long totalTime = 300;
	protected static final int GET_ORDER_STATUS_SUCSUSS = 17;
	/**
	 * Set by updataPenaltyInfo when some shown violation can be paid; together with isOnPause it
	 * makes onResume check the car and its orders again.
	 */
	private boolean isNeedFastPayTip = false;
	private boolean isOnPause = false;	

	/**
	 * Each query step is a message to this handler, so steps run one at a time on the thread that
	 * created the activity, in the order posted; a step that posts the next one returns before
	 * that one runs.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 shows obj, a String, through HandlerToastUI.
			case 0:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;

			case 1:// 最后一个执行的方法
				Print.println("autoApplication.sCarArrayList : " + autoApplication.sCarArrayList);
				// Ends the query: stops the pull-to-refresh spinner, clears mQuerying so the menu
				// and restarts work again, then lets setErrorLayout choose between the update time
				// and an error view from the car's first error.
				mExpandableListView.onRefreshComplete();
				mQuerying = false;
				setErrorLayout();
				getGold();
				break;
			case 2:
				// Message 2 adds the group for the city at searchingCityPosion, creating the
				// adapter on the first city and appending later, then posts 8 for the next city.
				// When 1 was posted just before it for the last city, mQuerying is already false,
				// so the container becomes visible here.
				NewPeccancyGroup newPeccancyGroup = getTotalize(searchingCityPosion);
				setQueryingOrResultLayout(newPeccancyGroup);
				ArrayList<NewPeccancyGroup> tempGroups = new ArrayList<NewPeccancyGroup>();
				tempGroups.add(newPeccancyGroup);
				if (mNewViolationListAdapter == null) {
					mNewViolationListAdapter = new NewViolationListAdapter(tempGroups, NewViolationActivity.this, NewViolationActivity.this, autoApplication,
							autoApplication.sCarArrayList.get(mCarPosition));
					mListView.setAdapter(mNewViolationListAdapter);
					expandGroup();
				} else {
					mNewViolationListAdapter.addData(tempGroups, autoApplication.sCarArrayList.get(mCarPosition));
					mNewViolationListAdapter.notifyDataSetChanged();
					expandGroup();
				}
				mHandler.sendEmptyMessage(8);
				break;
			case 5:// 最后一个执行的方法
				// Goes to 1 when every city has a group or no request is left, otherwise builds
				// the next group through 2.
				if (searchingCityPosion == autoApplication.sCarArrayList.get(mCarPosition).cityCode.length || needSearchCityNum == 0) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
				break;
			// Error path: after a failed city, each remaining city gets a group from whatever list
			// its code holds in the car's peccancyList map, with no request. 6 builds one group
			// and posts 7, and 7 decrements needSearchCityNum and posts 6 again, until
			// searchingCityPosion equals the city count and 1 ends the query. With three cities
			// and city 1 failing (needSearchCityNum 1), groups 1 and 2 are built, the counter goes
			// 1, 0, -1, and the third 6 posts 1.
			case 6:
				if (searchingCityPosion == autoApplication.sCarArrayList.get(mCarPosition).cityCode.length) {
					mHandler.sendEmptyMessage(1);
				} else {
					// Clearing mQuerying before the last group lets setQueryingOrResultLayout show
					// the container.
					if (needSearchCityNum == 0) {
						mQuerying = false;
					}
					NewPeccancyGroup newPeccancyGroup2 = getTotalize(searchingCityPosion);
					setQueryingOrResultLayout(newPeccancyGroup2);
					ArrayList<NewPeccancyGroup> tempGroups2 = new ArrayList<NewPeccancyGroup>();
					tempGroups2.add(newPeccancyGroup2);
					if (mNewViolationListAdapter == null) {
						mNewViolationListAdapter = new NewViolationListAdapter(tempGroups2, NewViolationActivity.this, NewViolationActivity.this, autoApplication,
								autoApplication.sCarArrayList.get(mCarPosition));
						mListView.setAdapter(mNewViolationListAdapter);
						expandGroup();
					} else {
						mNewViolationListAdapter.addData(tempGroups2, autoApplication.sCarArrayList.get(mCarPosition));
						mNewViolationListAdapter.notifyDataSetChanged();
						expandGroup();
					}
					mHandler.sendEmptyMessage(7);
				}
				break;
			case 7:
				if (needSearchCityNum >= 0) {
					needSearchCityNum--;
					mHandler.sendEmptyMessage(6);
				}
				break;
			case 8:
				// Message 8 requests the city at searchingCityPosion while any request is left.
				// Otherwise every city is done: the empty-result layout is shown only when no
				// group has children and no query error is visible, and order status is fetched.
				if (needSearchCityNum > 0) {
					getPeccancyFromNetwork(autoApplication.sCarArrayList.get(mCarPosition), searchingCityPosion, new NewSearchViolateFromNetwork(),
							new NewSearchViolateFromCache());
				}else{
					if(getViolateNum()==0 && mErrViolationLayout.getVisibility()==View.GONE){
						mNoViolationLayout.setVisibility(View.VISIBLE);
						container.setVisibility(View.GONE);
					}
					orderRelated();
				}
				break;
			case 9:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 10:
				// Message 10 starts a pull-to-refresh run. Only this first city bypasses the
				// cache, since its success posts 2 and then 8, which sends the remaining cities
				// through getPeccancyFromNetwork.
				if (needSearchCityNum > 0) {
					getPeccancyOnlyFromNetwork(autoApplication.sCarArrayList.get(mCarPosition), searchingCityPosion, new NewSearchViolateFromNetwork(),
							new NewSearchViolateFromCache());
				}
				break;
			case 12:
				// Message 12 carries the gold amount to animate, as an Integer.
				int gold = (Integer) msg.obj;
				showImageAnimation(gold);
				break;
			case 13:
				// Message 13 is posted 300 ms after the number animation ends and fades both gold
				// views out.
				cancelAnimation();
				break;
			case GET_ORDER_STATUS_SUCSUSS:
				// Applies the order-status map to every shown violation, redraws, and marks the
				// car when at least one stored violation is payable.
				updataPenaltyInfo(oscr.getMyHashMap());
				mNewViolationListAdapter.notifyDataSetChanged();
				if(JudgeCarPayTag()){
					autoApplication.sCarArrayList.get(mCarPosition).havePayTag=true;
				}								
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * requestWindowFeature must come before setContentView, and init needs the inflated views, so
	 * this order is fixed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_violation_new);
		isOnPause = false;
		init(mContext);
	}

	/**
	 * Sets up one query run: reads the car position, counts the cities to request, finds the views
	 * and posts message 8. Message 8 only runs after init returns, so container and
	 * noSupportCityLayout, found after the post, are assigned before any handler step reads them.
	 */
	private void init(Context context) {
		mPeccancyDB = PeccancyDB.getPeccancyDB(mContext);

		// Today's date as yyyyMMdd is stored under last_possitive_query_time each time the screen
		// opens.
		autoApplication.sSettingsUtil.putString("last_possitive_query_time", DateUtils.getCurrentDate("yyyyMMdd"));
		searchingCityPosion = 0;
		mViolateInterface = new ViolateInterface(mContext);
		mCustomWaitDialog = new CustomWaitDialog(mContext, R.style.CustomDialog);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mCarPosition = bundle.getInt("carPosition");
		}
		if (null == myCar) {
			// myCar is the same Car object as the list entry, so writes made through the list are
			// visible through it.
			myCar = autoApplication.sCarArrayList.get(mCarPosition);
		}
		// One request is made per city code, so this count decides how many times message 8 issues
		// a request.
		needSearchCityNum = autoApplication.sCarArrayList.get(mCarPosition).cityCode.length;

		orderOneKeyPayLl = (LinearLayout) findViewById(R.id.order_one_key_pay_ll);
		orderOneKeyPayTextView = (TextView) findViewById(R.id.order_one_key_pay_btn);
		// Depends on myCar, set just above.
		updateOrderOneKeyPayLl();

		mGoldImageView = (ImageView) findViewById(R.id.goldImageView);
		mAddGoldTextView = (TextView) findViewById(R.id.addGoldTextView);

		// 没有违章
		mNoViolationLayout = (ViewGroup) findViewById(R.id.noViolationLayout);
		// 查询错误
		mErrViolationLayout = (ViewGroup) findViewById(R.id.errViolationLayout);
		mErrViolationLayout.setVisibility(View.GONE);

		mGoodCommentTextView = (TextView) findViewById(R.id.textGood);

		errorLayout = (ViewGroup) findViewById(R.id.errorLayout);

		// 车辆信息错误
		errCarInfoWrongLayout = (ViewGroup) findViewById(R.id.ll_err_car_info_wrong);

		// 更新模版
		errUpdateTemplateLayout = (ViewGroup) findViewById(R.id.ll_err_update_template);
		// 城市不支持
		errorText = (TextView) findViewById(R.id.errorText);

		// 未知错误
		commonErrTextView = (TextView) findViewById(R.id.tv_activity_violation_common_err);

		// 违章listview
		mExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.listView);
		mExpandableListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView = mExpandableListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(getResources().getDrawable(android.R.color.transparent));

		// 最后更新时间
		updateTimeLayout = (ViewGroup) findViewById(R.id.rl_lastFlushTime);

		setTitleNaviView();

		setListener();

		mHandler.sendEmptyMessage(8);
		begin();
		mNoViolationLayout.setVisibility(View.GONE);
		container = (ViewGroup) findViewById(R.id.rl_violate_contents_container);

		noSupportCityLayout = (LinearLayout) findViewById(R.id.ll_activity_violation_new_no_support_city);

		// Puts the list into its refreshing state for the query posted above; message 1 ends it
		// with onRefreshComplete.
		mExpandableListView.setRefreshing();

	}

	/**
	 * Shows the one-key pay bar only when the car's cityIsSupportPay is 1; -1, which orderRelated
	 * resolves first, and any other value hide it.
	 */
	private void updateOrderOneKeyPayLl() {
		if (myCar.cityIsSupportPay == 1) {
			orderOneKeyPayLl.setVisibility(View.VISIBLE);
		} else {
			orderOneKeyPayLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the first entry of the car's errorList decides the view. Any entry sets queryStatus to
	 * -1, but type 100005 or the error string "work thread error!" still shows the update time as
	 * for a clean result. Types 5001, 5002, 5004 and 5009 share the system-exception text, 1001
	 * names the city in the no-support layout, 1002 and 5003 open their own layouts, and any other
	 * type shows its raw errorString.
	 */
	private void setErrorLayout() {
		Car car = autoApplication.sCarArrayList.get(mCarPosition);
		if (car.errorList != null && car.errorList.size() != 0) {
			car.queryStatus = -1;
			if (car.errorList.get(0).errorType.equals("100005") || car.errorList.get(0).errorString.equals("work thread error!")) {// 无违章
				setUpdateTimeLayoutShow(true);
			} else {
				showErrorView(errorLayout);

				if (car.errorList.get(0).errorType.equals("5001") || car.errorList.get(0).errorType.equals("5002") || car.errorList.get(0).errorType.equals("5009")
						|| car.errorList.get(0).errorType.equals("5004")) {
					commonErrTextView.setText(getResString(R.string.error_activity_violation_new_sys_exception));
					showErrorView(commonErrTextView);
				} else if (car.errorList.get(0).errorType.equals("1001")) {
					// The city name is wrapped in a colored font tag and passed into the
					// error_type_no_support_city format, which must take one string argument, then
					// rendered with Html.fromHtml.
					String htmlText = String.format("<font color='#fd745d'>%1$s</font>", car.errorList.get(0).errorCity);
					String errContent = String.format(getResString(R.string.error_type_no_support_city), htmlText);
					errorText.setText(Html.fromHtml(errContent));
					showErrorView(noSupportCityLayout);
				} else if (car.errorList.get(0).errorType.equals("1002")) {
					showErrorView(errUpdateTemplateLayout);
				} else if (car.errorList.get(0).errorType.equals("5003")) {
					showErrorView(errCarInfoWrongLayout);
				} else {
					commonErrTextView.setText(car.errorList.get(0).errorString);
					showErrorView(commonErrTextView);
				}
			}
		} else {
			setUpdateTimeLayoutShow(true);
		}
	}

	private void setUpdateTimeLayoutShow(boolean isShow) {
		if (isShow) {
			// The time is formatted to the minute and parsed back, so the last search time stored
			// on the car has zero seconds and matches the text shown.
			String timeString = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm");
			autoApplication.sCarArrayList.get(mCarPosition).setLastSearchTime(DateUtils.getDateMillis(timeString, "yyyy-MM-dd HH:mm"));
			((TextView) findViewById(R.id.tv_activity_violation_new_update_time)).setText(getResString(R.string.activity_violation_new_update_time) + timeString);
			updateTimeLayout.setVisibility(View.VISIBLE);
		} else {
			updateTimeLayout.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		mExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				uptateViolationInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

			}
		});

		mGoodCommentTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Opens the app's store page through a market: URI; if no activity handles it,
					// startActivity throws and the https page for the same app id is opened
					// instead.
					Uri marketUri = Uri.parse("market://details?id=com.sohu.auto.helper&feature=top-free");
					Intent viewIntent = new Intent();
					viewIntent.setData(marketUri);
					startActivity(viewIntent);
				} catch (Exception e) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sohu.auto.helper");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}
			}
		});
		// 一键快速违章代缴
		orderOneKeyPayTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// oneKeyPay returns false when nothing can be paid, and that case is shown as a
				// toast.
				if (oneKeyPay() != true) {
					HandlerToastUI.getHandlerToastUI(NewViolationActivity.this, getString(R.string.order_no_peccancy_pay));
				}
			}
		});
	}
	
	/**
	 * Collects every shown violation with orderId 0 across all groups and opens the service screen
	 * with them, but only when at least one of them also has deductScore "0". The list can
	 * therefore hold items with points deducted as long as one zero-point item is present. Returns
	 * false without opening anything when the adapter is null, has no groups, or no such item
	 * exists.
	 */
	private boolean oneKeyPay(){
		boolean isCanPay = false;
		List<Peccancy> peccancies = new ArrayList<Peccancy>();
		if (mNewViolationListAdapter == null) {
			return isCanPay;
		}
		
		ArrayList<NewPeccancyGroup> mNewPeccancyGroups = mNewViolationListAdapter.getPeccancyGroup();
		if(mNewPeccancyGroups == null ||mNewPeccancyGroups.size() == 0){
			return isCanPay;
		}
		
		for (int i = 0; i < mNewPeccancyGroups.size(); i++) {
			NewPeccancyGroup npg = mNewPeccancyGroups.get(i);
			ArrayList<Peccancy> peccancyList = npg.peccancyList;
			if (peccancyList == null || peccancyList.size() == 0) {
				continue;
			}
			
			for (int j = 0; j < peccancyList.size(); j++) {
				Peccancy peccany = peccancyList.get(j);
				if(peccany.orderId == 0 && "0".equals(peccany.deductScore)){
					isCanPay = true;
				}
				
				if(peccany.orderId == 0){
					
					peccancies.add(peccany);
				}
			}
		}		
		if(isCanPay){
			startServiceSelectedActivity(peccancies, myCar.carNum);
		}
		
		return isCanPay;
	}
	
	/**
	 * Builds the group for the city code at position from the list held under that code in the
	 * car's peccancyList map, tagging each item with the car id and city code and handing the same
	 * list to MyRunnable for storage. A value ToolUtil.isDigit rejects loses its last character
	 * before parsing, and one that still fails adds nothing. Scores "2" and "3x" with penalties
	 * "100" and "50" give count "2", score "5", money "150". A missing list gives a group of zeros
	 * with no items.
	 */
	@SuppressLint("SimpleDateFormat")
	private NewPeccancyGroup getTotalize(int position) {
		NewPeccancyGroup newPeccancyGroup = new NewPeccancyGroup();
		String cityCode = autoApplication.sCarArrayList.get(mCarPosition).cityCode[position];
		String carId = autoApplication.sCarArrayList.get(mCarPosition).id;
		ArrayList<Peccancy> peccancyList = autoApplication.sCarArrayList.get(mCarPosition).peccancyList.get(cityCode);
		int deductScore = 0;
		int penalty = 0;
		int total = 0;
		if (peccancyList != null) {
			for (int i = 0; i < peccancyList.size(); i++) {
				peccancyList.get(i).carId = carId;
				peccancyList.get(i).cityCode = cityCode;
			}
			MyRunnable runnable = new MyRunnable(peccancyList, carId, cityCode);
			autoApplication.fixedThreadPool.execute(runnable);
			total = peccancyList.size();
			for (Peccancy peccancy : peccancyList) {
				try {
					if (ToolUtil.isDigit(peccancy.deductScore)) {
						deductScore += Integer.parseInt(peccancy.deductScore);
					} else {
						deductScore += Integer.parseInt(peccancy.deductScore.substring(0, peccancy.deductScore.length() - 1));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					if (ToolUtil.isDigit(peccancy.penalty)) {
						penalty += Integer.parseInt(peccancy.penalty);
					} else {
						penalty += Integer.parseInt(peccancy.penalty.substring(0, peccancy.penalty.length() - 1));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			newPeccancyGroup.peccancyList = peccancyList;
		}
		newPeccancyGroup.count = total + "";
		newPeccancyGroup.score = deductScore + "";
		newPeccancyGroup.money = penalty + "";
		newPeccancyGroup.city = autoApplication.getCityByCode(cityCode).name;
		newPeccancyGroup.cityCode = cityCode;
		// The group time is the moment the group is built, formatted to the minute.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String curDate = s.format(c.getTime()); // 当前日期
		newPeccancyGroup.time = curDate;
		return newPeccancyGroup;
	}

	/** 更新数据库 */
	private ArrayList<Peccancy> savePeccancyList(ArrayList<Peccancy> peccancyList, String carId, String cityCode) {

		// Each incoming item already stored takes the stored newPeccancy flag and the stored row
		// is set to "false"; an item not yet stored is inserted as is. An item seen for the first
		// time keeps its own flag, the next query shows the flag stored before, and later queries
		// show "false".
		for (int i = 0; i < peccancyList.size(); i++) {
			if (mPeccancyDB.isExists(peccancyList.get(i))) {
				addNewPeccancyFlag(peccancyList.get(i));
			} else {
				mPeccancyDB.putPeccancy(peccancyList.get(i));
			}
		}

		// Every row from getList() with this list's car and city whose content, date and area
		// match nothing in this list is removed.
		ArrayList<Peccancy> peccancyListDB = (ArrayList<Peccancy>) mPeccancyDB.getList();
		updatePeccancyDB(peccancyList, peccancyListDB, carId, cityCode);
		return peccancyList;
	}

	private void updatePeccancyDB(ArrayList<Peccancy> peccancyList, ArrayList<Peccancy> peccancyListDB, String carId, String cityCode) {
		for (Peccancy dbPeccancy : peccancyListDB) {
			if (isSameCarAndCity(carId, cityCode, dbPeccancy) && !isDbpInPList(peccancyList, dbPeccancy)) {
				mPeccancyDB.remove(dbPeccancy);
				Log.e("remove data", dbPeccancy + "");
			}
		}
	}

	/**
	 * Both values must be non-null and equal to the row's; a null carId or cityCode matches no
	 * row.
	 */
	private boolean isSameCarAndCity(String carId, String cityCode, Peccancy dbPeccancy) {
		return carId != null && carId.equals(dbPeccancy.carId) && cityCode != null && cityCode.equals(dbPeccancy.cityCode);
	}

	/**
	 * A violation is identified here by the triple content, datestr and area; other fields may
	 * differ.
	 */
	private boolean isDbpInPList(ArrayList<Peccancy> peccancyList, Peccancy dbPeccancy) {
		for (Peccancy peccancy : peccancyList) {
			if (dbPeccancy.content.equals(peccancy.content) && dbPeccancy.datestr.equals(peccancy.datestr) && dbPeccancy.area.equals(peccancy.area)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reloads the whole table for each existing item and scans it; every row matching by content,
	 * date, area, car and city is set to "false" and written back. The incoming item takes the
	 * flag from a deep copy made before the scan, so when several rows match it ends with the last
	 * matching row's earlier flag.
	 */
	private void addNewPeccancyFlag(Peccancy peccancy) {
		ArrayList<Peccancy> peccancyListDB = (ArrayList<Peccancy>) mPeccancyDB.getList();
		ArrayList<Peccancy> peccancyListDBCopy = (ArrayList<Peccancy>) ToolUtil.deepClone(peccancyListDB);
		for (int i = 0; i < peccancyListDB.size(); i++) {
			if (peccancyListDB.get(i).content.equals(peccancy.content) && peccancyListDB.get(i).datestr.equals(peccancy.datestr)
					&& peccancyListDB.get(i).area.equals(peccancy.area)
					&& isSameCarAndCity(peccancy.carId, peccancy.cityCode, peccancyListDB.get(i))) {
				peccancy.newPeccancy = peccancyListDBCopy.get(i).newPeccancy;
				peccancyListDB.get(i).newPeccancy = "false";
				mPeccancyDB.update(peccancyListDB.get(i));
			}
		}
	}

	/**
	 * Called at start and after every group, so the title plate and myCar follow the car now at
	 * mCarPosition. The cancel button stops the pending request, marks the car's queryStatus -1
	 * and finishes with RESULT_OK; the menu button opens only after the query has ended.
	 */
	private void setTitleNaviView() {
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		mTitleNavBarView.getMessageTextView();
		if (autoApplication.sCarArrayList.size() > 0) {
			myCar = (Car) autoApplication.sCarArrayList.get(mCarPosition);
			mTitleNavBarView.setMessage(autoApplication.sCarArrayList.get(mCarPosition).carNum);
		}
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClientSession.getInstance().getNextControlRunnable().cancel();
				autoApplication.sCarArrayList.get(mCarPosition).queryStatus = -1;
				setResult(RESULT_OK);
				finish();
			}
		});
		mTitleNavBarView.setOkButton("", R.drawable.bg_dot_dot_dot_xml, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mQuerying) {
					showMenuDialog();
				}
			}
		});
	}

	/**
	 * Two entries, editing the car and changing the query cities, both ending in the
	 * request-code-1 case that onActivityResult restarts on. The dialog width is set to the
	 * display width after show().
	 */
	private void showMenuDialog() {
		DialogForTwoMenu menus = new DialogForTwoMenu(mContext);
		menus.setFirstMenuText("修改车辆信息");
		menus.setFirstMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editCar(mCarPosition, "");
			}
		});
		menus.setSecondMenuText("修改查询城市");
		menus.setSecondMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOptionalCity();
			}
		});
		menus.show();
		// 获取Dialog的Window
		Window window = menus.getWindow();
		WindowManager m = getWindowManager(); // 获取屏幕宽、高用
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		// 获得Window的LayoutParams
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = d.getWidth(); // 宽度设置为全屏
		window.setAttributes(lp);
	}

	/**
	 * Must run right after getTotalize for the same city: it adds that group's count, score and
	 * money to the totals, then advances searchingCityPosion to the next city. The container is
	 * shown only once the query has ended, and the wait dialog is dismissed after every group.
	 */
	private void setQueryingOrResultLayout(NewPeccancyGroup newPeccancyGroup) {
		mTotalViolateCount += Integer.parseInt(newPeccancyGroup.count);
		mTotalViolateScore += Integer.parseInt(newPeccancyGroup.score);
		mTotalViolateMoney += Integer.parseInt(newPeccancyGroup.money);
		if (!mQuerying) {
			container.setVisibility(View.VISIBLE);
		}
		setTitleNaviView();
		searchingCityPosion++;
		mCustomWaitDialog.dismiss();
	}

	/**
	 * 修改车辆信息
	 */
	private void editCar(int position, String weakHint) {
		// A network status of -1 blocks editing with a toast; otherwise the car position, the hint
		// and enter=1 go to EditCarActivity, passing 1, the code whose RESULT_OK restarts the
		// query in onActivityResult.
		if (-1 == ToolUtil.netWorkStatus(mContext)) {
			HandlerToastUI.getHandlerToastUI(mContext, mContext.getString(R.string.err_net));
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("posi", position);
			bundle.putString("weakHint", weakHint);
			bundle.putInt("enter", 1);
			IntentUtils.IntentRightToLeft(this, EditCarActivity.class, 1, bundle);
		}
	}

	/**
	 * Request 1 with RESULT_OK resets the same state as a pull refresh, re-reads myCar and the
	 * city count from the car list, and starts again at the first city through message 8, which
	 * uses the cache when it is fresh. Other result codes for request 1 leave the screen as it is;
	 * request 2 only redraws the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				mQuerying = true;
				searchingCityPosion = 0;
				mTotalViolateCount = 0;
				mTotalViolateScore = 0;
				mTotalViolateMoney = 0;
				isNeedFastPayTip = false;
				myCar = (Car) autoApplication.sCarArrayList.get(mCarPosition);
				needSearchCityNum = autoApplication.sCarArrayList.get(mCarPosition).cityCode.length;
				mNewViolationListAdapter = null;
				mListView.setAdapter(mNewViolationListAdapter);
				mExpandableListView.setRefreshing();
				mHandler.sendEmptyMessage(8);
				begin();
				break;
			}
			break;
		case 2:
			mNewViolationListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Restarts the query like a refresh; the adapter is dropped, so the groups are rebuilt
		// from the first city.
		needSearchCityNum = autoApplication.sCarArrayList.get(mCarPosition).cityCode.length;
		Log.e("needSearchCityNum", needSearchCityNum + "");
		searchingCityPosion = 0;
		mQuerying = true;
		mTotalViolateCount = 0;
		mTotalViolateScore = 0;
		mTotalViolateMoney = 0;
		mNewViolationListAdapter = null;
		mListView.setAdapter(mNewViolationListAdapter);
		mHandler.sendEmptyMessage(8);
		begin();
		super.onNewIntent(intent);
	}

	/**
	 * Returns null for a null car; for an empty ext it posts message 9 with the car_info_error
	 * text and returns null, which goOptionalCity treats as having no city.
	 */
	private String analysisExt(Car car) {
		String s = null;
		if (car != null) {
			if (car.ext != null && !"".equals(car.ext)) {
				// The six characters after the "citycode" marker and its separator; a text without the marker
				// is read from its start.
				s = car.ext.replaceFirst(".*?citycode\\D*", "").substring(0, 6);
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(9, getString(R.string.car_info_error)));
			}
		}
		return s;
	}

	/**
	 * Linear search through the first mProvincesCount province lists for an exact code match;
	 * returns null when none matches.
	 */
	private City getCity(String cityCodeString) {
		for (int i = 0; i < autoApplication.mProvincesCount; i++) {
			for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
				if (autoApplication.mCitiesList.get(i).get(j).code.equals(cityCodeString)) {
					return autoApplication.mCitiesList.get(i).get(j);
				}
			}
		}
		return null;
	}

	/**
	 * A car without city codes gets one code read from ext; when none can be read the array is set
	 * back to null and nothing opens. The first code is the required city. Each code is then
	 * located by name in the province and city lists, and every match becomes a preselected entry
	 * with its group and child positions. The chooser starts with request code 1, so its RESULT_OK
	 * restarts the query.
	 */
	private void goOptionalCity() {
		List<SelectRtaContent> selectContentList;
		selectContentList = new ArrayList<SelectRtaContent>();
		Car car = autoApplication.sCarArrayList.get(mCarPosition);
		if (car.cityCode == null || car.cityCode.length == 0) {
			car.cityCode = new String[] { analysisExt(car) };
			if (car.cityCode != null) {
				if (car.cityCode.length != 0) {
					if (car.cityCode[0] == null) {
						car.cityCode = null;
						return;
					}
				} else {
					return;
				}
			} else {
				return;
			}
		}
		// 获取city的name和code
		String requiredCityNameString = getCity(car.cityCode[0]).name;
		String requiredCityCodeString = getCity(car.cityCode[0]).code;

		for (int k = 0; k < car.cityCode.length; k++) {// 找到车辆已选城市在城市列表中对应的位置
			City city = getCity(car.cityCode[k]);
			for (int i = 0; i < autoApplication.mProvincesList.size(); i++) {
				for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
					if (city.name.equals(autoApplication.mCitiesList.get(i).get(j).name)) {
						SelectRtaContent selectRtaContent = new SelectRtaContent();
						selectRtaContent.groupPosition = i;
						selectRtaContent.childrenPosition = j;
						selectRtaContent.string = autoApplication.mCitiesList.get(i).get(j).name;
						selectRtaContent.codeString = autoApplication.mCitiesList.get(i).get(j).code;
						selectContentList.add(selectRtaContent);
					}
				}
			}
		}

		Intent intent = new Intent(this, RTAMultiChoiceActivity.class);
		intent.putExtra("enter", 1);
		intent.putExtra("gotoEdit", true);
		intent.putExtra("carPosition", mCarPosition);
		intent.putExtra("requiredCityName", requiredCityNameString);
		intent.putExtra("requiredCityCode", requiredCityCodeString);
		intent.putExtra("selectContent", (Serializable) selectContentList);
		startActivityForResult(intent, 1);
	}

	/**
	 * Expands all groups, including ones already open, each time a group is added, so new groups
	 * appear expanded.
	 */
	private void expandGroup() {
		for (int i = 0; i < mNewViolationListAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	/**
	 * isMyCar is checked against the shown car, and closeActivity is called with this class's name
	 * when it fails. After a pause with isNeedFastPayTip set, the car is looked up again by the
	 * title plate: not found finishes the screen, a new position reloads everything through
	 * uptateViolationInfo, and the same position only fetches order status again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (!isMyCar(myCar)) {
			closeActivity("com.sohu.auto.helper.modules.home.NewViolationActivity");
		}
		if (isOnPause && true == isNeedFastPayTip) {
			Log.d("Test", "isOnPause=true;isNeedFastPayTip=true");
			int carPosition = getCarPersion(getCarNum());
			if (-1 == carPosition) {
				finish();
			} else {
				if (mCarPosition != carPosition) {
					mCarPosition = carPosition;
					uptateViolationInfo();
				} else {
					orderRelated();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// A running query's request is left to answer: nothing would send it again on resume.
		if (!mQuerying) {
			ClientSession.getInstance().getNextControlRunnable().cancel();
		}
		// Lets onResume tell a return from the background from the first resume after onCreate.
		isOnPause = true;
	}

	/**
	 * Runs after each finished query when a user is signed in, sending the user's said and "2".
	 * Status 4 repeats the request through requestAgaint with this same listener; errors are
	 * ignored.
	 */
	private void getGold() {
		if (autoApplication.sUser != null) {
			String said = autoApplication.sUser.said;
			GetGoldRequest request = new GetGoldRequest(said, "2");
			ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					GetGoldResponse resp = (GetGoldResponse) response;
					int status = resp.getStatus();
					if (resp.getStatus() == 5) {
						handler.sendEmptyMessage(4);
					} else if (status == 0) {
						int addGold = resp.addGold;
					} else if (4 == status) {
						resp.requestAgaint(resp.getResultJSONObject(), this);
					}
				}
			}, new IErrorListener() {
				@Override
				public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {

				}
			}, null);
		}
	}

	/**
	 * Total number of child rows across all groups; the adapter must already exist.
	 */
	private int getViolateNum() {
		int violateNum = 0;
		int n = mNewViolationListAdapter.getGroupCount();
		for (int i = 0; i < n; i++) {
			violateNum += mNewViolationListAdapter.getChildrenCount(i);
		}
		return violateNum;
	}

	/**
	 * Clears havePayTag on the car and hides the result and error layouts before a query;
	 * GET_ORDER_STATUS_SUCSUSS can set the tag again.
	 */
	private void begin() {
		autoApplication.sCarArrayList.get(mCarPosition).havePayTag=false;
		mNoViolationLayout.setVisibility(View.GONE);
		mErrViolationLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		updateTimeLayout.setVisibility(View.GONE);
	}

	/**
	 * True as soon as one violation stored under any of the car's city codes has isSupportPay set;
	 * false when none is stored.
	 */
	private boolean JudgeCarPayTag(){
		boolean pay = false;
		// The lists stored under every city code of the car are checked together.
		ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();
		for (String cityCode : autoApplication.sCarArrayList.get(mCarPosition).cityCode) {
			ArrayList<Peccancy> cityPeccancies = autoApplication.sCarArrayList.get(mCarPosition).peccancyList.get(cityCode);
			if (cityPeccancies != null) {
				peccancies.addAll(cityPeccancies);
			}
		}
		if(peccancies == null || peccancies.size() <= 0){
			return pay;
		}
		
		for(Peccancy peccancy : peccancies){
			if(peccancy.isSupportPay == true){
				pay = true;
				break;
			}
		}
		
		return pay;
	}
	
	/**
	 * Fades and scales the gold icon in from its center over 300 ms with overshoot, holds the end
	 * state, then starts showNumberAnimation, which in turn posts message 13 to fade both out; the
	 * chain starts only from message 12.
	 */
	private void showImageAnimation(int addNum) {
		mGoldImageView.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);
		alphaAnimation.setStartOffset(0);
		animationSet.addAnimation(alphaAnimation);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setStartOffset(0);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setInterpolator(new OvershootInterpolator(2.0f));
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showNumberAnimation(addNum);
			}
		});
		mGoldImageView.startAnimation(animationSet);
	}

	/**
	 * Shows "+addNum" sliding up 100 pixels into place while fading in.
	 */
	private void showNumberAnimation(int addNum) {
		mAddGoldTextView.setVisibility(View.VISIBLE);
		mAddGoldTextView.setText("+" + addNum);
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);
		alphaAnimation.setStartOffset(0);
		animationSet.addAnimation(alphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 100, 0);
		translateAnimation.setDuration(300);
		translateAnimation.setStartOffset(0);
		animationSet.addAnimation(translateAnimation);
		animationSet.setInterpolator(new OvershootInterpolator(2.0f));
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.sendEmptyMessageDelayed(13, 300);
			}
		});
		mAddGoldTextView.startAnimation(animationSet);
	}

	/**
	 * One fade-out instance drives both views; the listener is attached after startAnimation,
	 * which only schedules the start, and hides both views at the end so they stay gone after the
	 * fill.
	 */
	private void cancelAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(300);
		alphaAnimation.setStartOffset(0);
		alphaAnimation.setFillAfter(true);
		mAddGoldTextView.startAnimation(alphaAnimation);
		mGoldImageView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAddGoldTextView.setVisibility(View.GONE);
				mGoldImageView.setVisibility(View.GONE);
			}
		});
	}

	/** 从本地DB中获取违章缓存后的回调 */
	private class NewSearchViolateFromCache implements INewSearchViolateCacheDB {

		private Car mCar;

		/**
		 * Type 100005 is handled as a success: if no request is left, 1 is posted before 2 so the
		 * query has ended when the last group is built. Any other type replaces the car's errors
		 * with one naming the city and enters the error chain through 6; setErrorLayout reads that
		 * error later.
		 */
		@Override
		public void onSearchCacheFails(Car car, String error, String type, String cityCode) {
			car.errorList.clear();
			Log.e("onSearchCacheFails", "onSearchCacheFails!");
			if ("100005".equals(type)) {
				if (needSearchCityNum == 0) {
					mHandler.sendEmptyMessage(1); 
				}
				mHandler.sendEmptyMessage(2);
			} else if ("1002".equals(type)) {//更新模板
				int i = mCarPosition;
				for (int j = 0; j < autoApplication.sCarArrayList.size(); j++) {
					if (car.carNum.equals(autoApplication.sCarArrayList.get(j))) {
						break;
					}
				}
				ViolateError violateError = new ViolateError();
				violateError.errorType = type;
				violateError.errorString = error;
				violateError.errorCity = autoApplication.getCityByCode(cityCode).name;
				car.errorList.clear();
				car.errorList.add(violateError);
				Print.println("errorString" + error);
				mHandler.sendEmptyMessage(6);
			} else {
				ViolateError violateError = new ViolateError();
				violateError.errorType = type;
				violateError.errorString = error;
				violateError.errorCity = autoApplication.getCityByCode(cityCode).name;
				car.errorList.clear();
				car.errorList.add(violateError);
				Print.println("errorString" + error);
				mHandler.sendEmptyMessage(6);
			}
		}

		@Override
		public void onSearchCacheSucceed(List<Peccancy> peccancies, Car car, String cityCode) {
			Print.println(cityCode + " : " + peccancies);
			Log.e("onSearchCacheSucceed", "onSearchCacheSucceed!");
			mCar = car;
			car.errorList.clear();
			if (needSearchCityNum == 0) {
				mHandler.sendEmptyMessage(1);
			}
			mHandler.sendEmptyMessage(2);
		}
	}

	/** 从网站上获取最新违章结果后的回调 */
	private class NewSearchViolateFromNetwork implements INewSearchViolate {

		private Car mCar;

		@Override
		public void onSearchSucceed(List<Peccancy> peccancys, Car car, String cityCode, int cityCodeIndex) {
			mCar = car;
			car.errorList.clear();
			if (needSearchCityNum == 0) {
				mHandler.sendEmptyMessage(1);
			}
			mHandler.sendEmptyMessage(2);
		}

		@Override
		public void onSearchFails(Car car, String cityCode, String errorString, String type, int cityCodeIndex) {
			Print.println("errorString" + errorString);
			car.errorList.clear();
			Log.e("car", car.hashCode() + "");
			if ("100005".equals(type)) {
				if (needSearchCityNum == 0) {
					mHandler.sendEmptyMessage(1);
				}
				mHandler.sendEmptyMessage(2);
			} else if ("1002".equals(type)) {//更新模板
				int i = mCarPosition;
				for (int j = 0; j < autoApplication.sCarArrayList.size(); j++) {
					if (car.carNum.equals(autoApplication.sCarArrayList.get(j))) {
						break;
					}
				}
				ViolateError violateError = new ViolateError();
				violateError.errorType = type;
				violateError.errorString = errorString;
				violateError.errorCity = autoApplication.getCityByCode(cityCode).name;
				car.errorList.add(violateError);
				Print.println("errorString" + errorString);
				mHandler.sendEmptyMessage(6);
			} else {
				ViolateError violateError = new ViolateError();
				violateError.errorType = type;
				violateError.errorString = errorString;
				violateError.errorCity = autoApplication.getCityByCode(cityCode).name;
				car.errorList.add(violateError);
				Log.e("violateError.errorType", violateError.errorType);
				Print.println("errorString" + errorString);
				mHandler.sendEmptyMessage(6);
			}
		}
	}

	/**
	 * 获取当前车牌
	 * 
	 * @return 标题栏显示的车牌号
	 */
	public String getCarNum() {
		// The plate comes from the title text, which setTitleNaviView sets from the car at
		// mCarPosition; onResume and the order keys rely on it.
		return mTitleNavBarView.getMessageTextView().getText().toString();
	}

	/**
	 * When cityIsSupportPay is -1, the app's pay city list is loaded for this car first and orders
	 * are fetched in onFinished; onFailed does nothing, so no order status is applied then.
	 */
	private void orderRelated() {
		Car car = autoApplication.sCarArrayList.get(mCarPosition);
		if (car.cityIsSupportPay == -1) {
			List<Car> cars = new ArrayList<Car>();
			cars.add(car);
			autoApplication.getPayCityList(2, cars, new AutoApplication.GetPayCityListener() {

				@Override
				public void onFinished() {
					getOrderInfo();
				}

				@Override
				public void onFailed() {

				}
			});
		} else {
			getOrderInfo();
		}
	}

	/**
	 * Sends the order-status check for the car and the user's said; a null response is dropped,
	 * otherwise it is kept in oscr and applied through GET_ORDER_STATUS_SUCSUSS so the list
	 * changes on the handler's thread.
	 */
	private void getOrderInfo() {
		Car car = autoApplication.sCarArrayList.get(mCarPosition);
		ClientSession.getInstance().asynGetResponse(new OrderStutasCheckRequest(car, getSaid()), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				if (response == null) {
					return;
				}
				oscr = (OrderStutasCheckResponse) response;
				mHandler.sendEmptyMessage(GET_ORDER_STATUS_SUCSUSS);
			}
		}, null, null);
	}

	/**
	 * For each shown violation, isSupportPay is set only when the car's cityIsSupportPay is 1 and
	 * deductScore is "0", which also sets isNeedFastPayTip. orderId is taken from myHashMap under
	 * the key FastPayMD5 builds from the violation and the title plate, only when getSaid() is not
	 * 0; otherwise it is reset to 0, which oneKeyPay collects.
	 */
	private void updataPenaltyInfo(HashMap<String, Integer> myHashMap) {
		updateOrderOneKeyPayLl();
		if (mNewViolationListAdapter == null) {
			return;
		}
		ArrayList<NewPeccancyGroup> mNewPeccancyGroups = mNewViolationListAdapter.getPeccancyGroup();
		if(mNewPeccancyGroups == null ||mNewPeccancyGroups.size() == 0){
			return;
		}
		
		for (int i = 0; i < mNewPeccancyGroups.size(); i++) {
			NewPeccancyGroup npg = mNewPeccancyGroups.get(i);
			boolean isSupporPay = false;
			if (autoApplication.sCarArrayList.get(mCarPosition).cityIsSupportPay == 1) {
				isSupporPay = true;
			}
			ArrayList<Peccancy> peccancyList = npg.peccancyList;
			if (peccancyList == null || peccancyList.size() == 0) {
				continue;
			}
			
			for (int j = 0; j < peccancyList.size(); j++) {
				Peccancy peccany = peccancyList.get(j);				
				if (isSupporPay && "0".equals(peccany.deductScore)) {
					peccany.isSupportPay = true;
					isNeedFastPayTip = true;
					Log.d("Test", String.valueOf(isNeedFastPayTip));
				} else {
					peccany.isSupportPay = false;
				}
				
				String key = FastPayMD5.getMD5KEY(peccany, getCarNum());
				if (myHashMap.containsKey(key) && 0 != getSaid()) {
					peccany.orderId = myHashMap.get(key);
				} else {
					peccany.orderId = 0;
				}
			}
		}
	}

	/**
	 * Pull-down handler: removes the car's CountDownTool entry and hides the result layouts each
	 * time, but restarts only when no query is running, resetting counters, totals and the adapter
	 * and posting 10 so the first city skips the cache.
	 */
	private void uptateViolationInfo() {
		isNeedFastPayTip = false;
		CountDownTool.remove(autoApplication.sCarArrayList.get(mCarPosition).id);
		mNoViolationLayout.setVisibility(View.GONE);
		mErrViolationLayout.setVisibility(View.GONE);
		updateTimeLayout.setVisibility(View.GONE);
		if (!mQuerying) {
			needSearchCityNum = autoApplication.sCarArrayList.get(mCarPosition).cityCode.length;
			searchingCityPosion = 0;
			mQuerying = true;
			mTotalViolateCount = 0;
			mTotalViolateScore = 0;
			mTotalViolateMoney = 0;
			mNewViolationListAdapter = null;
			mListView.setAdapter(mNewViolationListAdapter);
			begin();
			mHandler.sendEmptyMessage(10);
		}
	}

	/**
	 * 修改车辆信息
	 */
	public void onCarInfoWrongClick(View v) {
		// Opens car editing with an empty hint.
		editCar(mCarPosition, "");
	}

	/**
	 * 去更新
	 */
	public void onUpdateTemplateClick(View v) {
		// Opens car editing with a hint asking to check that the car details are complete and to
		// save.
		editCar(mCarPosition, "请检查车辆信息是否完成，并且点击保存");
	}

	/**
	 * 修改城市
	 */
	public void onChangeCity(View view) {
		goOptionalCity();
	}

	/**
	 * Hides only the direct children of parent; a null parent or one without children is left
	 * alone.
	 */
	private void hideAll(ViewGroup parent) {
		if (null != parent) {
			int count = parent.getChildCount();
			if (0 != count) {
				for (int i = 0; i < count; i++) {
					parent.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Hides the list container and every child of errorLayout, then shows view. Callers pass
	 * errorLayout itself first, which is not among its own children and so becomes visible, then
	 * the specific view.
	 */
	private void showErrorView(View view) {
		container.setVisibility(View.GONE);
		hideAll(errorLayout);
		if (null != view) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decreases the remaining count before sending, so message 8 sees 0 once the last city is out.
	 * A cache entry for the same request is used when its createDate is within
	 * ProtocolDef.TIME_PECCANCY_REFRESH milliseconds of now; a missing or older entry goes to the
	 * network with "true". Results come back through the given callbacks.
	 */
	private void getPeccancyFromNetwork(Car car, int cityCodeIndex, INewSearchViolate iNewSearchViolate, INewSearchViolateCacheDB iNewSearchViolateCacheDB) {
		needSearchCityNum--;
		car.errorList.clear();
		Log.e("getPeccancyFromNetwork", "getPeccancyFromNetwork!");
		NewSearchViolateCacheDB newSearchViolateCacheDB = new NewSearchViolateCacheDB();
		BaseHttpRequest request = new NewestPeccanyRequest("true", car.cityCode[cityCodeIndex], car, null, null);
		CacheData cacheData = newSearchViolateCacheDB.getCacheFromDB(request);
		// 没有缓存
		if (cacheData == null) {
			Log.e("getPeccancyFromNetwork", "cacheData==null!");
			mViolateInterface.asyncPeccancyNetwork("true", car, cityCodeIndex, iNewSearchViolate, mCustomWaitDialog);
			Log.e("getPeccancyFromNetwork", "cacheData==null!");
		} else { // 有缓存
			Log.e("getPeccancyFromNetwork", "cacheData!=null!");
			long lastMill = DateUtils.getDateMillis(cacheData.createDate, "yyyyMMdd HH:mm:SS");
			long currentMill = System.currentTimeMillis();
			if (currentMill - lastMill > ProtocolDef.TIME_PECCANCY_REFRESH) {// 缓存不能用
				mViolateInterface.asyncPeccancyNetwork("true", car, cityCodeIndex, iNewSearchViolate, mCustomWaitDialog);
			} else {// 缓存可用
				mViolateInterface.asyncPeccancyCacheDB(car, cityCodeIndex, iNewSearchViolateCacheDB);
			}
		}
	}

	/**
	 * Always goes to the network, passing "false" instead of "true", without looking at the cache.
	 */
	private void getPeccancyOnlyFromNetwork(Car car, int cityCodeIndex, INewSearchViolate iNewSearchViolate, INewSearchViolateCacheDB iNewSearchViolateCacheDB) {
		needSearchCityNum--;
		mViolateInterface.asyncPeccancyNetwork("false", car, cityCodeIndex, iNewSearchViolate, mCustomWaitDialog);
	}

	/**
	 * 按下返回键时，取消当前请求，填写结果并关闭Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the pending request, marks the car's queryStatus -1 and returns RESULT_OK
		// with the car position before finishing; every key, back included, then reaches the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// 如果返回键点击
			ClientSession.getInstance().getNextControlRunnable().cancel();
			Intent intent = new Intent();
			intent.putExtra("carPosition", mCarPosition);
			autoApplication.sCarArrayList.get(mCarPosition).queryStatus = -1;
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores one city's list on autoApplication.fixedThreadPool so database work stays off the
	 * handler thread. The list is the same instance the group shows, so flags changed by
	 * savePeccancyList appear on the displayed items.
	 */
	class MyRunnable implements Runnable {

		ArrayList<Peccancy> peccancyList;
		String carId;
		String cityCode;

		public MyRunnable(ArrayList<Peccancy> peccancyList, String carId, String cityCode) {
			this.peccancyList = peccancyList;
			this.carId = carId;
			this.cityCode = cityCode;
		}

		@Override
		public void run() {
			savePeccancyList(peccancyList, carId, cityCode);
		}
	}
}
