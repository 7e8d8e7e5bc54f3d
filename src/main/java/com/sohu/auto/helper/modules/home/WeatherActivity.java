/*
 * Shows a three-day weather forecast (today, tomorrow and the day after) for the city stored on
 * the application object, and lets the user pick another city. onCreate binds the views, and
 * setWeatherData fills each day's slot from the shared list autoApplication.sWeather by matching
 * that day's yyyy-MM-dd string against each entry's date. A slot with no matching entry, or an
 * empty list, is blanked instead. The title bar's right button posts message 2 to mHandler, which
 * loads the city list if needed and opens the picker. A changed city from onActivityResult is
 * saved, then getWeather replaces the shared list and posts message 0 (redraw) or 1 (blank all)
 * back to mHandler.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.DateUtil;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.common.WeatherRequest;
import com.sohu.auto.helper.protocol.common.WeatherResponse;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 天气预报
 */

public class WeatherActivity extends BaseActivity {

	/**
	 * Weather code keys, matched against the first two characters of a weather symbol; position c
	 * here selects position c in BIG_WEATHER_IMAGE_INTEGERS, so both arrays must keep the same
	 * length (28) and order.
	 */
	private final static String[] WEATHER_KEY_STRINGS = { "01", "02", "03",
			"04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "29", "30",
			"31", "32", "99", };

	/**
	 * Parallel to WEATHER_KEY_STRINGS, and several codes share one image; e.g. key "11" sits at
	 * index 10, which maps to w_big_07. The last entry, w_big_99, is also the fallback for unknown
	 * codes and the placeholder for days without data.
	 */
	private final static Integer[] BIG_WEATHER_IMAGE_INTEGERS = {
			R.drawable.w_big_01, R.drawable.w_big_02, R.drawable.w_big_03,
			R.drawable.w_big_04, R.drawable.w_big_05, R.drawable.w_big_06,
			R.drawable.w_big_07, R.drawable.w_big_08, R.drawable.w_big_09,
			R.drawable.w_big_10, R.drawable.w_big_07, R.drawable.w_big_07,
			R.drawable.w_big_07, R.drawable.w_big_07, R.drawable.w_big_06,
			R.drawable.w_big_06, R.drawable.w_big_17, R.drawable.w_big_18,
			R.drawable.w_big_06, R.drawable.w_big_20, R.drawable.w_big_07,
			R.drawable.w_big_07, R.drawable.w_big_06, R.drawable.w_big_06,
			R.drawable.w_big_06, R.drawable.w_big_31, R.drawable.w_big_06,
			R.drawable.w_big_99, };

	// 今天
	private TextView mTodayDateTextView;
	/**
	 * Today's slot: filled by setWeatherData and blanked by getTodayWeatherFail, which also hides
	 * mTodaySheshiduTextView.
	 */
	private ImageView mTodayWeatherImageView;
	private TextView mTodayWeatherCarWashTipsTextView;
	private TextView mTodayweatherDescribeTextView;
	private TextView mTodayWeatherWindDescribeTextView;
	private TextView mTodayWeatherTDescribeTextView;
	private TextView mTodaySheshiduTextView;

	// 明天
	private ImageView mTomorrowWeatherImageView;
	/**
	 * Tomorrow's slot. Unlike today it has no date view, so only these widgets are filled or
	 * blanked.
	 */
	private TextView mTomorrowWeatherCarWashTipsTextView;
	private TextView mTomorrowweatherDescribeTextView;
	private TextView mTomorrowWeatherWindDescribeTextView;
	private TextView mTomorrowWeatherTDescribeTextView;
	private TextView mTomorrowSheshiduTextView;

	// 后天
	private ImageView mHoutianImageView;
	/**
	 * Day-after-tomorrow slot, handled the same way as tomorrow's.
	 */
	private TextView mHoutianCarWashTipsTextView;
	private TextView mHoutianDescribeTextView;
	private TextView mHoutianWindDescribeTextView;
	private TextView mHoutianTDescribeTextView;
	private TextView mHoutianSheshiduTextView;

	private TitleNavBarView mWeatherTitleNavBarView;

