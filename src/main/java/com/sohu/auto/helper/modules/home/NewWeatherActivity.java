/*
 * Shows the weather forecast held in autoApplication.sWeather: a header with today's entry (icon,
 * temperature range, description, wind, date, weekday and wash advice) sits above a list built by
 * NewWeatherAdapter. The title bar's right button is labeled with the current city and posts
 * handler message 1. That message runs getCityList, which loads the province and city lists once
 * and then opens the city picker. When the picker returns a different city code, the city is saved
 * to autoApplication and settings and the weather is requested again. The response is turned into
 * handler message 2, which rebuilds the header and the list.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.sohu.auto.helper.model.WashIndexInfo;
import com.sohu.auto.helper.modules.home.adapter.NewWeatherAdapter;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.newweather.NewWeatherRequest;
import com.sohu.auto.helper.protocol.newweather.NewWeatherResponse;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新的天气页面
 */
public class NewWeatherActivity extends BaseActivity {

	// 天气本页面的头布局中的天气控件
	private RelativeLayout mWeatherDescLayout;
	private ImageView mWeatherImageView;
	private TextView mTempDesc;
	private TextView mWeatherDesc;
	private TextView mWindDesc;
	private TextView mWashDesc;
	private TextView mDateDesc;
	private TextView mWeekDesc;


	private View mHeaderView;

	private TitleNavBarView mTitleBarView;// 导航Title
	private ListView mWeatherListView;
	
	// 天气代码，与下面的大天气图一一对应
	private static final String[] WEATHER_KEY_STRINGS = new String[] {
		"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
		"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
		"21", "22", "23", "29", "30", "31", "32", "99"
	};
	
	/**
	 * Parallel to WEATHER_KEY_STRINGS: both hold 28 entries, and the image at index i belongs to
	 * the key at index i, so several keys share a drawable. For example, key "29" at index 23 maps
	 * to w_big_06, and "31" at index 25 maps to w_big_31. Adding a key means adding its image at
	 * the same position.
	 */
	private static final Integer[] BIG_WEATHER_IMAGE_INTEGERS = new Integer[] {
		R.drawable.w_big_01,
		R.drawable.w_big_02,
		R.drawable.w_big_03,
		R.drawable.w_big_04,
		R.drawable.w_big_05,
		R.drawable.w_big_06,
		R.drawable.w_big_07, 
		R.drawable.w_big_08,
		R.drawable.w_big_09,
		R.drawable.w_big_10,
		R.drawable.w_big_07,
		R.drawable.w_big_07,
		R.drawable.w_big_07,
		R.drawable.w_big_07,
		R.drawable.w_big_06,
		R.drawable.w_big_06,
		R.drawable.w_big_17,
		R.drawable.w_big_18,
		R.drawable.w_big_06,
		R.drawable.w_big_20,
		R.drawable.w_big_07,
		R.drawable.w_big_07,
		R.drawable.w_big_06,
		R.drawable.w_big_06,
		R.drawable.w_big_06,
		R.drawable.w_big_31,
		R.drawable.w_big_06,
		R.drawable.w_big_99
	};

	/**
	 * Created when the activity is constructed, so it handles messages on the main thread. What 1
	 * starts the city picker flow, and what 2 redraws the header and list from
	 * autoApplication.sWeather; the callbacks in getWeather use message 2 to request a redraw
	 * without touching views themselves.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getCityList();
				break;
			case 2:
				setWeatherData();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_new);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mTitleBarView = (TitleNavBarView) findViewById(R.id.titleBarView);
		mWeatherListView = (ListView) findViewById(R.id.weatherListView);

		// Inflated with the application context and no parent; it becomes the list header below.
		mHeaderView = View.inflate(getApplicationContext(), R.layout.activity_weather_new_header, null);

		mWeatherDescLayout = (RelativeLayout) mHeaderView.findViewById(R.id.weatherDescLayout);
		mWeatherImageView  = (ImageView)      mHeaderView.findViewById(R.id.weatherImageView);
		mTempDesc        = (TextView)       mHeaderView.findViewById(R.id.temperatureDescTextView);
		mWeatherDesc     = (TextView)       mHeaderView.findViewById(R.id.weatherDescTextView);
		mWindDesc        = (TextView)       mHeaderView.findViewById(R.id.windDescTextView);
		mWashDesc        = (TextView)       mHeaderView.findViewById(R.id.washDescTextView);
		mDateDesc        = (TextView)       mHeaderView.findViewById(R.id.dateDescTextView);
		mWeekDesc        = (TextView)       mHeaderView.findViewById(R.id.weekDescTextView);

		// Must come before setAdapter in setWeatherData, since older Android versions reject
		// addHeaderView after an adapter is set.
		mWeatherListView.addHeaderView(mHeaderView);

		setTitleBarView();
		// Shows whatever forecast autoApplication.sWeather already holds; a new request is made
		// only after the user picks a different city.
		setWeatherData();
	}


	// 设置TitleNavBar
	private void setTitleBarView() {
		mTitleBarView.setMessage("天气预报");       //设置消息标题
		mTitleBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The label is the current city name, so setTitleBarView is called again after a city
		// change to refresh it. The click is posted as message 1 rather than calling getCityList
		// directly.
		mTitleBarView.setOkButton(autoApplication.sAdminName, -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(1);
			}
		});
	}


	/**
	 * 设置顶部天气视图和天气列表数据
	 */
	private void setWeatherData() {
		setHeaderView();
		// A new adapter is built on every call, so a redraw after a city change picks up the
		// replaced sWeather list.
		NewWeatherAdapter weatherAdapter = new NewWeatherAdapter(mContext, autoApplication.sWeather);
		mWeatherListView.setAdapter(weatherAdapter);
	}


