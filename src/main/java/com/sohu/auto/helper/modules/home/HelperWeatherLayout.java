/*
 * Home-screen weather panel that shows today's date, a weather icon, high and low temperatures and
 * car-wash advice, all read from application.weatherInfos. refreshWeather picks today's entry from
 * that list, maps the prefix of its indexCode to an icon, and passes the weather text and the wash
 * advice to setWashTip, which shortens the weather text toward a 190 dp width. When there is no
 * usable data, showNoWeather shows placeholders and clears the shared list. The public setters
 * write single views directly, and the city button opens the city list screen.
 */
package com.sohu.auto.helper.modules.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.model.WashIndexInfo;
import com.sohu.auto.helper.protocol.CarWashConstants;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.IntentUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 功能： 车助手首页天气控件
 * */
public class HelperWeatherLayout extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * This XML constructor sets no application, activity or views, so refreshWeather,
	 * showNoWeather and the setters rely on the three-argument constructor.
	 */
	public HelperWeatherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HelperWeatherLayout(Context context, AutoApplication autoApplication,
			Activity activity) {
		super(context);
		this.context = context;
		this.application = autoApplication;
		this.activity = activity;
		initViews(this.context);
	}

	/*
	 * 功能： 初始化界面
	 */
	private void initViews(Context context) {
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.view_helper_home_weather, this);

		cityButton = (Button) rootLayout
				.findViewById(R.id.button_home_weather_city);
		weatherIcon = (ImageView) rootLayout
				.findViewById(R.id.imageview_home_weather);
		highTempText = (TextView) rootLayout
				.findViewById(R.id.textview_home_weather_temp_h);
		lowTempText = (TextView) rootLayout
				.findViewById(R.id.textview_home_weather_temp_l);
		washTipText = (TextView) rootLayout
				.findViewById(R.id.textview_home_weather_notice);
		washIndexText = (TextView) rootLayout
				.findViewById(R.id.textview_home_weather_wash_index);
		dateText = (TextView) rootLayout.findViewById(R.id.car_choice_date);

		cityButton.setOnClickListener(this);

		// The date and weekday are set once at construction and are not refreshed later.
		showDate();
	}

	public void refreshWeather() {
		// A null or empty shared list, or a list with no entry for today, shows the placeholder
		// state instead.
		if (null == application.weatherInfos
				|| 0 == application.weatherInfos.size()) {
			showNoWeather();
			return;
		}

		WashIndexInfo weatherInfo = findTodayWeather();
		if (null == weatherInfo) {
			showNoWeather();
			return;
		}

		int resId = getWeatherIconRes(weatherInfo);
		// getWeatherIconRes returns -1 when no prefix matched, so the unknown icon is used.
		if (-1 == resId) {
			weatherIcon.setImageResource(R.drawable.weather_icon_unknown);
		} else {
			weatherIcon.setImageResource(resId);
		}
		highTempText.setText(weatherInfo.highTemp + "°");
		lowTempText.setText(weatherInfo.lowTemp + "°");
		washIndexText.setVisibility(View.VISIBLE);

		// getWashAdvice searches the list again. Reaching this line means today's entry exists, so
		// its own lookup is non-null.
		String washTip = getWashAdvice();
		setWashTip(weatherInfo.weatherText, washTip);
	}

	private void setWashTip(String weatherInfo, String washTip) {
		// Null or empty inputs return early and leave whatever the two text views showed before.
		if (null == weatherInfo || "".equals(weatherInfo) || null == washTip
				|| "".equals(washTip)) {
			return;
		}

		TextPaint washTipPaint = washTipText.getPaint();
		int maxWidth = DateUtils.dipToPx(context, 190);
		float[] weatherInfoWidths;

		float[] singleWidths = new float[1];

		// The width of the first character serves as the unit width for every character, so the
		// estimate holds only when the characters are about equal in width.
		String subWordString = String.valueOf(weatherInfo.charAt(0));
		washTipPaint.getTextWidths(subWordString, singleWidths);
		int maxTextCount = (int) ((float) maxWidth / (float) singleWidths[0]);

		weatherInfoWidths = new float[(weatherInfo + " " + washTip).length()];

		washTipPaint.getTextWidths((weatherInfo + " " + washTip),
				weatherInfoWidths);

		int tipWidth = 0;
		for (int i = 0; i < weatherInfoWidths.length; i++) {
			// The compound += truncates to int after each addition, so the total can come out
			// slightly below the true float sum.
			tipWidth += weatherInfoWidths[i];
		}
		// shorten the weather text so that it fits together with the wash tip
		if (tipWidth > maxWidth) {
			// Example: with a unit width of 20 px, maxWidth of 380 px and a total of 440 px,
			// (440−380)/20 = 3 characters are cut from the end of the weather text, and min keeps
			// the cut within its length. Only the weather text shrinks; the wash tip goes to its
			// own view unshortened.
			int deleteCount = Math.min(weatherInfo.length(),
					(int) ((tipWidth - maxWidth) / singleWidths[0]));
			String tempTip = weatherInfo.substring(0, weatherInfo.length()
					- deleteCount);
			washTipText.setText(tempTip);
			washIndexText.setText(washTip);
		} else {
			washTipText.setText(weatherInfo);
			washIndexText.setText(washTip);
		}
	}

	private String getWashAdvice() {
		WashIndexInfo weatherInfo = findTodayWeather();
		String code = weatherInfo.indexCode;
		// suitable when the code is in the list (or the list is empty)
		boolean suitable = true;
		for (String washCode : CarWashConstants.washableCodes) {
			if (code.equals(washCode)) {
				suitable = true;
				break;
			}
			suitable = false;
		}

		return suitable ? "适宜洗车" : "不适宜洗车";
	}

	public void showNoWeather() {
		// Nulling the shared list makes every later refreshWeather take the placeholder path until
		// the list is filled again.
		application.weatherInfos = null;
		weatherIcon.setImageResource(R.drawable.weather_icon_unknown);
		highTempText.setText("?°");
		lowTempText.setText("?°");
		washTipText.setText("未获得当前城市天气和洗车指数");
		washIndexText.setVisibility(View.GONE);
	}

	/**
	 * cityCodes and weatherIcons are parallel arrays of 28 entries each. The icon at index i is
	 * used when the first two characters of indexCode equal cityCodes[i].
	 */
	private static final String[] cityCodes = { // 28
	"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
			"29", "30", "31", "32", "99" };
	private static final Integer[] weatherIcons = { // 28
			2130837849, 2130837850, 2130837851, 2130837852, 2130837853,
			2130837854, 2130837855, 2130837856, 2130837857, 2130837858,
			2130837855, 2130837855, 2130837855, 2130837855, 2130837854,
			2130837854, 2130837859, 2130837860, 2130837854, 2130837861,
			2130837855, 2130837855, 2130837854, 2130837854, 2130837854,
			2130837862, 2130837854, 2130837863 };

	private int getWeatherIconRes(WashIndexInfo weatherInfo) {
		for (int i = 0; i < cityCodes.length; ++i) {
			// indexCode must have at least two characters or substring throws, and the first match
			// in array order wins.
			if (cityCodes[i].equals(weatherInfo.indexCode.substring(0, 2))) {
				return weatherIcons[i];
			}
		}
		return -1;
	}

	/*
	 * 功能： 查找是否今天有天气
	 */
	private WashIndexInfo findTodayWeather() {
		List<WashIndexInfo> weatherInfos = application.weatherInfos;
		WashIndexInfo weatherInfo = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// java.sql.Date is used here only as a Date, to format today as yyyy-MM-dd.
		String systemDate = sdf.format(new Date(System.currentTimeMillis()));
		String[] substring = systemDate.split("-");
		for (WashIndexInfo info : weatherInfos) {
			// Every entry is checked and each equal date overwrites the one before, so the last
			// matching entry wins. weatherInfos must be non-null here.
			if (DateUtils.compareDates(systemDate, info.date) == 0) {
				weatherInfo = info;
			}
		}

		return weatherInfo;
	}

	/*
	 * 功能： 显示日期
	 */
	@SuppressLint("SimpleDateFormat")
	private void showDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		String date = sdf.format(new java.util.Date());
		String week = getWeekdayName();
		String dateString = date + " " + week;
		dateText.setText(dateString);
	}

	/***************** 接口 ********************/
	public void setCityName(String cityName) {
		cityButton.setText(cityName);
	}

	public void setWeatherIcon(int resId) {
		weatherIcon.setImageResource(resId);
	}

	public void setHighTemp(String highTemp) {
		highTempText.setText(highTemp);
	}

	public void setLowTemp(String lowTemp) {
		lowTempText.setText(lowTemp);
	}

	public void setWashIndexTip(String tip) {
		washTipText.setText(tip);
	}

	public void setWashIndexText(String indexText) {
		washIndexText.setText(indexText);
	}

	/*
	 * 功能： 获取星期几
	 */
	private String getWeekdayName() {
		String weekName = "";
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; any other value would leave the
		// name empty.
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		switch (weekday) {
		case 1:
			weekName = "星期日";
			break;
		case 2:
			weekName = "星期一";
			break;
		case 3:
			weekName = "星期二";
			break;
		case 4:
			weekName = "星期三";
			break;
		case 5:
			weekName = "星期四";
			break;
		case 6:
			weekName = "星期五";
			break;
		case 7:
			weekName = "星期六";
			break;
		}

		return weekName;
	}

	/*
	 * 功能： 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_home_weather_city:// 天气的城市选择
			Bundle bundle = new Bundle();
			// The current city name and code from the application go to the city list screen under
			// "city" and "code".
			bundle.putString("city", application.cityName);
			bundle.putString("code", application.cityCode);
			IntentUtils.startActivity(activity, WeatherCityListActivity.class,
					Integer.valueOf(6), bundle);
			break;

		}
	}
	/*************************** 变量 *********************************/

	/* 功能： UI变量 */
	private RelativeLayout rootLayout;
	private Button cityButton;
	private ImageView weatherIcon;
	private TextView highTempText;
	private TextView lowTempText;
	private TextView washTipText;
	private TextView washIndexText;
	private TextView dateText;

	/* 功能： 系统变量 */
	private Context context;
	private AutoApplication application;
	private Activity activity;
}
