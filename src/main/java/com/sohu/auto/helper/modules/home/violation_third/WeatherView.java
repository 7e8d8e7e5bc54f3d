/*
 * Shows today's weather from the application's shared weather list: an icon, PM2.5, low and high
 * temperature, a description and a car-wash hint. Each field falls back to "?" or "???" when the
 * list has no entry dated today. updataView must run first, because it sets mApplication, which
 * getTodayWeather reads. Each field getter looks up today's entry on its own, so the list is
 * scanned once per field. Tapping the limit area opens LimitActivity.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.content.Context;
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
import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.helper.modules.home.LimitActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 天气及洗车信息视图
 */
public class WeatherView extends LinearLayout implements View.OnClickListener {

	private View view;

	/**
	 * 天气图标，未知信息显示默认图标
	 */
	private ImageView weatherIv;

	/**
	 * PM值，未知信息显示“???”
	 */
	private TextView PMTv;

	/**
	 * 低温，未知信息显示“?”
	 */
	private TextView temperatureLowTv;

	/**
	 * 高温，未知信息显示“?”
	 */
	private TextView temperatureHighTv;

	/**
	 * 提示信息，未知信息显示“???”
	 */
	private TextView tip1Tv;

	private TextView tip2Tv;

	private LinearLayout showLimitLl;

	private FrameLayout limitLineFl;

	/**
	 * A symbol's first two characters are matched against these keys. WEATHER_IMAGE_INTEGERS runs
	 * in parallel: both arrays hold 28 entries, and index i of one goes with index i of the other.
	 */
	private static final String[] WEATHER_KEY_STRINGS = { "01", "02", "03",
			"04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "29", "30",
			"31", "32", "99" };

	/**
	 * Several keys share a drawable. Adding or reordering entries here needs the same change in
	 * WEATHER_KEY_STRINGS, or symbols map to the wrong icon or go out of bounds.
	 */
	private static final Integer[] WEATHER_IMAGE_INTEGERS = {
			R.drawable.home_01, R.drawable.home_02, R.drawable.home_03,
			R.drawable.home_04, R.drawable.home_05, R.drawable.home_06,
			R.drawable.home_07, R.drawable.home_08, R.drawable.home_09,
			R.drawable.home_10, R.drawable.home_07, R.drawable.home_07,
			R.drawable.home_07, R.drawable.home_07, R.drawable.home_06,
			R.drawable.home_06, R.drawable.home_17, R.drawable.home_18,
			R.drawable.home_06, R.drawable.home_20, R.drawable.home_07,
			R.drawable.home_07, R.drawable.home_06, R.drawable.home_06,
			R.drawable.home_06, R.drawable.home_31, R.drawable.home_06,
			R.drawable.home_99

	};

	private BaseActivity baseActivity;

	private AutoApplication mApplication;

	private Context context;

	public WeatherView(Context context) {
		super(context);
		initView(context);
	}

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		view = LayoutInflater.from(context).inflate(R.layout.view_weather, this);

		showLimitLl = (LinearLayout) view.findViewById(R.id.showLimitLl);

		weatherIv = (ImageView) view.findViewById(R.id.weatherIv);
		temperatureLowTv = (TextView) view.findViewById(R.id.temperatureLowTv);
		temperatureHighTv = (TextView) view
				.findViewById(R.id.temperatureHighTv);
		PMTv = (TextView) view.findViewById(R.id.PMTv);
		tip1Tv = (TextView) view.findViewById(R.id.tip1Tv);
		tip2Tv = (TextView) view.findViewById(R.id.tip2Tv);

