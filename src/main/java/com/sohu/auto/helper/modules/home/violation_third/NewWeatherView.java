/*
 * A compact weather and driving-restriction panel. updataView takes today's weather and the
 * restriction result from the application object and fills in the weather icon, PM2.5, low and
 * high temperatures, the day's description and the car-wash tip. Each text helper falls back to
 * question-mark placeholders when there is no weather data. The restriction row is shown only for
 * a restricted result, and tapping it opens LimitActivity. All the helpers read mApplication,
 * which is set only in updataView, so they cannot run before that call.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helper.entitys.newentity.NewWeather;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helper.modules.home.LimitActivity;
import com.sohu.auto.helper.utils.IntentUtils;

public class NewWeatherView extends LinearLayout implements View.OnClickListener {
	private LinearLayout showLimitLl;
	private TextView temperatureLowTv;
	private TextView temperatureHighTv;
	private TextView PMTv;
	private TextView tvRestriction;
	private TextView tip1Tv;
	private TextView tip2Tv;
	private ImageView weatherIv;
	private Context context;
	private View view;
	/**
	 * This table is parallel to WEATHER_IMAGE_INTEGERS: key i selects image i, and both hold 28
	 * entries. For example, key "17" at index 16 pairs with home_17 at index 16.
	 */
	private static final String[] WEATHER_KEY_STRINGS = { "01", "02", "03", "04",
			"05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "20", "21", "22", "23", "29", "30", "31",
			"32", "99" };
	/**
	 * Several keys share one drawable, so the images must stay aligned with the keys by position,
	 * not by name.
	 */
	private static final Integer[] WEATHER_IMAGE_INTEGERS = { R.drawable.home_01,
			R.drawable.home_02, R.drawable.home_03, R.drawable.home_04,
			R.drawable.home_05, R.drawable.home_06, R.drawable.home_07,
			R.drawable.home_08, R.drawable.home_09, R.drawable.home_10,
			R.drawable.home_07, R.drawable.home_07, R.drawable.home_07,
			R.drawable.home_07, R.drawable.home_06, R.drawable.home_06,
			R.drawable.home_17, R.drawable.home_18, R.drawable.home_06,
			R.drawable.home_20, R.drawable.home_07, R.drawable.home_07,
			R.drawable.home_06, R.drawable.home_06, R.drawable.home_06,
			R.drawable.home_31, R.drawable.home_06, R.drawable.home_03 };
	private AutoApplication mApplication;
	private RestrictionResult mRestrictionResult;
	private BaseActivity baseActivity;

	public NewWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NewWeatherView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.view = LayoutInflater.from(context).inflate(R.layout.view_weather, this);
		showLimitLl = ((LinearLayout) view.findViewById(R.id.showLimitLl));
		tvRestriction = ((TextView) view.findViewById(R.id.tv_restriction));
		weatherIv = ((ImageView) view.findViewById(R.id.weatherIv));
		temperatureLowTv = ((TextView) view.findViewById(R.id.temperatureLowTv));
		temperatureHighTv = ((TextView) view.findViewById(R.id.temperatureHighTv));
		PMTv = ((TextView) view.findViewById(R.id.PMTv));
		tip1Tv = ((TextView) view.findViewById(R.id.tip1Tv));
		tip2Tv = ((TextView) view.findViewById(R.id.tip2Tv));

		showLimitLl.setOnClickListener(this);
	}

	/**
	 * This assigns mApplication before any of the helpers run, because every helper reaches the
	 * weather through getTodayWeather.
	 */
	public void updataView(BaseActivity baseActivity) {
		mApplication = baseActivity.autoApplication;
		mRestrictionResult = mApplication.mRestrictionResult;
		this.baseActivity = baseActivity;

		this.weatherIv.setImageResource(setWeatherImage());
		this.PMTv.setText(getPM25());
		this.temperatureLowTv.setText(lowTemperature());
		this.temperatureHighTv.setText(highTemperature());
		tip1Tv.setText(getweatherDesc());
		tip2Tv.setText(washCar());
		// With a null result, the restriction row keeps whatever visibility it had before.
		if (mRestrictionResult != null) {
			if (mRestrictionResult.isRestricted) {// 限行
				showLimitLl.setVisibility(View.VISIBLE);
				setRestriction();
			} else {
				showLimitLl.setVisibility(View.GONE);
			}
		}
	}

	private void setRestriction() {
		if (mRestrictionResult != null
				&& mRestrictionResult.restrictions != null
				&& mRestrictionResult.restrictions.size() > 0) {
			Restriction restriction = mRestrictionResult.restrictions.get(0);
			// Exactly two numbers are joined with a slash, so 3 and 8 become "3/8". Any other
			// count shows the restriction's description instead.
			if (restriction.numbers.length == 2) {
				tvRestriction.setText(restriction.numbers[0] + "/"
						+ restriction.numbers[1]);
			} else {
				tvRestriction.setText(restriction.desc);
			}

		}
	}

	/**
	 * When day and night weather are equal, one word is shown; otherwise both are joined with the
	 * separator. A missing day or night value gives the placeholder.
	 */
	private String getweatherDesc() {
		NewWeather todayWeather = getTodayWeather();
		if (todayWeather == null) {
			return "???";
		} else if (todayWeather.dayWeather == null
				|| todayWeather.nightWeather == null) {
			return "???";
		} else if (todayWeather.dayWeather.equals(todayWeather.nightWeather)) {
			return todayWeather.dayWeather;
		} else {
			return todayWeather.dayWeather + "转" + todayWeather.nightWeather;
		}

	}

	private String getPM25() {
		NewWeather todayWeather = getTodayWeather();
		String pm5tmp = "";
		if (todayWeather == null) {
			pm5tmp = "???";
		} else {
			// The PM2.5 value is turned into text by string concatenation before it is put into
			// the pm25 format.
			pm5tmp = todayWeather.pm25Value + "";
		}

		String pm25 = String.format(context.getString(R.string.pm25), pm5tmp);
		return pm25;
	}

	private String lowTemperature() {
		NewWeather todayWeather = getTodayWeather();
		String tempLow = "";
		if (todayWeather == null) {
			tempLow = "?";
		} else {
			tempLow = todayWeather.tempLow;
		}

		// The low and high readings use the same temperature format, and a missing day shows "?"
		// inside it.
		String pm25 = String.format(context.getString(R.string.temperature),
				tempLow);
		return pm25;
	}

	/**
	 * Only the first two characters of the symbol are compared with the keys. No weather, no
	 * symbol or no matching key all fall back to home_03.
	 */
	private int setWeatherImage() {
		NewWeather todayWeather = getTodayWeather();
		if (todayWeather == null || todayWeather.symbol == null) {
			return R.drawable.home_03;
		}
		for (int i = 0; i < WEATHER_KEY_STRINGS.length; i++) {
			if (WEATHER_KEY_STRINGS[i].equals(todayWeather.symbol.substring(0,
					2))) {
				return WEATHER_IMAGE_INTEGERS[i];
			}
		}
		return R.drawable.home_03;
	}

	private String highTemperature() {
		NewWeather todayWeather = getTodayWeather();
		String tempLow = "";
		if (todayWeather == null) {
			tempLow = "?";
		} else {
			tempLow = todayWeather.tempHigh;
		}

		String pm25 = String.format(context.getString(R.string.temperature),
				tempLow);
		return pm25;
	}

	/**
	 * This reads through mApplication, which is null until updataView has run.
	 */
	private NewWeather getTodayWeather() {
		return mApplication.todayWeather;
	}

	private String washCar() {
		NewWeather todayWeather = getTodayWeather();
		if (todayWeather == null) {
			return "???";
		} else {
			// The car-wash tip is one of two fixed phrases, chosen by the day's suitForWashingCar
			// flag.
			return todayWeather.suitForWashingCar ? "适宜洗车" : "不适宜洗车";
		}
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()){
            case R.id.showLimitLl:
                    IntentUtils.IntentRightToLeft(baseActivity, LimitActivity.class, null, null);
                break;
            default:
                break;
        }

	}
}