	/**
	 * 设置头布局数据
	 */
	private void setHeaderView() {
		Weather weather = getTodayWeather();

		// With no entry dated today, the details layout is made INVISIBLE, which keeps its space
		// in the header, and only the N/A image remains.
		if (weather != null) {
			// 天气详情布局显示
			mWeatherDescLayout.setVisibility(View.VISIBLE);

			// 设置显示天气图片
			int weatherImageId = getWeatherImage(weather);
			// getWeatherImage returns -1 when no key prefixes the code; the N/A drawable is used
			// then, the same one shown when there is no entry for today.
			if (-1 == weatherImageId) {
				mWeatherImageView.setImageResource(R.drawable.helper_99);
			} else {
				mWeatherImageView.setImageResource(weatherImageId);
			}
			// Shown as low~high; for example, a low of 3 and a high of 10 give "3~10".
			mTempDesc.setText(weather.temperatureLow + "~" + weather.temperatureHigh);
			mWeatherDesc.setText(weather.weatherDesc);
			mWindDesc.setText(weather.windPower);
			mDateDesc.setText(weather.date);
			mWashDesc.setText(washCar());

			String week = "";
			// If DateUtil.weekday throws on the date string, the weekday label is left empty
			// instead of failing the whole header.
			try {
				week = DateUtil.weekday(weather.date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mWeekDesc.setText(week);
		} else {
			// 隐藏天气详情布局显示
			mWeatherDescLayout.setVisibility(View.INVISIBLE);
			
			// 天气图片显示 N/A
			mWeatherImageView.setImageResource(R.drawable.helper_99);
		}

	}

	/**
	 * 判断是否能洗车
	 */
	private String washCar() {
		Weather weather = getTodayWeather();

		// Starts true and is overwritten on every non-matching entry. The result is the suitable
		// text only when weatherSymbol equals some entry of ProtocolDef.NO_WEATHER (the loop stops
		// there) or when that array is empty. Expects today's entry to exist; its only caller,
		// setHeaderView, calls it after finding one.
		boolean isBefit = true;
		for (String noWeather : ProtocolDef.NO_WEATHER) {
			if (weather.weatherSymbol.equals(noWeather)) {
				isBefit = true;
				break;
			} else {
				isBefit = false;
			}
		}
		return isBefit ? "适宜洗车" : "不适宜洗车";
	}


	/**
	 * 获取今日的天气
	 */
	private Weather getTodayWeather() {
		Weather returnWeather = null;

		List<Weather> weathers = autoApplication.sWeather;

		// Today is formatted as yyyy-MM-dd from the device clock in the default time zone and
		// compared with each entry's date string through ToolUtil.compareDate; a result of 0
		// counts as a match.
		SimpleDateFormat formatter = new SimpleDateFormat(
		"yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		// 当前系统时间
		String date = formatter.format(curDate);
		date.split("-");

		// Every entry is checked with no break, so if several share today's date the last one is
		// returned; with no match the result stays null.
		for (Weather weather : weathers) {
			int c = ToolUtil.compareDate(date, weather.date);
			if (c == 0) {
				returnWeather = weather;
			}
		}
		return returnWeather;
	}


	/**
	 *  通过 weatherId, 获取天气图
	 */
	private int getWeatherImage(Weather weather) {
		int intValue = -1;
		// The symbol in two digits, as the home pads it ("7" is "07").
		String symbol = new WashIndexInfo(weather).weatherCode;

		// Keys are tried in array order and the first prefix match wins; for example, a code
		// starting with "11" hits index 10 and returns w_big_07. A result of -1 means no key
		// matched.
		for(int i = 0; i < WEATHER_KEY_STRINGS.length; i++) {
			// Only the first two characters of the symbol are matched.
			if (symbol.startsWith(WEATHER_KEY_STRINGS[i])) {
				intValue = BIG_WEATHER_IMAGE_INTEGERS[i];
				break;
			}
		}
		return intValue;
	}


	/**
	 * 获取tips中的城市列表,跳到选择城市界面,继而获取天气
	 */
	private void getCityList() {
		// The province and city lists are fetched only while mProvincesList is null. The response
		// fills mProvincesList, mCitiesList and mProvincesCount on autoApplication, so later taps
		// go straight to the picker.
		if (autoApplication.mProvincesList == null) {
			autoApplication.GetCityList(new IResponseListener() {
				/**
				 * @param response
				 *            网络返回的数据
				 */
				@Override
				public void onResponse(BaseHttpResponse response,
						BaseHttpRequest request, ControlRunnable currentThread) {
					GetCityResponse getCityResponse = (GetCityResponse) response;
					autoApplication.mProvincesList = getCityResponse.mProvincesList;
					autoApplication.mCitiesList = getCityResponse.mCitiesList;
					autoApplication.mProvincesCount = autoApplication.mProvincesList
							.size();

					goCityActivity();
				}
			}, new IErrorListener() {
				@Override
				/**
				 * @param errorResponse
				 *            网络返回的异常
				 */
				public void onError(ErrorResponse errorResponse,
						BaseHttpRequest request, ControlRunnable currentThread) {
					// On failure only a toast is shown and the picker is not opened; a null error
					// response shows nothing.
					if (errorResponse != null) {
						HandlerToastUI.getHandlerToastUI(mContext,
								errorResponse.getErrorDesc());
					}
				}
			}, true);
		} else {
			goCityActivity();
		}
	}

	/**
	 * 跳转到选择城市界面
	 */
	private void goCityActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("city", autoApplication.sAdminName);
		bundle.putString("code", autoApplication.sAdminCode);
		// Hands the current name and code to the picker under "city" and "code". The 0 passed is
		// the same value as the request code onActivityResult reacts to.
		IntentUtils.IntentBottomToTop(NewWeatherActivity.this,
						WeatherCityListActivity.class, 0, bundle);
	}

	/**
	 * @param requestCode 请求代码
	 * @param resultCode 返回代码
	 * @param data 返回的数据
	 * 获取天气
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:// 修改城市成功及获取天气
				String cityString = data.getStringExtra("name");
				String codeString = data.getStringExtra("code");
				// Picking the city already in use changes nothing. Otherwise the city is applied,
				// and RESULT_OK is set so the activity that opened this page can tell the city
				// changed. Other request and result codes are ignored.
				if (!codeString.equals(autoApplication.sAdminCode)) {
					changeCityReault(cityString, codeString);
					setResult(RESULT_OK);
				}
				break;
			}
			break;
		}
	}



	/**
	 * @param cityString 城市字符串
	 * @param codeString 代码字符串
	 * 修改城市返回结果
	 */
	private void changeCityReault(String cityString, String codeString) {
		// The in-memory values must be set before getWeather, whose request is built from
		// autoApplication.sAdminCode; the two settings keys persist the choice.
		autoApplication.sAdminCode = codeString;
		autoApplication.sAdminName = cityString;
		autoApplication.sSettingsUtil.putString("adminCode", codeString);
		autoApplication.sSettingsUtil.putString("adminName", cityString);
		// Refreshes the title bar so the OK button shows the new city name.
		setTitleBarView();
		getWeather();
	}

	/**
	 * 获取天气服务的方法
	 */
	private void getWeather() {
		ClientSession.getInstance().asynGetResponse(new NewWeatherRequest(autoApplication.sAdminCode),
				new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                // Replaces the cached forecast with the response list and posts message 2, so the
                // header and list are rebuilt through the handler rather than from this callback.
                NewWeatherResponse resp = (NewWeatherResponse) response;
                autoApplication.sWeather = resp.list;
                mHandler.sendEmptyMessage(2);
			}
		}, 
		new IErrorListener() {
			@Override
			/**
			 * @param errorResponse
			 *            网络异常返回的时候的
			 */
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest request, ControlRunnable currentThread) {
				// 出错时仍用已有数据刷新页面
				if (errorResponse != null) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}, null);
	}
}
