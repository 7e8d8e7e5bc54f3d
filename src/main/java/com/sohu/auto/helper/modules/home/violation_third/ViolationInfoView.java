/*
 * Shows the application's shared car list as a list of CarView rows: the first three always go in
 * one container and any others in a second container that the arrow opens and closes, with an
 * add-car area when there are no cars. Each call to updataView reads the list from the activity's
 * application and sets which areas are visible. It then either refreshes the existing rows or
 * rebuilds them, depending on whether the cars changed since the last call. CarViews are cached
 * per Car, so a car keeps the same view object across rebuilds.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.Car;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 违章
 */
public class ViolationInfoView extends LinearLayout implements
		View.OnClickListener {

	private Context context;

	private LinearLayout threeLl;

	private LinearLayout moreInfoLl;

	private LinearLayout emptyLl;

	private LinearLayout emptyAddCarLl;

	/**
	 * 上下切换的图标
	 */
	private ImageView arrowIv;

	private BaseActivity baseActivity;

	private ViolationFragment violationFragment;

	private AutoApplication autoApplication;

	/**
	 * Copy of the application's car list as last laid out; the next updataView compares against it
	 * to choose between a refresh and a rebuild.
	 */
	private List<Car> carList = new ArrayList<Car>();

	/**
	 * Lookup goes through Car's equals and hashCode, so a CarView is found again only for a car
	 * equal to the one it was created for.
	 */
	private HashMap<Car, CarView> carViewMap;

	public ViolationInfoView(Context context) {
		super(context);
		initView(context);
	}

	public ViolationInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 布局初始化
	 */
	public void initView(Context context) {
		this.context = context;

		carViewMap = new HashMap<Car, CarView>();

		// Inflating with this as root attaches the layout's children to this view, which is why
		// the later lookups can call findViewById on this directly.
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_violation_info, this);

		moreInfoLl = (LinearLayout) view.findViewById(R.id.moreInfoLl);

		arrowIv = (ImageView) view.findViewById(R.id.arrowIv);

		arrowIv.setOnClickListener(this);

		emptyLl = (LinearLayout) findViewById(R.id.emptyLl);

		threeLl = (LinearLayout) findViewById(R.id.threeLl);

		emptyAddCarLl = (LinearLayout) findViewById(R.id.emptyAddCarLl);

		emptyAddCarLl.setOnClickListener(this);

		// Clears any children from the layout file so that the containers hold only the rows added
		// by initCarView.
		threeLl.removeAllViews();

		moreInfoLl.removeAllViews();

	}

	/**
	 * 布局更新 , view可复用
	 * 
	 * <p>
	 * 逻辑说明：
	 * 1.根据当前车辆列表设置可见性：没有车辆时显示添加按钮；超过3辆时显示箭头按钮，
	 * 其余车辆放入更多信息区域；不超过三辆时不显示箭头和更多信息。
	 * 2.比较应用中的车辆列表与当前视图中的车辆列表，相等则只更新carView内容，否则重新初始化carView.
	 * </p>
	 */
	public void updataView(BaseActivity baseActivity,
			ViolationFragment violationFragment) {

		this.violationFragment = violationFragment;

		this.baseActivity = baseActivity;

		this.autoApplication = baseActivity.autoApplication;

		if (autoApplication.sCarArrayList == null
				|| autoApplication.sCarArrayList.size() == 0) {

			emptyLl.setVisibility(View.VISIBLE);

			threeLl.setVisibility(View.GONE);

			moreInfoLl.setVisibility(View.GONE);

			arrowIv.setVisibility(View.GONE);

		} else {

			if (autoApplication.sCarArrayList.size() <= 3) {

				emptyLl.setVisibility(View.GONE);

				threeLl.setVisibility(View.VISIBLE);

				// show none
				moreInfoLl.setVisibility(View.GONE);

				arrowIv.setVisibility(View.GONE);

			} else {
				emptyLl.setVisibility(View.GONE);

				threeLl.setVisibility(View.VISIBLE);

				arrowIv.setVisibility(View.VISIBLE);

				arrowIv.setImageResource(R.drawable.car_arrow_down_xml);

				// Keeps the expanded state across refreshes: an already open list stays open and
				// gets the up arrow instead of the down arrow set just above.
				if (moreInfoLl.getVisibility() == View.VISIBLE) {

					arrowIv.setImageResource(R.drawable.car_arrow_up_xml);

					moreInfoLl.setVisibility(View.VISIBLE);

				} else {

					arrowIv.setImageResource(R.drawable.car_arrow_down_xml);

					moreInfoLl.setVisibility(View.GONE);
				}

			}
		}

		// The check does not compare order, so the same cars in a new order only take the refresh
		// path and keep their old positions.
		if (equalCarListWithsCarArrayList(carList,
				autoApplication.sCarArrayList)) {
			// 车辆没更新,更新View内容
			updateView();
		} else {
			// 车辆有改变
			carList.clear();
			// Copies the elements rather than the reference, so a later change to the
			// application's list shows up as a difference on the next call.
			carList.addAll(autoApplication.sCarArrayList);

			// 重新构建View
			createView();
		}
	}

	/**
	 * 比较两个车辆信息列表是否相同
	 */
	private boolean equalCarListWithsCarArrayList(List<Car> carList,
			List<Car> newCarList) {
		boolean equal = false;

		// contains uses Car.equals. With equal sizes, each car in the snapshot must appear
		// somewhere in the new list.
		if (carList.size() == newCarList.size()) {

			for (int i = 0; i < carList.size(); i++) {
				Car tmpCar = carList.get(i);
				if (!newCarList.contains(tmpCar)) {
					return equal;
				}
			}
			equal = true;
		}

		return equal;
	}

	/**
	 * 车辆列表未变,更新carView内容
	 */
	private void updateView() {
		CarView carView;
		for (int i = 0; i < carList.size(); i++) {
			Car car = carList.get(i);

			// Only cars whose queryStatus is 1, 2 or -1 get their row redrawn; other values leave
			// the row as it is.
			if (car.queryStatus == 1 || car.queryStatus == 2
					|| car.queryStatus == -1) {
				// A view exists for every car here, because carList only changes together with
				// createView, which builds the missing views.
				carView = carViewMap.get(car);
				carView.updataView(baseActivity, car);
			}

			// Statuses 2 and -1 become -2, so those rows are redrawn once and then skipped until
			// the status is set again elsewhere; status 1 is redrawn on every call.
			if (car.queryStatus == 2) {
				car.queryStatus = -2;
			} else if (car.queryStatus == -1) {
				car.queryStatus = -2;
			}

		}
	}

	private void createView() {
		// Both containers are emptied first so that re-adding the cached views does not duplicate
		// rows.
		threeLl.removeAllViews();
		moreInfoLl.removeAllViews();
		initCarView(carList);
	}

	/**
	 * 初始化车辆视图
	 */
	private void initCarView(List<Car> carList) {
		CarView carView;
		Car car;

		for (int i = 0; i < carList.size(); i++) {

			car = carList.get(i);

			carView = carViewMap.get(car);
			if (carView == null) {
				carView = getCarView(car);
				carViewMap.put(car, carView);
			}

			// 需要判断后，再根据条件显示不同的状态
			carView.updataView(baseActivity, car);

			// 已经有parent
			LinearLayout ll = (LinearLayout) carView.getParent();
			// addView throws if a view still has a parent, so a cached view is detached first.
			if (ll != null) {
				ll.removeView(carView);
			}

			// 前三辆车放入threeLl,其余放入moreInfoLl
			if (i < 3) {
				threeLl.addView(carView);
			} else {
				moreInfoLl.addView(carView);
			}
		}
	}

	private CarView getCarView(Car car) {
		return new CarView(baseActivity);
	}

	/**
	 * 显示更多车辆信息
	 */
	private void showMoreInfo() {
		arrowIv.setImageResource(R.drawable.car_arrow_up_xml);
		// The show animation runs only when the container was hidden, so repeated calls do not
		// replay it.
		if (moreInfoLl.getVisibility() == View.GONE) {
			moreInfoLl.setVisibility(View.VISIBLE);
			AnimationUtils.showView(moreInfoLl);
		}
	}

	private void hideMoreInfo() {

		if (moreInfoLl.getVisibility() == View.VISIBLE) {
			arrowIv.setImageResource(R.drawable.car_arrow_down_xml);
			// Unlike showMoreInfo, this method never sets the visibility itself; the container's
			// state afterwards comes from AnimationUtils.hideView.
			AnimationUtils.hideView(moreInfoLl);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.emptyAddCarLl:
			if (violationFragment != null) {
				violationFragment.addCar("mAddCarLayout");
			}
			break;

		case R.id.arrowIv:
			// The toggle reads the container's visibility, not the arrow icon, to decide which way
			// to go.
			if (View.GONE == moreInfoLl.getVisibility()) {
				showMoreInfo();
			} else {
				hideMoreInfo();
			}
			break;

		default:
			break;
		}
	}
}