		showLimitLl.setOnClickListener(this);
	}

	/**
	 * mApplication must be assigned before the getters below, since each one goes through
	 * getTodayWeather.
	 */
	public void updataView(BaseActivity baseActivity) {
		mApplication = baseActivity.autoApplication;
		this.baseActivity = baseActivity;
		weatherIv.setImageResource(setWeatherImage());
		PMTv.setText(getPM25());

		temperatureLowTv.setText(lowTemperature());

		temperatureHighTv.setText(highTemperature());

		tip1Tv.setText(getweatherDesc());

		tip2Tv.setText(washCar());

		// limitLineFl 从未被赋值
		if (limitLineFl != null) {
			limitLineFl.removeAllViews();
		}
	}

	/**
	 * 获取当日天气描述
	 */
	private String getweatherDesc() {
		String weatherDesc = "";
		Weather todayWeather = getTodayWeather();
		if (todayWeather == null) {
			weatherDesc = "???";
		} else {
			weatherDesc = todayWeather.weatherDesc;
		}

		return weatherDesc;
	}

	private String getPM25() {
		String pm25 = "";
		Weather todayWeather = getTodayWeather();
		String pm5tmp = "";
		if (todayWeather == null) {
			pm5tmp = "???";
		} else {
			pm5tmp = todayWeather.pm25Value;
		}

		// The pm25 string resource supplies the pattern, and the value or "???" fills its
		// placeholder.
		pm25 = String.format(context.getString(R.string.pm25), pm5tmp);
		return pm25;
	}

	/**
	 * 设置低温
	 */
	private String lowTemperature() {
		String lowText = "";
		Weather todayWeather = getTodayWeather();
		String temperature = "";
		if (todayWeather == null) {
			temperature = "?";
		} else {
			temperature = todayWeather.temperatureLow;
		}

		lowText = String.format(context.getString(R.string.temperature),
				temperature);
		return lowText;
	}

	private int setWeatherImage() {
		// This icon is returned both when there is no entry for today and when no key matches.
		int defaultImage = R.drawable.home_99;
		Weather todayWeather = getTodayWeather();
		if (todayWeather == null) {
			return defaultImage;
		} else {
			for (int i = 0; i < WEATHER_KEY_STRINGS.length; i++) {
				// For a symbol starting "15" the key index is 14, which gives home_06; a prefix
				// such as "24" matches no key and falls back to home_99. substring throws if the
				// symbol is shorter than two characters.
				if (WEATHER_KEY_STRINGS[i].equals(todayWeather.weatherSymbol
						.substring(0, 2))) {
					return WEATHER_IMAGE_INTEGERS[i];
				}
			}

		}

		return defaultImage;
	}

	private String highTemperature() {
		String highText = "";
		Weather todayWeather = getTodayWeather();
		String temperature = "";
		if (todayWeather == null) {
			temperature = "?";
		} else {
			temperature = todayWeather.temperatureHigh;
		}

		highText = String.format(context.getString(R.string.temperature),
				temperature);
		return highText;
	}

	private Weather getTodayWeather() {
		Weather returnWeather = null;
		List<Weather> weathers = mApplication.sWeather;
		if (weathers == null) {
			return null;
		} else {
			// Formats today as yyyy-MM-dd in the default time zone and compares it with each
			// entry's date string through ToolUtil.compareDate, where 0 means the same day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

			String date = formatter.format(curDate);
			date.split("-");
			for (Weather weather : weathers) {
				int compareResult = ToolUtil.compareDate(date, weather.date);
				if (compareResult == 0) {
					// The loop does not stop at the first match, so if several entries carry
					// today's date, the last one wins.
					returnWeather = weather;
				}
			}

		}

		return returnWeather;
	}

	private String washCar() {
		Weather todayWeather = getTodayWeather();
		if (todayWeather != null) {
			boolean isBefit = true;
			// isBefit ends up true only when weatherSymbol equals some NO_WEATHER entry, or when
			// NO_WEATHER is empty. Otherwise the last iteration leaves it false, and true selects
			// the "suitable" text.
			for (String noWeather : ProtocolDef.NO_WEATHER) {
				if (todayWeather.weatherSymbol.equals(noWeather)) {
					isBefit = true;
					break;
				} else {
					isBefit = false;
				}
			}
			return isBefit ? "适宜洗车" : "不适宜洗车";
		} else {
			return "???";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.showLimitLl:

			// baseActivity is set only in updataView, so this navigation relies on that call
			// having happened.
			IntentUtils.IntentRightToLeft(baseActivity, LimitActivity.class,
					null, null);
			break;
		}
	}

}
