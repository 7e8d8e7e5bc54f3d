/*
 * A home-screen card for one car: it shows the plate, violation count, total points and fines, the
 * days to the next inspection, today's driving-restriction numbers and a car picture. All of this
 * is read from the CarInfo passed to the three-argument constructor, which is the only constructor
 * that builds the layout. initViews inflates the layout and fills every field, and refresh later
 * re-reads the same CarInfo into the existing views. A chain of handler messages runs a three-step
 * animation (show, then pulse, then hide) and then gives the info area back. Taps on the card, the
 * restriction area or the traffic area each open a different screen through the owning activity.
 */
package com.sohu.auto.helper.modules.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.util.DateCodec;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.data.CarDataManager;
import com.sohu.auto.helper.model.CalendarEntry;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.utils.AnnInsArithmetic;
import com.sohu.auto.helper.modules.home.LimitActivity;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.modules.home.ViolateMainActivityNotUse;
import com.sohu.auto.helper.modules.trunk.TrafficRemindActivity;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.IntentUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Only the constructor taking an activity and a car sets the activity, context, car and
 * application and inflates the layout; the two XML constructors leave all of these null, so every
 * method that reads them would fail on such an instance.
 */
public class AutoCardViewNew extends RelativeLayout implements View.OnClickListener,
		Serializable {

	public static final String DEFAULT_CAR_IMAGE_KEY = "default_car_image";
	private TextView plateText;
	private ImageView carImage;
	public String carImageUrl = null;
	private TextView violationCountText;
	private TextView fineText;
	private TextView pointsText;
	private TextView inspectionDaysText;
	private TextView inspectionUnitText;
	TextView limitText;
	private CarDataManager carDataManager;
	private ViewGroup limitContainer;
	private ViewGroup trafficContainer;
	public CarInfo car;
	ViolateMainActivityNotUse activity;
	AutoApplication app;
	private Context context;
	ViewGroup animationContainer;
	ViewGroup infoContainer;
	boolean refreshing = false;
	boolean loaded;
	private RelativeLayout rootLayout;
	private AnimationSet showAnimation;
	private AnimationSet hideAnimation;
	private AnimationSet pulseAnimation;
	ImageView carImageFirst;
	private ImageView carImageSecond;
	private ImageView carImageThird;
	private ImageView carImageFourth;
	float startX;
	float endX;
	/**
	 * A value of -1 means no animation phase is active; the handler ignores every message and
	 * refresh starts no phase while it holds -1.
	 */
	private int animationState = -1;
	/**
	 * Each message moves the animation on one step: 1 starts the pulse, 2 starts the hide, 3
	 * brings the info area back and hides the animation area. Each phase method posts the next
	 * message after a delay, so one call to showShowPhase runs the whole chain.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (animationState != -1) {
				switch (msg.what) {
				case 1:
					showPulsePhase();
					break;
				case 2:
					showHidePhase();
					break;
				case 3:
					infoContainer.setVisibility(View.VISIBLE);
					animationContainer.setVisibility(View.INVISIBLE);
					break;
				}
			}
			return false;
		}
	});

	public AutoCardViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCardViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoCardViewNew(Context context, ViolateMainActivityNotUse v,
			CarInfo car) {
		super(context);
		this.activity = v;
		this.context = context;
		this.car = car;
		this.app = (AutoApplication) context.getApplicationContext();
		this.carDataManager = CarDataManager.getInstance(this.context);
		this.carImageUrl = car.imageUrl;
		initViews();
	}

	/**
	 * Matches by plate number against the application's car list; if nothing matches, the result
	 * is 0, which cannot be told apart from a match on the first car.
	 */
	private int findCarIndex() {
		for (int i = 0; i < app.cars.size(); i++) {
			if (car.plateNumber.equals(((CarInfo) app.cars.get(i)).plateNumber))
				return i;
		}
		return 0;
	}

	/**
	 * Sums points and fines over every city's violation list. A value that is not numeric has its
	 * last character dropped before parsing, so "200元" counts as 200. A value that still fails to
	 * parse is logged and left out of the total, and the other records still count.
	 */
	private void updateStats(TextView points, TextView fine,
			CarInfo aCar) {
		if (aCar.cityCodes != null) {
			int totalPoints = 0;
			int totalFee = 0;
			for (String cityCode : aCar.cityCodes) {
				ArrayList<ViolationRecord> vioInfoArr = (ArrayList<ViolationRecord>) aCar.violations
						.get(cityCode);
				if (vioInfoArr != null) {
					for (ViolationRecord vioInfo : vioInfoArr) {
						try {
							if (DateUtils.isNumeric(vioInfo.points)) {
								totalPoints += Integer.parseInt(vioInfo.points);
							} else {
								totalPoints += Integer.parseInt(vioInfo.points
										.substring(0, vioInfo.points.length() - 1));
							}

						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						try {
							if (DateUtils.isNumeric(vioInfo.fine)) {
								totalFee += Integer.parseInt(vioInfo.fine);
							} else {
								totalFee += Integer
										.parseInt(vioInfo.fine.substring(0,
												vioInfo.fine.length() - 1));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
			points.setText(Integer.toString(totalPoints));
			fine.setText(Integer.toString(totalFee));
		} else {
			fine.setText("0");
			points.setText("0");
		}
	}

	/**
	 * Every city code is counted. Codes with no violation list contribute nothing.
	 */
	public void refresh() {
		int j = 0;
		// Both the city codes and the violation map must be present, or the count stays 0.
		if (car.cityCodes != null && car.violations != null) {
			for (int i = 0; i < car.cityCodes.length; i++) {
				if (i < car.cityCodes.length
						&& car.violations.get(car.cityCodes[i]) != null) {
					j = j
							+ ((ArrayList<ViolationRecord>) car.violations
									.get(car.cityCodes[i])).size();
				}
			}
		}
		plateText.setText(car.plateNumber);
		violationCountText.setText(j + "");
		updateStats(pointsText, fineText, car);
		// A null or empty URL falls back to the bundled default picture.
		if (car.imageUrl != null && !car.imageUrl.equals(""))
			loadImage(car.imageUrl);
		else
			setDefaultImage();
		updateLimitInfo();
		updateInspectionDays();

		// Restarts whichever phase was recorded, so a refresh in the middle of an animation shows
		// that phase again from its start.
		switch (animationState) {
		case 0:
			showShowPhase();
			break;
		case 1:
			showPulsePhase();
			break;
		case 2:
			showHidePhase();
			break;
		}
	}

	public void updateLimitText() {
		updateLimitInfo();
	}

	/**
	 * The violation count is worked out before inflation, but it is only written once the text
	 * views have been looked up further down.
	 */
	private void initViews() {
		int j = 0;
		if (car.cityCodes != null && car.violations != null) {
			for (int i = 0; i < car.cityCodes.length; i++) {
				if (i < car.cityCodes.length
						&& car.violations.get(car.cityCodes[i]) != null) {
					j = j
							+ ((ArrayList<ViolationRecord>) car.violations
									.get(car.cityCodes[i])).size();
				}
			}
		}
		// 通过布局文件导入布局
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.auto_card_view, this, true);
		// The inflated root covers the whole card, so a tap anywhere outside the two inner
		// containers reaches the default branch of onClick.
		rootLayout.setOnClickListener(this);

		carImage = ((ImageView) rootLayout.findViewById(R.id.car_image));
		// The image view must be looked up before this call, because loadImage shows the picture
		// in it.
		if (car.imageUrl != null && !car.imageUrl.equals(""))
			loadImage(car.imageUrl);
		else
			setDefaultImage();

		plateText = ((TextView) rootLayout.findViewById(R.id.car_pass));
		limitContainer = (ViewGroup) rootLayout.findViewById(R.id.limit_text);
		limitContainer.setOnClickListener(this);
		limitText = (TextView) rootLayout.findViewById(R.id.limit_text_text);
		trafficContainer = (ViewGroup) rootLayout
				.findViewById(R.id.traffic_text);
		trafficContainer.setOnClickListener(this);
		updateLimitInfo();
		inspectionDaysText = ((TextView) rootLayout
				.findViewById(R.id.inspection_days));
		inspectionUnitText = ((TextView) rootLayout
				.findViewById(R.id.inspection_text));
		infoContainer = ((ViewGroup) rootLayout
				.findViewById(R.id.info_container));
		updateInspectionDays();
		violationCountText = ((TextView) rootLayout
				.findViewById(R.id.violation_of_car));
		fineText = ((TextView) rootLayout.findViewById(R.id.fine_of_car));
		pointsText = ((TextView) rootLayout.findViewById(R.id.points_of_car));
		plateText.setText(car.plateNumber);
		violationCountText.setText("" + j);
		updateStats(pointsText, fineText, car);

		// Counts this car's stored records whose handled flag is "true"; the returned number is
		// not stored here.
		countMatchingRecords(car.carId);
		carImageFirst = (ImageView) rootLayout
				.findViewById(R.id.car_image_first);
		carImageSecond = (ImageView) rootLayout
				.findViewById(R.id.car_image_second);
		carImageThird = (ImageView) rootLayout
				.findViewById(R.id.car_image_third);
		carImageFourth = (ImageView) rootLayout
				.findViewById(R.id.car_image_fourth);

		animationContainer = (ViewGroup) rootLayout
				.findViewById(R.id.line_containt);
		initAnimations();
	}

	/**
	 * Both listeners remove themselves on the first pre-draw, so each translation is worked out
	 * and added only once, after layout has given the container its width.
	 */
	private void addPreDrawListeners() {
		animationContainer.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						animationContainer.getViewTreeObserver()
								.removeOnPreDrawListener(this);

						int animationContainerMiddle = animationContainer
								.getWidth() / 2;
						carImageThird.measure(MeasureSpec.UNSPECIFIED,
								MeasureSpec.UNSPECIFIED);
						int carImageMiddle = carImageThird.getMeasuredWidth();
						// Move distance is half the container width, less the image width, less
						// 12dp. For example, with a 600px container, a 100px image and a density
						// of 2, it is 300 - 100 - 24 = 176px.
						int moveDistance = animationContainerMiddle
								- carImageMiddle;
						moveDistance -= DateUtils.dipToPx(context, 12);

						TranslateAnimation animation = new TranslateAnimation(
								0, moveDistance, 0, 0);
						pulseAnimation.addAnimation(animation);
						return true;
					}
				});

		carImageFirst.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						carImageFirst.getViewTreeObserver()
								.removeOnPreDrawListener(this);

						int animationContainerMiddle = animationContainer
								.getWidth() / 2;
						carImageThird.measure(MeasureSpec.UNSPECIFIED,
								MeasureSpec.UNSPECIFIED);
						int carImageMiddle = carImageFirst.getMeasuredWidth();
						int moveDistance = animationContainerMiddle
								- carImageMiddle;
						moveDistance -= DateUtils.dipToPx(context, 12);

						TranslateAnimation animation = new TranslateAnimation(
								0, moveDistance, 0, 0);
						showAnimation.addAnimation(animation);
						return true;
					}
				});

	}

	/**
	 * Hides all four images first, so only the animated one becomes visible while its animation
	 * runs; after 300ms, message 1 starts the pulse.
	 */
	private void showShowPhase() {
		infoContainer.setVisibility(View.INVISIBLE);
		animationContainer.setVisibility(View.VISIBLE);

		carImageFirst.setVisibility(View.INVISIBLE);
		carImageSecond.setVisibility(View.INVISIBLE);
		carImageThird.setVisibility(View.INVISIBLE);
		carImageFourth.setVisibility(View.INVISIBLE);

		carImageFirst.startAnimation(showAnimation);
		handler.sendMessageDelayed(handler.obtainMessage(1), 300);
	}

	/**
	 * The second image stays visible during the pulse while the third image animates; after 10
	 * seconds, message 2 ends the pulse.
	 */
	final void showPulsePhase() {
		infoContainer.setVisibility(View.INVISIBLE);
		animationContainer.setVisibility(View.VISIBLE);

		carImageFirst.setVisibility(View.INVISIBLE);
		carImageSecond.setVisibility(View.VISIBLE);
		carImageThird.setVisibility(View.INVISIBLE);
		carImageFourth.setVisibility(View.INVISIBLE);

		carImageThird.startAnimation(pulseAnimation);

		handler.sendMessageDelayed(handler.obtainMessage(2), 10000);
	}

	final void showHidePhase() {
		infoContainer.setVisibility(View.INVISIBLE);
		animationContainer.setVisibility(View.VISIBLE);

		// Stops the repeating pulse on the third image before the hide starts; then message 3,
		// 300ms later, restores the info area.
		carImageThird.clearAnimation();

		carImageFirst.setVisibility(View.INVISIBLE);
		carImageSecond.setVisibility(View.INVISIBLE);
		carImageThird.setVisibility(View.INVISIBLE);
		carImageFourth.setVisibility(View.INVISIBLE);

		carImageFourth.startAnimation(hideAnimation);
		handler.sendMessageDelayed(handler.obtainMessage(3), 300);
	}

	final void initAnimations() {
		// Passing true makes each set's own interpolator apply to all of its child animations.
		showAnimation = new AnimationSet(true);
		hideAnimation = new AnimationSet(true);
		pulseAnimation = new AnimationSet(true);
		// With fill-after off, each image goes back to its laid-out position and opacity when its
		// animation ends.
		hideAnimation.setFillAfter(false);
		showAnimation.setFillAfter(false);
		pulseAnimation.setFillAfter(false);

		showAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		hideAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		pulseAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());

		// Both translations move 63dp to the right along the x axis and do not move it vertically.
		TranslateAnimation moveFromLeft = new TranslateAnimation(0,
				DateUtils.dipToPx(context, 63), 0, 0);
		TranslateAnimation moveToRight = new TranslateAnimation(0,
				DateUtils.dipToPx(context, 63), 0, 0);
		AlphaAnimation alphaFromInvisibleToVisible = new AlphaAnimation(0, 1);
		AlphaAnimation alphaFromVisibleToInvisible = new AlphaAnimation(1, 0);
		AlphaAnimation alphaAlwaysVisible = new AlphaAnimation(0, 1);

		alphaFromInvisibleToVisible.setDuration(300);
		alphaFromVisibleToInvisible.setDuration(300);
		// Grows from nothing to full size about the view's bottom-right corner, since a pivot of
		// 1.0 relative to self is the far edge on each axis.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0F, 0, 1.0F,
				Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 1.f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		alphaAlwaysVisible.setRepeatCount(Animation.INFINITE);

		showAnimation.addAnimation(alphaFromInvisibleToVisible);
		showAnimation.addAnimation(moveFromLeft);
		hideAnimation.addAnimation(alphaFromVisibleToInvisible);
		hideAnimation.addAnimation(moveToRight);
		pulseAnimation.addAnimation(alphaFromInvisibleToVisible);
		pulseAnimation.addAnimation(scaleAnimation);

		// The pulse set restarts up to 100 times, and its scale child repeats on its own without
		// limit.
		pulseAnimation.setRepeatCount(100);
		pulseAnimation.setRepeatMode(Animation.RESTART);

		hideAnimation.setDuration(300);
		showAnimation.setDuration(300);
	}

	private void updateInspectionDays() {
		// A missing, empty or "null" last-check date or interval shows "0" with the day unit "天".
		if (car.lastCheckDate == null || car.lastCheckDate.equals("")
				|| car.lastCheckDate.equals("null") || car.inspectionInterval == null
				|| car.inspectionInterval.equals("") || car.inspectionInterval.equals("null")) {
			inspectionUnitText.setText("天");
			inspectionDaysText.setText("0");
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String lastCheckDate = car.lastCheckDate;
			String petrolNumber = car.inspectionInterval;
			// The interval string must parse as an integer, or parseInt throws here. If no next
			// date comes back, both texts keep their earlier values.
			Calendar nextDate = AnnInsArithmetic.getAnnInsArithmetic()
					.getCarCheckCalendar(lastCheckDate, Integer.parseInt(petrolNumber),
							false, false);
			if (nextDate != null) {
				AnnInsArithmetic calculator = new AnnInsArithmetic();
				long day = calculator.countDown2(format.format(nextDate.getTime()),
						DateUtils.currentDate("yyyy-MM-dd"));
				// A countdown of zero shows "今" (today) in place of a number.
				if (day == 0) {
					inspectionDaysText.setText("今");
				} else {
					inspectionDaysText.setText(day + "");
				}
				// unit 1 means the interval is counted in months
				if (calculator.getCountUnit() == 1) {
					inspectionUnitText.setText("月");
				} else {
					inspectionUnitText.setText("天");
				}

			}
		}
	}

	/**
	 * Compares each stored record's carId with the argument and counts only those whose handled
	 * flag is the exact string "true".
	 */
	private int countMatchingRecords(String carNumber) {
		ArrayList<ViolationRecord> records = (ArrayList<ViolationRecord>) carDataManager
				.getViolations();

		int counter = 0;
		for (ViolationRecord violationRecord : records) {
			if (violationRecord.carId.equals(carNumber)) {
				if (violationRecord.handled.equals("true")) {
					counter++;
				}
			}
		}

		return counter;
	}

	public ImageView getCarImage() {
		return carImage;
	}

	/**
	 * Decodes the drawable at full size, since a sample size of 1 means no downscaling, and hands
	 * it to the activity under the shared default key, so this needs a non-null activity.
	 */
	public void setDefaultImage() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap oImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_car_image, options);
		BitmapDrawable bd = new BitmapDrawable(oImg);
		activity.downloadImageIfMissing(bd, DEFAULT_CAR_IMAGE_KEY);
	}

	/**
	 * Records the URL first, so carImageUrl always holds the last URL asked for, even if loading
	 * fails.
	 */
	public void loadImage(String imageUrl) {
		this.carImageUrl = imageUrl;

		// Slashes become underscores to build the cache key, so "a/b.jpg" turns into "a_b.jpg".
		final String imageKey = imageUrl.replace("/", "_");
		Log.e("setImage", "begin");
		try {
			carImage.setVisibility(View.VISIBLE);
			((AutoApplication) context.getApplicationContext()).getImageLoader().displayImage(
					carImage,
					imageUrl,
					"Maps",
					new CarImageLoadListener(this, imageKey));

		} catch (Exception e) {
			// Any failure starting the load is wrapped and thrown unchecked, so it reaches the
			// caller of loadImage or refresh.
			throw new RuntimeException("Caught exception retrieving image: ", e);
		}

		Log.e("setImage", "finish!");
	}

	private void updateLimitInfo() {
		// With no restriction calendar, the restriction area is removed from the layout and
		// nothing else is done.
		if (app.limitCalendar == null || app.limitCalendar.size() == 0) {
			limitContainer.setVisibility(View.GONE);
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String timeNow = format.format(new Date(System
				.currentTimeMillis()));
		String now = timeNow;
		try {
			// The key is "yyyy-MM-dd" plus a space and the day name, built in the same form as
			// each entry's date and dayName. If getDayName throws, the key keeps only the trailing
			// space and matches no entry.
			now += " ";
			now += DateCodec.getDayName(now);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String today = null;
		String todayRuleIn = null;
		String tomorrow = null;
		if (app.limitCalendar != null) {
			for (int i = 0; i < app.limitCalendar.size(); i++) {
				if (now.equals(((CalendarEntry) app.limitCalendar.get(i)).date + " "
						+ ((CalendarEntry) app.limitCalendar.get(i)).dayName)) {
					// get today
					today = ((CalendarEntry) app.limitCalendar.get(i)).limitNumbers;
					todayRuleIn = ((CalendarEntry) app.limitCalendar.get(i)).rule;
					if ((i + 1) < app.limitCalendar.size()) {
						tomorrow = ((CalendarEntry) app.limitCalendar.get(i + 1)).limitNumbers;
					}
					break;
				}
			}
		}

		// If no entry matches today, the restriction area keeps its current visibility and text.
		if (today != null) {
			// An empty rule for today shows "无限行" (no restriction) at once, without starting a
			// background task.
			if (todayRuleIn.equals("")) {
				limitText.setText("无限行");
				limitContainer.setVisibility(View.VISIBLE);
			} else {
				// The limit numbers are separated by '|' and passed, together with this view, to a
				// task on a new thread.
				String[] limitNumbers = today.split("\\|");
				new Thread(new LimitNumberTask(this, limitNumbers)).start();
				limitContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The plate must be non-empty, because its last character is taken with substring(length - 1).
	 */
	final SpannableString highlightPlate(String content) {
		SpannableString spannableString = new SpannableString(content);
		int length = car.plateNumber.length();
		String plateSubstring = car.plateNumber.substring(length - 1);
		int firstIndex = -1;
		// The loop goes through all of the content without stopping, so it keeps the last position
		// whose character equals the plate's last character. For plate ending "7" and content
		// "3|7", it keeps 2.
		for (int i = 0; i < content.length(); i++) {
			if (plateSubstring.equals(content.substring(i, i + 1))) {
				firstIndex = i;
			}
		}

		// The whole string is coloured red first, then the one matched character is coloured
		// yellow over it.
		spannableString.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.home_auto_card_item_traflic_red_text)), 0,
				content.length(), 33);
		if (firstIndex != -1) {
			spannableString.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.home_auto_card_item_traflic_yellow)),
					firstIndex, firstIndex + 1, 33);
		}
		return spannableString;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.limit_text:
			Bundle b = new Bundle();
			// The whole CarInfo is passed by serialization, so the restriction screen gets a copy
			// and not this object.
			b.putSerializable("car", car);
			IntentUtils.startActivity(activity, LimitActivity.class, null, b);
			break;
		case R.id.traffic_text:
			// The traffic screen only gets the activity's current page index, not the car itself.
			int i = this.activity.getCurrentPage();
			Bundle bTraffic = new Bundle();
			bTraffic.putInt("position", i);
			IntentUtils.startActivity(activity, TrafficRemindActivity.class, null,
					bTraffic);
			break;
		default:
			// A car with no city codes only gets the car-info error, as in
			// ViolationFragment.goViolationActivity.
			if (car.cityCodes == null) {
				HandlerToastUI.getHandlerToastUI(activity,
						activity.getString(R.string.car_info_error));
				break;
			}
			Intent intent = new Intent(activity,
					NewViolationActivity.class);
			intent.putExtra("carPosition", findCarIndex());
			// selectedCityIndex must be a valid index into cityCodes. The result comes back to the
			// activity under request code 2.
			intent.putExtra("firstCityCode", car.cityCodes[car.selectedCityIndex]);
			activity
					.startActivityForResult(intent, 2);
			break;
		}

	}

}