	/**
	 * requestWindowFeature must run before setContentView, or Android throws when the feature is
	 * requested after content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weather);
		init(mContext);
	}

	/**
	 * Every view field must be bound here before setTitleNavBar and setWeatherData run, since both
	 * dereference them.
	 */
	private void init(Context context) {
		mTodayDateTextView = (TextView) findViewById(R.id.todayDateTextView);
		mTodayWeatherImageView = (ImageView) findViewById(R.id.todayWeatherImageView);
		mTodayWeatherCarWashTipsTextView = (TextView) findViewById(R.id.todayWeatherCarWashTipsTextView);
		mTodayweatherDescribeTextView = (TextView) findViewById(R.id.todayweatherDescribeTextView);
		ToolUtil.setTextViewBold(mTodayweatherDescribeTextView);
		mTodayWeatherWindDescribeTextView = (TextView) findViewById(R.id.todayWeatherWindDescribeTextView);
		ToolUtil.setTextViewBold(mTodayWeatherWindDescribeTextView);
		mTodayWeatherTDescribeTextView = (TextView) findViewById(R.id.todayWeatherTDescribeTextView);
		mTodaySheshiduTextView = (TextView) findViewById(R.id.todaySheshiduTextView);

		mTomorrowWeatherImageView = (ImageView) findViewById(R.id.tomorrowWeatherImageView);
		mTomorrowWeatherCarWashTipsTextView = (TextView) findViewById(R.id.tomorrowWeatherCarWashTipsTextView);
		mTomorrowweatherDescribeTextView = (TextView) findViewById(R.id.tomorrowweatherDescribeTextView);
		ToolUtil.setTextViewBold(mTomorrowweatherDescribeTextView);
		mTomorrowWeatherWindDescribeTextView = (TextView) findViewById(R.id.tomorrowWeatherWindDescribeTextView);
		ToolUtil.setTextViewBold(mTomorrowWeatherWindDescribeTextView);
		mTomorrowWeatherTDescribeTextView = (TextView) findViewById(R.id.tomorrowWeatherTDescribeTextView);
		mTomorrowSheshiduTextView = (TextView) findViewById(R.id.tomorrowSheshiduTextView);

		mHoutianImageView = (ImageView) findViewById(R.id.houtianImageView);
		mHoutianCarWashTipsTextView = (TextView) findViewById(R.id.houtianCarWashTipsTextView);
		mHoutianDescribeTextView = (TextView) findViewById(R.id.houtianDescribeTextView);
		ToolUtil.setTextViewBold(mHoutianDescribeTextView);
		mHoutianWindDescribeTextView = (TextView) findViewById(R.id.houtianWindDescribeTextView);
		ToolUtil.setTextViewBold(mHoutianWindDescribeTextView);
		mHoutianTDescribeTextView = (TextView) findViewById(R.id.houtianTDescribeTextView);
		mHoutianSheshiduTextView = (TextView) findViewById(R.id.houtianSheshiduTextView);
		
		mWeatherTitleNavBarView = (TitleNavBarView) findViewById(R.id.weatherTitleNavBarView);
		setTitleNavBar();
		setWeatherData();
	}

