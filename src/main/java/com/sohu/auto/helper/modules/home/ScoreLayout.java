/*
 * Shows one car's violation summary (violation count, total fines, total points and the time left
 * to the next inspection) and the state of its latest violation query. bindData stores the
 * CarInfo, stops any running animations and pending timed steps, recomputes the totals, then uses
 * queryState to pick a branch: show the result at once, or run a progress-icon sequence that ends
 * in showQueryResult. The sequence is chained through the handler: messages 1 and 3 move it on
 * after fixed delays. showQueryResult reads the first query response to choose the empty panel or
 * the error panel and its message. onClick then uses the same response code to open the editor,
 * city chooser or re-query screen on the host activity.
 */
package com.sohu.auto.helper.modules.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.widget.ToastUtil;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.utils.AnnInsArithmetic;
import com.sohu.auto.helper.modules.carbarn.EditCarActivity;
import com.sohu.auto.helper.modules.carbarn.RTAMultiChoiceActivity;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.modules.home.retry.RetryPolicy;
import com.sohu.auto.helper.modules.trunk.TrafficRemindActivity;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.IntentUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScoreLayout extends RelativeLayout implements View.OnClickListener {

	Context context;
	private boolean firstLoad = true;

	private RelativeLayout rootLayout;
	ViewGroup emptyPanel;
	ViewGroup errorPanel;
	private ViewGroup trafficRemindLayout;
	ViewGroup resultPanel;

	private TextView daysText;
	private TextView unitText;
	private TextView countText;
	private TextView scoreText;
	private TextView fineText;
	private TextView messageText;
	private ImageView alertIcon;
	private ImageView progressIcon1;
	private ImageView progressIcon2;
	private ImageView progressIcon3;
	private ImageView progressIcon4;

	private AnimationSet slideInSet;
	private AnimationSet slideOutSet;
	private AnimationSet pulseSet;

	Animation fadeOutAnimation;

	/**
	 * The car currently shown; it is set only by bindData and is read by every display and click
	 * path.
	 */
	CarInfo violationData;

	/**
	 * Host screen: supplies currentIndex and launches the follow-up activities whose results it
	 * receives.
	 */
	private ViolationMainActivity activity;

	/**
	 * Source of the car list that onClick checks against, and of the province and city tables used
	 * for the city lookups.
	 */
	private AutoApplication app;

	/**
	 * Neither this constructor nor the next one inflates the layout or sets context, app or
	 * activity. Instances built through them have no child views, so bindData and onClick need an
	 * instance built by the three-argument constructor.
	 */
	public ScoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScoreLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The only constructor that builds the view tree. The layout is inflated before any of the
	 * other methods can touch a view field.
	 */
	public ScoreLayout(Context context, AutoApplication app,
			ViolationMainActivity activity) {
		super(context);
		this.context = context;
		this.app = app;
		this.activity = activity;
		initViews();
	}

	/**
	 * Root layout, error panel and traffic-remind layout all share this class as their click
	 * listener, and onClick tells them apart by view id. initAnimations runs last so that
	 * cancelAnimations, which bindData calls first, has non-null sets to cancel.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.score_face_layout, this);
		rootLayout.setOnClickListener(this);
		emptyPanel = (ViewGroup) rootLayout
				.findViewById(R.id.score_face_emptypanel);
		errorPanel = (ViewGroup) rootLayout
				.findViewById(R.id.score_face_errorpanel);
		errorPanel.setOnClickListener(this);
		trafficRemindLayout = (ViewGroup) rootLayout
				.findViewById(R.id.score_face_trafficlayout);
		daysText = (TextView) rootLayout
				.findViewById(R.id.score_face_daystext);
		unitText = (TextView) rootLayout
				.findViewById(R.id.score_face_daysunittext);
		countText = (TextView) rootLayout
				.findViewById(R.id.score_face_violationcounttext);
		scoreText = (TextView) rootLayout
				.findViewById(R.id.score_face_violationscoretext);
		fineText = (TextView) rootLayout
				.findViewById(R.id.score_face_violationunit);
		messageText = (TextView) rootLayout
				.findViewById(R.id.score_face_message);
		alertIcon = (ImageView) rootLayout
				.findViewById(R.id.score_face_alerticon);
		progressIcon1 = (ImageView) rootLayout
				.findViewById(R.id.score_face_progressicon1);
		progressIcon2 = (ImageView) rootLayout
				.findViewById(R.id.score_face_progressicon2);
		progressIcon3 = (ImageView) rootLayout
				.findViewById(R.id.score_face_progressicon3);
		progressIcon4 = (ImageView) rootLayout
				.findViewById(R.id.score_face_progressicon4);
		resultPanel = (ViewGroup) rootLayout
				.findViewById(R.id.score_face_panel);
		trafficRemindLayout.setOnClickListener(this);
		initAnimations();
	}

	/**
	 * Cancels the three sets and the fade-out, then detaches whatever animation is still on the
	 * error panel so that a new car does not inherit a running effect.
	 */
	private void cancelAnimations() {
		slideInSet.cancel();
		slideOutSet.cancel();
		pulseSet.cancel();
		fadeOutAnimation.cancel();
		errorPanel.clearAnimation();
	}

	/**
	 * Resets the score view to a blank state.
	 */
	public void resetView() {
		countText.setText("0");
		scoreText.setText("0");
		fineText.setText("0");
		unitText.setText("月");
		daysText.setText("0");
		hideErrorPanel();
		emptyPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks the panel and message from the code of the first response only. Later responses in the
	 * list are ignored.
	 */
	final void showQueryResult() {

		messageText.setText("");
		// No responses, or an empty list, counts as "nothing to report": the empty panel is shown
		// and queryState is left unchanged.
		if (violationData.responses != null && violationData.responses.size() > 0) {
			// Marks the query as finished, so a later bindData of the same car goes to the case -1
			// branch of updateSummary instead of replaying the animation.
			violationData.queryState = -1;

			// The branches are tested in order, and the first match wins. These first two cases
			// fall back to the empty panel with no message.
			if (violationData.responses.get(0).code.equals("100005")) {
				errorPanel.setVisibility(View.GONE);
				emptyPanel.setVisibility(View.VISIBLE);
			} else if (violationData.responses.get(0).message
					.equals("work thread error!")) {
				errorPanel.setVisibility(View.GONE);
				emptyPanel.setVisibility(View.VISIBLE);
			} else if (violationData.responses.get(0).code.equals("5001")
					|| violationData.responses.get(0).code.equals("5002")
					|| violationData.responses.get(0).code.equals("5009")
					|| violationData.responses.get(0).code.equals("5004")) {
				showAlertIcon(violationData.responses.get(0).code);

				// The message ends with the current local time, for example "2024/03/05 14:07", in
				// the yyyy/MM/dd HH:mm pattern.
				Date date = new Date();
				SimpleDateFormat format0 = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm");
				String showTime = format0.format(date);

				emptyPanel.setVisibility(View.GONE);
				resultPanel.setVisibility(View.GONE);
				errorPanel.setVisibility(View.VISIBLE);
				messageText
						.setText("由于交管局系统异常，本次查询没有返回新结果，请重试! "
								+ showTime);
				// Posts message 4 with the query key after 1000 ms when RetryPolicy reports an
				// immediate retry, and otherwise after the delay RetryPolicy returns for that key.
				if (RetryPolicy.isImmediate(violationData.queryKey)) {
					handler.sendMessageDelayed(handler.obtainMessage(4,
							violationData.queryKey), 1000);
				} else {
					long delayTime = RetryPolicy
							.getDelay(violationData.queryKey);
					handler.sendMessageDelayed(handler.obtainMessage(4,
							violationData.queryKey), delayTime);
				}

			} else if (violationData.responses.get(0).code.equals("1001")) {
				errorPanel.setVisibility(View.VISIBLE);
				emptyPanel.setVisibility(View.GONE);
				showAlertIcon(violationData.responses.get(0).code);
				messageText.setText("暂不支持 "
						+ violationData.responses.get(0).cityName
						+ " 的违章查询，我们会尽快支持该城市!");
			} else if (violationData.responses.get(0).code.equals("8001")) {
				errorPanel.setVisibility(View.VISIBLE);
				emptyPanel.setVisibility(View.GONE);
				showAlertIcon(violationData.responses.get(0).code);
				messageText.setText("本次查询需输入验证码，请点击重试!");
			} else if (violationData.responses.get(0).code.equals("1002")) {
				errorPanel.setVisibility(View.VISIBLE);
				emptyPanel.setVisibility(View.GONE);
				showAlertIcon(violationData.responses.get(0).code);
				messageText.setText(violationData.responses.get(0).message
						+ " 请点击设置!");
				// 车辆信息有误
			} else if (violationData.responses.get(0).code.equals("5003")) {
				errorPanel.setVisibility(View.VISIBLE);
				emptyPanel.setVisibility(View.GONE);
				showAlertIcon(violationData.responses.get(0).code);
				messageText.setText("车辆信息输入有误，请点击修改!");
			} else {
				errorPanel.setVisibility(View.VISIBLE);
				showAlertIcon(violationData.responses.get(0).code);
				emptyPanel.setVisibility(View.GONE);
				resultPanel.setVisibility(View.GONE);
				messageText.setText(violationData.responses.get(0).message);
			}

		} else {
			errorPanel.setVisibility(View.GONE);
			emptyPanel.setVisibility(View.VISIBLE);
		}

	}

	private void showAlertIcon(String errorCode) {

		if (errorCode.equals("1001")) {
			alertIcon.setVisibility(View.VISIBLE);
		} else {
			alertIcon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Binds the car data and refreshes the view.
	 */
	public void bindData(CarInfo violationData) {
		this.violationData = violationData;
		errorPanel.setVisibility(View.GONE);
		cancelAnimations();
		// Drops the pending step messages of the previous car. Without this, a delayed message 1
		// or 3 could replay steps two and three, or the result, over the new car's display.
		handler.removeMessages(1);
		handler.removeMessages(3);
		// Builds fresh animation sets because the old ones were just cancelled.
		initAnimations();
		updateSummary();
	}

	public void hideErrorPanel() {
		errorPanel.setVisibility(View.GONE);
	}

	/** Updates the view from existing data. */
	private void updateSummary() {

		int violateNum = 0;
		if (violationData.cityCodes == null
				|| violationData.violations == null) {
			violateNum = 0;
		} else {
			// Example: cityCodes {"A","B"}, where A has 3 records and B has no map entry, gives a
			// count of 3.
			for (int ix = 0; ix < violationData.cityCodes.length; ix++) {
				if (violationData.violations
						.get(violationData.cityCodes[ix]) != null) {
					violateNum = violateNum
							+ violationData.violations
									.get(violationData.cityCodes[ix])
									.size();
				}
			}
		}
		countText.setText("" + violateNum);

		// compute total fines and scores for the car
		updateTotals(fineText, scoreText, violationData);

		// compute days left
		updateDaysLeft();
		// Only -1, 0, 1 and 2 change the panels. Any other value keeps the current visibility and
		// shows only the updated numbers.
		switch (violationData.queryState) {
		case -1:
			emptyPanel.setVisibility(View.VISIBLE);
			resultPanel.setVisibility(View.GONE);
			errorPanel.setVisibility(View.GONE);
			showQueryResult();
			break;
		case 0:
			playStepOne();
			break;
		case 1:
			playStepTwo();
			break;
		case 2:
			playStepThree();
			break;
		}

	}

	/**
	 * Updates the total fines and the total scores for the car passed in.
	 */
	private void updateTotals(TextView fineText, TextView scoreText,
			CarInfo thisCar) {

		// The totals cover the same cities as the count in updateSummary. A city with no list adds
		// nothing.
		if (thisCar.cityCodes != null && thisCar.violations != null) {
			String[] CitysList = thisCar.cityCodes;
			int fineHolder = 0;
			int scoreHolder = 0;
			for (String cityCode : CitysList) {
				ArrayList<ViolationRecord> cityViolationList = thisCar.violations
						.get(cityCode);
				if (cityViolationList != null) {
					for (ViolationRecord v_record : cityViolationList) {
						try {
							// A value DateUtils.isNumeric accepts is parsed whole. Otherwise its
							// last character is dropped first, so "200x" adds 200. A value that
							// still fails, such as "abc" read as "ab", is caught and adds 0. Fines
							// "100", "50x" and "abc" therefore total 150.
							if (DateUtils.isNumeric(v_record.fine)) {
								fineHolder = fineHolder
										+ Integer.parseInt(v_record.fine);
							} else {
								fineHolder = fineHolder
										+ Integer.parseInt(v_record.fine
												.substring(0,
														v_record.fine.length() - 1));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						try {
							if (DateUtils.isNumeric(v_record.score)) {
								scoreHolder = scoreHolder
										+ Integer.parseInt(v_record.score);
							} else {
								scoreHolder = scoreHolder
										+ Integer.parseInt(v_record.score
												.substring(0,
														v_record.score.length() - 1));
							}

						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
			scoreText.setText(Integer.toString(scoreHolder));
			fineText.setText(Integer.toString(fineHolder));
		} else {
			scoreText.setText("0");
			fineText.setText("0");
		}
	}

	/**
	 * Inspection date and period arrive as strings and may hold the literal text "null". The day
	 * count and its unit are written together.
	 */
	@SuppressLint("SimpleDateFormat")
	private void updateDaysLeft() {

		// Any missing part of the input shows 0 with the 天 unit. No date calculation runs in that
		// case.
		if (violationData.inspectionDate == null
				|| violationData.inspectionDate.equals("")
				|| violationData.inspectionDate.equals("null")
				|| violationData.inspectionPeriod == null
				|| violationData.inspectionPeriod.equals("")
				|| violationData.inspectionPeriod.equals("null")) {
			unitText.setText("天");
			daysText.setText("0");

		} else {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			// The period must parse as an int here. The next-inspection date comes from
			// AnnInsArithmetic using the stored date and that period.
			Calendar calendar = AnnInsArithmetic.getAnnInsArithmetic()
					.getCarCheckCalendar(violationData.inspectionDate,
							Integer.parseInt(violationData.inspectionPeriod),
							false, false);

			// A null calendar leaves the days and unit texts with whatever values they held
			// before.
			if (calendar != null) {
				AnnInsArithmetic calculator = new AnnInsArithmetic();
				long inspecDayLeft = calculator.countDown2(
						sDateFormat.format(calendar.getTime()), DateUtils
								.getCurrentDate("yyyy-MM-dd"));
				// A countdown of zero is shown as the character 今 instead of the digit 0.
				if (inspecDayLeft == 0) {
					daysText.setText("今");
				} else {
					daysText.setText(inspecDayLeft + "");
				}

				// The unit follows the calculator's count unit after countDown2: 1 shows 月, and
				// every other value shows 天.
				if (calculator.getCountUnit() == 1) {

					unitText.setText("月");
				} else {

					unitText.setText("天");
				}
			}

		}
	}

	@SuppressWarnings("unused")
	private SpannableString highlightText(String plateNumber) {
		SpannableString sps = new SpannableString(plateNumber);

		int tail = violationData.carNumber.length();
		String lastW = violationData.carNumber.substring(tail - 1);
		int position = -1;
		for (int i = 0; i < plateNumber.length(); i++) {
			String low = plateNumber.substring(i, i + 1);
			if (lastW.equals(low)) {
				position = i;
			}
		}
		sps.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.black)), 0, plateNumber.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (position != -1) {
			sps.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.colorPrimary)), position,
					position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sps;
	}

	/**
	 * First step of the query animation. All four icons are hidden, icon 1 slides in, and message
	 * 1 starts step two 500 ms later.
	 */
	private void playStepOne() {

		emptyPanel.setVisibility(View.INVISIBLE);
		errorPanel.setVisibility(View.GONE);
		resultPanel.setVisibility(View.VISIBLE);

		progressIcon1.setVisibility(View.INVISIBLE);
		progressIcon2.setVisibility(View.INVISIBLE);
		progressIcon3.setVisibility(View.INVISIBLE);
		progressIcon4.setVisibility(View.INVISIBLE);
		progressIcon1.startAnimation(slideInSet);
		handler.sendMessageDelayed(handler.obtainMessage(1), 500);

	}

	/**
	 * Also reached directly when queryState is 1. Icon 2 stays visible and icon 3 keeps pulsing
	 * until playStepThree clears it or bindData cancels the sets.
	 */
	final void playStepTwo() {

		emptyPanel.setVisibility(View.INVISIBLE);
		errorPanel.setVisibility(View.GONE);
		resultPanel.setVisibility(View.VISIBLE);
		progressIcon1.setVisibility(View.INVISIBLE);
		progressIcon2.setVisibility(View.VISIBLE);
		progressIcon3.setVisibility(View.INVISIBLE);
		progressIcon4.setVisibility(View.INVISIBLE);
		progressIcon3.startAnimation(pulseSet);

	}

	/**
	 * Reached when queryState is 2. It ends the pulsing, slides icon 4 out, then shows the result
	 * 300 ms later through message 3.
	 */
	final void playStepThree() {
		emptyPanel.setVisibility(View.INVISIBLE);
		errorPanel.setVisibility(View.GONE);
		resultPanel.setVisibility(View.VISIBLE);

		// Without this clear, icon 3 would keep running the repeating pulse even though it is now
		// invisible.
		progressIcon3.clearAnimation();

		progressIcon1.setVisibility(View.INVISIBLE);
		progressIcon2.setVisibility(View.INVISIBLE);
		progressIcon3.setVisibility(View.INVISIBLE);
		progressIcon4.setVisibility(View.INVISIBLE);

		progressIcon4.startAnimation(slideOutSet);
		handler.sendMessageDelayed(handler.obtainMessage(3), 300);

	}

	/**
	 * Builds new set objects on every call, so bindData never restarts a set that was cancelled.
	 */
	private void initAnimations() {

		slideInSet = new AnimationSet(true);
		slideOutSet = new AnimationSet(true);

		pulseSet = new AnimationSet(true);

		slideOutSet.setFillAfter(false);
		slideInSet.setFillAfter(false);
		pulseSet.setFillAfter(false);

		slideInSet
				.setInterpolator(new AccelerateDecelerateInterpolator());
		slideOutSet
				.setInterpolator(new AccelerateDecelerateInterpolator());
		pulseSet.setInterpolator(new AccelerateDecelerateInterpolator());

		// Both translations move the icon 63 dp to the right, converted to pixels for the current
		// screen.
		TranslateAnimation slideIn = new TranslateAnimation(0, DateUtils.dipToPx(context, 63), 0, 0);
		TranslateAnimation slideOut = new TranslateAnimation(0,  DateUtils.dipToPx(context, 63), 0, 0);

		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		AlphaAnimation pulseAnimation = new AlphaAnimation(0, 1);

		fadeIn.setDuration(300);
		fadeOut.setDuration(300);
		// Grows from zero to full size, pivoting on the view's own bottom-right corner (1, 1
		// relative to self).
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		scaleAnimation.setDuration(300);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatCount(Animation.INFINITE);

		slideInSet.addAnimation(fadeIn);
		slideInSet.addAnimation(slideIn);
		slideOutSet.addAnimation(fadeOut);
		slideOutSet.addAnimation(slideOut);
		// The same fadeIn instance is added to both slideInSet and pulseSet.
		pulseSet.addAnimation(fadeIn);
		pulseSet.addAnimation(scaleAnimation);
		// The pulse set restarts up to 100 times, while its scale child is set to repeat without
		// end.
		pulseSet.setRepeatCount(100);
		pulseSet.setRepeatMode(AnimationSet.RESTART);

		// Setting a duration on an AnimationSet pushes that duration to its children, so both
		// slides last 300 ms whatever the children had.
		slideOutSet.setDuration(300);
		slideInSet.setDuration(300);

		// Created here so that cancelAnimations always has a non-null instance to cancel.
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setFillAfter(false);
		fadeOutAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

	}

	/**
	 * Created in the field initializer, so it posts to the looper of the thread that constructs
	 * the view. Returning true marks every message as handled.
	 */
	Handler handler = new Handler(new Callback() {
		@SuppressLint("InlinedApi")
		@Override
		public boolean handleMessage(Message msg) {
			// Message 1 continues from step one to step two, and message 3 ends the sequence by
			// showing the query result.
			switch (msg.what) {
			case 1:
				playStepTwo();
				break;
			case 2:

				break;
			case 3:
				showQueryResult();
				break;
			case 4:
				break;
			case 5:
				break;
			case 6:

				break;
			case 7:
	
				break;
			case 8:
			
				break;
			case 9:
			
				break;
			case 10:
			
				break;
			case 11:
			
				break;
			case 12:
			
				break;
			default:
				break;
			}
			return true;
		}

	});

	/**
	 * The position and hint travel in the bundle as "posi" and "weakHint", with "enter" set to 1
	 * and 1 passed as the request value.
	 */
	private void openEditCar(int postion, String weakHint) {
		// A network type of -1 shows a toast instead of opening the editor.
		if (-1 == DateUtils.getNetworkType(context)) {
			ToastUtil.show(context,
					context.getString(R.string.error_json_network_notanetwork));
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("posi", postion);
			bundle.putString("weakHint", weakHint);
			bundle.putInt("enter", 1);
			IntentUtils.startActivity(activity, EditCarActivity.class,
					Integer.valueOf(1), bundle);
		}
	}

	/**
	 * The error panel is made visible only by showQueryResult branches that have at least one
	 * response, so reading responses.get(0) on its click finds an element.
	 */
	@Override
	public void onClick(View v) {
		// Clicks are ignored until a car is bound and while that car is still in app.cars (lookup
		// by indexOf).
		if (violationData != null && app.cars.indexOf(violationData) != -1) {
			switch (v.getId()) {
			case R.id.score_face_trafficlayout:
								
				if (app.cars.size() > 0) {
					int position = activity.currentIndex;
					Bundle b = new Bundle();
					b.putInt("position", position);
					IntentUtils.startActivity(activity,
							TrafficRemindActivity.class, null, b);
				}
				break;
			// The action follows the same first-response code that chose the panel message in
			// showQueryResult. Codes without a branch do nothing here.
			case R.id.score_face_errorpanel:

				if (violationData.responses.get(0).code.equals("5003")) {
					// 车辆信息有误
					openEditCar(activity.currentIndex, "");
				} else if (violationData.responses.get(0).code.equals("8001")) {
					Intent intent = new Intent(activity,
							NewViolationActivity.class);
					violationData.queryState = -1;
					intent.putExtra("carPosition", activity.currentIndex);
					intent.putExtra("firstCityCode",
							violationData.cityCodes[violationData.cityIndex]);
					activity.startActivityForResult(intent, 7);
					// Returns at once, where the other branches reach the break.
					return;
				} else if (violationData.responses.get(0).code.equals("1002")) {
					// 车辆信息有缺失。
					openEditCar(activity.currentIndex,
							"请检查车辆信息是否完成，并且点击保存");
				} else if (violationData.responses.get(0).code.equals("1001")) {
					// 该城市暂时不支持，在选择城市页面提示
					openRtaChoice();
				} else if (violationData.responses.get(0).code.equals("5001")
						|| violationData.responses.get(0).code.equals("5002")
						|| violationData.responses.get(0).code.equals("5009")
						|| violationData.responses.get(0).code.equals("5004")) {
					Intent intent = new Intent(activity,
							NewViolationActivity.class);
					violationData.queryState = -1;
					intent.putExtra("carPosition", activity.currentIndex);
					intent.putExtra("firstCityCode",
							violationData.cityCodes[violationData.cityIndex]);
					activity.startActivityForResult(intent, 7);

				}

				break;
			default:
				// A click on the root layout re-runs the query. Here the car position comes from
				// app.cars, not activity.currentIndex, and cityIndex must be a valid index into
				// cityCodes.
				Intent intent = new Intent(activity, NewViolationActivity.class);
				violationData.queryState = -1;
				intent.putExtra("carPosition", app.cars.indexOf(violationData));
				intent.putExtra("firstCityCode",
						violationData.cityCodes[violationData.cityIndex]);
				activity.startActivityForResult(intent, 7);
				break;
			}
		}

	}

	/**
	 * Returns null for a null car, and also for missing or empty cityParams.
	 */
	private String getCityCode(CarInfo carinfo) {
		String cityCode = null;
		if (carinfo != null) {
			if (carinfo.cityParams != null
					&& !"".equals(carinfo.cityParams)) {
				// The six characters after the "citycode" marker and its separator; a text without the marker
				// is read from its start.
				cityCode = carinfo.cityParams.replaceFirst(".*?citycode\\D*", "").substring(0, 6);
			} else {
				// Posts message 9 carrying the "city not found" string and returns null.
				handler.sendMessage(handler.obtainMessage(9,
						context.getString(R.string.add_city_notfound)));
			}
		}
		return cityCode;
	}

	/**
	 * Scans the first provinceCount groups in order and returns the first city whose code matches
	 * exactly, or null when none does.
	 */
	private CityInfo findCityByCode(String code) {
		for (int i = 0; i < app.provinceCount; i++) {
			for (int j = 0; j < app.cityGroups.get(i).size(); j++) {
				if (app.cityGroups.get(i).get(j).code.equals(code)) {
					return app.cityGroups.get(i).get(j);
				}
			}
		}
		return null;
	}

	/**
	 * Collects the car's cities as list positions in app.cityGroups, then opens
	 * RTAMultiChoiceActivity with the first city passed as the required one. Its result comes back
	 * to the activity with request code 1.
	 */
	private void openRtaChoice() {
		List<SelectRtaContent> cityChoicesList = new ArrayList<SelectRtaContent>();

		// With no city codes, a single code is taken from cityParams. If that gives null,
		// cityCodes is reset to null and no screen opens.
		if (violationData.cityCodes == null
				|| violationData.cityCodes.length == 0) {
			violationData.cityCodes = new String[1];
			violationData.cityCodes[0] = getCityCode(violationData);
			if (violationData.cityCodes == null
					|| violationData.cityCodes.length == 0
					|| violationData.cityCodes[0] == null) {
				violationData.cityCodes = null;
				return;
			}
		}

		// An unknown first code ends the method without launching anything.
		CityInfo requiredCity = findCityByCode(violationData.cityCodes[0]);
		if (requiredCity == null) {
			return;
		}
		String cpcn = requiredCity.name;
		String cpc = requiredCity.code;

		for (int i = 0; i < violationData.cityCodes.length; i++) {
			CityInfo cityInfo = findCityByCode(violationData.cityCodes[i]);
			if (cityInfo == null) {
				continue;
			}
			// Cities are matched by name across all provinces, so a name found in several groups
			// adds one entry for each place it is found.
			for (int c = 0; c < app.provinces.size(); c++) {
				for (int d = 0; d < app.cityGroups.get(c).size(); d++) {
					if (cityInfo.name.equals(app.cityGroups.get(c)
							.get(d).name)) {
						SelectRtaContent cityChoice = new SelectRtaContent();
						cityChoice.groupPosition = c;
						cityChoice.childrenPosition = d;
						cityChoice.string = app.cityGroups.get(c)
								.get(d).name;
						cityChoice.codeString = app.cityGroups.get(c)
								.get(d).code;
						cityChoicesList.add(cityChoice);
					}
				}
			}
		}
		// The chosen cities go in as a Serializable list next to the required city's name and
		// code.
		Intent intentt = new Intent(activity, RTAMultiChoiceActivity.class);
		intentt.putExtra("enter", 1);
		intentt.putExtra("gotoEdit", true);
		intentt.putExtra("carPosition", activity.currentIndex);
		intentt.putExtra("requiredCityName", cpcn);
		intentt.putExtra("requiredCityCode", cpc);
		intentt.putExtra("selectContent", (Serializable) cityChoicesList);
		activity.startActivityForResult(intentt, 1);

	}

}