	/**
	 * Also called again from changeCityReault, so the right button's label follows the newly
	 * chosen city name.
	 */
	private void setTitleNavBar() {
		mWeatherTitleNavBarView.setMessage("天气预报");
		mWeatherTitleNavBarView.setCancelButton("", -1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mWeatherTitleNavBarView.setOkButton(autoApplication.sAdminName, -1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Message 2 makes mHandler open the city picker, first loading the city
						// list when it is not yet cached.
						mHandler.sendEmptyMessage(2);
					}
				});
	}

	/**
	 * Formats the current date as yyyy-MM-dd and returns the entry for which ToolUtil.compareDate
	 * gives 0. With no break, the last match wins; no match returns null. Callers must ensure
	 * sWeather is non-null.
	 */
	private Weather getTodayWeather() {
		Weather returnWeather = null;
		List<Weather> weathers = autoApplication.sWeather;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String date = formatter.format(curDate);
		date.split("-");

		for (Weather weather : weathers) {
			int c = ToolUtil.compareDate(date, weather.date);
			if (c == 0) {
				returnWeather = weather;
			}
		}
		return returnWeather;
	}

	/**
	 * Calendar.add rolls over months and years (e.g. Jan 31 plus one day gives Feb 1). Then the
	 * date is rebuilt with the Date(int,int,int) constructor, which adds 1900 to its year
	 * argument: for 2024, 2024 % 1900 = 124, read back as 2024.
	 */
	private Weather getTomorrowWeather() {
		Weather returnWeather = null;
		List<Weather> weathers = autoApplication.sWeather;
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DATE, 1);
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		curDate = new Date(year % 1900, month, day);
		String date = formatter.format(curDate);
		Print.println("date : " + date);

		for (Weather weather : weathers) {
			int c = ToolUtil.compareDate(date, weather.date);
			if (c == 0) {
				returnWeather = weather;
			}
		}
		return returnWeather;
	}

	/**
	 * Same lookup as getTomorrowWeather, offset by two days instead of one.
	 */
	private Weather getHoutianWeather() {
		Weather returnWeather = null;
		List<Weather> weathers = autoApplication.sWeather;
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DATE, 2);
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		curDate = new Date(year % 1900, month, day);
		String date = formatter.format(curDate);
		Print.println("date : " + date);

		for (Weather weather : weathers) {
			int c = ToolUtil.compareDate(date, weather.date);
			if (c == 0) {
				returnWeather = weather;
			}
		}
		return returnWeather;
	}

	/**
	 * Runs from init and again on message 0 after a new list arrives. Each slot is filled or
	 * blanked independently. Any exception, such as from setWeatherImage on a short symbol, is
	 * printed, and later slots keep their previous contents.
	 */
	private void setWeatherData() {
		if (autoApplication.sWeather == null
				|| autoApplication.sWeather.size() == 0) {
			getWeatherFail();
		} else {
			try {
				Weather todayWeather = getTodayWeather();
				if (todayWeather != null) {
					// Date followed by the weekday that DateUtil derives from the same date
					// string.
					mTodayDateTextView.setText(todayWeather.date + " "
							+ DateUtil.weekday(todayWeather.date));

					mTodayWeatherImageView = (ImageView) findViewById(R.id.todayWeatherImageView);
					mTodayWeatherImageView.setImageResource(setWeatherImage(
							todayWeather, BIG_WEATHER_IMAGE_INTEGERS));
					mTodayWeatherCarWashTipsTextView
							.setText(washCar(todayWeather.date));
					mTodayweatherDescribeTextView
							.setText(todayWeather.weatherDesc);
					// Direction and power are joined with no separator.
					mTodayWeatherWindDescribeTextView
							.setText(todayWeather.windDirection
									+ todayWeather.windPower);
					// Shown as "low~high", e.g. low 3 and high 12 give "3~12".
					mTodayWeatherTDescribeTextView
							.setText(todayWeather.temperatureLow
									+ "~"
									+ todayWeather.temperatureHigh);
					// The unit label is made visible only when data exists; the fail methods hide
					// it.
					mTodaySheshiduTextView.setVisibility(View.VISIBLE);
				} else {
					getTodayWeatherFail();
				}

				Weather tomorrowWeather = getTomorrowWeather();
				if (tomorrowWeather != null) {
					mTomorrowWeatherImageView = (ImageView) findViewById(R.id.tomorrowWeatherImageView);
					mTomorrowWeatherImageView.setImageResource(setWeatherImage(
							tomorrowWeather, BIG_WEATHER_IMAGE_INTEGERS));
					mTomorrowWeatherCarWashTipsTextView
							.setText(washCar(tomorrowWeather.date));
					mTomorrowweatherDescribeTextView
							.setText(tomorrowWeather.weatherDesc);
					mTomorrowWeatherWindDescribeTextView
							.setText(tomorrowWeather.windDirection
									+ tomorrowWeather.windPower);
					mTomorrowWeatherTDescribeTextView
							.setText(tomorrowWeather.temperatureLow
									+ "~"
									+ tomorrowWeather.temperatureHigh);
					mTomorrowSheshiduTextView.setVisibility(View.VISIBLE);
				} else {
					getTomorrowWeatherFail();
				}

				Weather houtianWeather = getHoutianWeather();
				if (houtianWeather != null) {
					mHoutianImageView = (ImageView) findViewById(R.id.houtianImageView);
					mHoutianImageView.setImageResource(setWeatherImage(
							houtianWeather, BIG_WEATHER_IMAGE_INTEGERS));
					mHoutianCarWashTipsTextView
							.setText(washCar(houtianWeather.date));
					mHoutianDescribeTextView
							.setText(houtianWeather.weatherDesc);
					mHoutianWindDescribeTextView
							.setText(houtianWeather.windDirection
									+ houtianWeather.windPower);
					mHoutianTDescribeTextView
							.setText(houtianWeather.temperatureLow
									+ "~"
									+ houtianWeather.temperatureHigh);
					mHoutianSheshiduTextView.setVisibility(View.VISIBLE);
					
				} else {
					getHoutianWeatherFail();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the image whose index matches the key equal to the symbol's first two characters.
	 * For example, a symbol starting "15" finds index 14 and returns w_big_06. An unmatched prefix
	 * returns the array's last element. A symbol shorter than two characters makes substring
	 * throw.
	 */
	private int setWeatherImage(final Weather weather, Integer[] integers) {
		int imageInt;
		int c;
		for (c = 0; c < WEATHER_KEY_STRINGS.length; c++) {
			if (WEATHER_KEY_STRINGS[c].equals(weather.weatherSymbol.substring(0,
					2))) {
				imageInt = integers[c];
				return imageInt;
			}
		}
		imageInt = integers[integers.length - 1];
		return imageInt;
	}

	/**
	 * Collects the entries for which compareDate(date, entry.date) returns -1 or 0. The result is
	 * "适宜洗车" only if every collected entry's whole symbol equals some value in
	 * ProtocolDef.NO_WEATHER. An empty collection also yields "适宜洗车"; a null list or an exception
	 * yields null.
	 */
	private String washCar(String date) {
		String toastString = null;
		try {
			List<Weather> weathers = autoApplication.sWeather;
			if (weathers != null) {
				List<Weather> tempWeatherList = new ArrayList<Weather>();

				for (Weather weather : weathers) {
					int c = ToolUtil.compareDate(date, weather.date);
					if (c == -1 || c == 0) {
						tempWeatherList.add(weather);
					}
				}
				boolean noshower = true;
				for (Weather weather : tempWeatherList) {
					
					// If any value matches, the flag stays true and the loop breaks. Otherwise the
					// last comparison leaves it false, which ends the outer loop at the first
					// entry with no match.
					for (String ss : ProtocolDef.NO_WEATHER) {
						if(weather.weatherSymbol.equals(ss)){
							noshower = true;
							break;
						}else{
							noshower = false;
						}
					}
					if(noshower==false) break;
				}
				toastString = noshower ? "适宜洗车" : "不适宜洗车";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toastString;
	}

	/**
	 * Requests weather for sAdminCode asynchronously. The callbacks only store data and post
	 * messages, so all view updates run through mHandler on the thread that created it. A null
	 * errorResponse posts nothing and leaves the current display as it is.
	 */
	private void getWeather() {
		Print.println("getWeather");
		ClientSession.getInstance().asynGetResponse(
				new WeatherRequest(autoApplication.sAdminCode),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request,
							ControlRunnable currentThread) {
						WeatherResponse weatherResponse = (WeatherResponse) response;
						autoApplication.sWeather = weatherResponse.weatherList;
						mHandler.sendEmptyMessage(0);
					}
					
				}, new IErrorListener() {
					
					@Override
					public void onError(ErrorResponse errorResponse,
							BaseHttpRequest request,
							ControlRunnable currentThread) {
						if (errorResponse != null) {
							mHandler.sendEmptyMessage(1);
						}
					}
				}, null);
	}

	/**
	 * The code must be set before getWeather, because the request reads sAdminCode. Both values
	 * are also persisted under "adminCode" and "adminName".
	 */
	private void changeCityReault(String cityString, String codeString) {
		autoApplication.sAdminCode = codeString;
		autoApplication.sAdminName = cityString;
		autoApplication.sSettingsUtil.putString("adminCode", codeString);
		autoApplication.sSettingsUtil.putString("adminName", cityString);
		setTitleNavBar();// 更新顶部按钮字样
		getWeather();
	}

	/**
	 * 今天没有天气预报
	 */
	private void getTodayWeatherFail() {
		// Uses w_big_99, the same placeholder that unknown weather codes get.
		mTodayDateTextView.setText("");
		mTodayWeatherImageView.setImageResource(R.drawable.w_big_99);
		mTodayWeatherCarWashTipsTextView.setText("");
		mTodayweatherDescribeTextView.setText("");
		mTodayWeatherWindDescribeTextView.setText("");
		mTodayWeatherTDescribeTextView.setText("");

		mTodaySheshiduTextView.setVisibility(View.GONE);
	}

	/**
	 * 明天没有天气预报
	 */
	private void getTomorrowWeatherFail() {
		mTomorrowWeatherImageView.setImageResource(R.drawable.w_big_99);
		mTomorrowWeatherCarWashTipsTextView.setText("");
		mTomorrowweatherDescribeTextView.setText("");
		mTomorrowWeatherWindDescribeTextView.setText("");
		mTomorrowWeatherTDescribeTextView.setText("");
		mTomorrowSheshiduTextView.setVisibility(View.GONE);
	}

	/**
	 * 后天没有天气
	 */
	private void getHoutianWeatherFail() {
		mHoutianImageView.setImageResource(R.drawable.w_big_99);
		mHoutianCarWashTipsTextView.setText("");
		mHoutianDescribeTextView.setText("");
		mHoutianWindDescribeTextView.setText("");
		mHoutianTDescribeTextView.setText("");
		mHoutianSheshiduTextView.setVisibility(View.GONE);
	}

	/**
	 * 天气预报请求失败
	 */
	private void getWeatherFail() {
		// Used both when the shared list is null or empty and when the request fails (message 1).
		Print.println("getWeatherFail");
		getTodayWeatherFail();
		getTomorrowWeatherFail();
		getHoutianWeatherFail();
	}

	/**
	 * Request code 0 here is what onActivityResult matches to receive the chosen city.
	 */
	private void goCityActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("city", autoApplication.sAdminName);
		bundle.putString("code", autoApplication.sAdminCode);
		IntentUtils.IntentBottomToTop(this, WeatherCityListActivity.class, 0,
				bundle);
	}

	/**
	 * Created as a field initializer during activity construction, so its callback runs on the
	 * main thread. Message codes: 0 redraws from sWeather, 1 blanks all slots, 2 opens the city
	 * picker.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setWeatherData();
				break;
			case 1:
				getWeatherFail();
				break;
			case 2:
				// The province and city lists are cached on the application object, so the network
				// fetch happens only until mProvincesList is set; later presses open the picker
				// directly.
				if(autoApplication.mProvincesList==null){
					autoApplication.GetCityList(new IResponseListener() {

						@Override
						public void onResponse(BaseHttpResponse response,
								BaseHttpRequest request,
								ControlRunnable currentThread) {
							GetCityResponse getCityResponse = (GetCityResponse) response;
							autoApplication.mProvincesList = getCityResponse.mProvincesList;
							autoApplication.mCitiesList = getCityResponse.mCitiesList;
							autoApplication.mProvincesCount = autoApplication.mProvincesList
									.size();
							goCityActivity();
						}
					}, new IErrorListener() {
						
						@Override
						public void onError(ErrorResponse errorResponse,
								BaseHttpRequest request,
								ControlRunnable currentThread) {
							// On failure the picker is not opened; only the error description is
							// toasted.
							if (errorResponse != null) {
								HandlerToastUI.getHandlerToastUI(mContext,
										errorResponse.getErrorDesc());
							}
						}
					}, true);
				}else{
					goCityActivity();
				}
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
		// Umeng analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Only request code 0 with RESULT_OK is handled. data and its "code" extra must be non-null.
	 * Choosing the current code changes nothing. Otherwise the city is switched and RESULT_OK is
	 * set so the caller learns of the change. Case 0 falls through into default, which only
	 * breaks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				String cityString = data.getStringExtra("name");
				String codeString = data.getStringExtra("code");
				if (!codeString.equals(autoApplication.sAdminCode)) {
					changeCityReault(cityString, codeString);
					setResult(RESULT_OK);
				}
				break;

			default:
				break;
			}

		default:
			break;
		}

	}
}
