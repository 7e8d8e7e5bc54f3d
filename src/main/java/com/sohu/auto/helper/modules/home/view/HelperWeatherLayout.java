/*
 * Home-screen weather card. It inflates its layout into itself, then setWeather reads the forecast
 * list held on the application object, picks the entry dated today, and fills in the icon, the
 * high and low temperatures, the description and a car-wash hint. When there is no list, or no
 * entry for today, getWeatherFail shows placeholders and clears that list. The date line is
 * written once at construction. Tapping the location button opens the city list screen with the
 * current city name and code.
 */
package com.sohu.auto.helper.modules.home.view;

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
import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HelperWeatherLayout extends RelativeLayout implements
		View.OnClickListener
{
	private RelativeLayout mLayout;
	
	private Button mLocation;
	private ImageView mHelperWeatherImageView;
	private TextView mDate;
	private TextView mHelperWeatherTTextViewMax;
	private TextView mHelperWeatherTTextViewMin;
	private TextView mHelperWeatherTextView;
	private TextView mHelperCarWashTextView;

	private Context mContext;
	private AutoApplication mApplication;
	private Activity mActivity;

	/**
	 * Used for inflation from XML. It never calls init, so the view fields and mApplication stay
	 * null, and the weather methods need the three-argument constructor.
	 */
	public HelperWeatherLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Runs parallel to WEATHER_IMAGE_INTEGERS: the key at index i selects the drawable at index i.
	 * Both arrays hold 28 entries, so editing one means editing the other at the same position.
	 * Several keys share one drawable.
	 */
	private static final String[] WEATHER_KEY_STRINGS = { "01", "02", "03",
			"04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "29", "30",
			"31", "32", "99" };
	
	private static final Integer[] WEATHER_IMAGE_INTEGERS = {
			R.drawable.helper_01, R.drawable.helper_02, R.drawable.helper_03,
			R.drawable.helper_04, R.drawable.helper_05, R.drawable.helper_06,
			R.drawable.helper_07, R.drawable.helper_08, R.drawable.helper_09,
			R.drawable.helper_10, R.drawable.helper_07, R.drawable.helper_07,
			R.drawable.helper_07, R.drawable.helper_07, R.drawable.helper_06,
			R.drawable.helper_06, R.drawable.helper_17, R.drawable.helper_18,
			R.drawable.helper_06, R.drawable.helper_20, R.drawable.helper_07,
			R.drawable.helper_07, R.drawable.helper_06, R.drawable.helper_06,
			R.drawable.helper_06, R.drawable.helper_31, R.drawable.helper_06,
			R.drawable.helper_99 };

	public HelperWeatherLayout(Context context, AutoApplication autoApplication,Activity activity)
	{
		super(context);
		mContext = context;
		mApplication = autoApplication;
		mActivity = activity;
		// init reads mContext, so the fields must be set before it runs.
		init(mContext);
	}

	private void init(Context context)
	{

		// Inflating with this view as the root attaches the layout directly, so the returned
		// mLayout is this view itself.
		mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_helper_weather, this);

		mLocation = (Button) mLayout.findViewById(R.id.location);

		mHelperWeatherImageView = (ImageView) mLayout
				.findViewById(R.id.wheather);

		mHelperWeatherTTextViewMax = (TextView) mLayout
				.findViewById(R.id.maxTp);

		mHelperWeatherTTextViewMin = (TextView) mLayout
				.findViewById(R.id.minTp);

		mHelperWeatherTextView = (TextView) mLayout
				.findViewById(R.id.wheatherDes);

		mHelperCarWashTextView = (TextView) mLayout
				.findViewById(R.id.suitbleForCar);

		mDate = (TextView) mLayout.findViewById(R.id.date);

		mLocation.setOnClickListener(this);
		// The date text is written only here, at construction, and is not refreshed afterward.
		setDate();
	}

	/**
	 * 设置天气数据
	 */
	public void setWeather()
	{
		// An empty list is treated the same as a missing one.
		if (mApplication.sWeather != null && mApplication.sWeather.size() != 0)
		{
			Weather weather = getTodayWeather();
			// 如果为当天没有天气信息，设置初始画面
			if (weather == null)
			{
				getWeatherFail();
			}
			else
			{
				// A value of -1 means the first two characters of the symbol matched no key, so
				// the fallback icon is shown instead.
				int weatherImageId = setWeatherImage(weather);

				if (-1 == weatherImageId)
					mHelperWeatherImageView.setImageResource(R.drawable.helper_99);
				else
					mHelperWeatherImageView.setImageResource(weatherImageId);
				mHelperWeatherTTextViewMax.setText(weather.temperatureHigh
						+ "°");

				mHelperWeatherTTextViewMin.setText(weather.temperatureLow
						+ "°");
				// Visibility is restored here because getWeatherFail hides the car-wash text.
				mHelperCarWashTextView.setVisibility(View.VISIBLE);
				String spaceString = washCar();

				// 适配屏幕宽度
				computerWeatherFontWidth(weather.weatherDesc, spaceString);
			}
		}
		else
		{
			getWeatherFail();
		}

	}
	
	/**
	 * 检测文本所占屏幕宽度
	 */
	private void computerWeatherFontWidth(String weatherString,String carWashString)
	{
		// If either string is null or empty, neither text view is updated, and both keep their
		// earlier text.
		if((weatherString != null && !"".equals(weatherString)) &&
				(carWashString != null && !"".equals(carWashString)))
		{
			// The available width is 190 dp, converted to pixels for the current display.
			int baseWidth = ToolUtil.dipToPx(mContext, 190);
			
			float[] floats;
			String srtAllWeather = weatherString + " " +carWashString;
			floats = new float[srtAllWeather.length()];
			
			float[] singleFloats = new float[1];
			TextPaint textPaint = mHelperWeatherTextView.getPaint();
			// The width of the description's first character serves as the average width of every
			// character.
			String srt = String.valueOf(weatherString.charAt(0));
			
			textPaint.getTextWidths(srt, singleFloats);
			
			int i = (int)(baseWidth/singleFloats[0]);
			
			textPaint.getTextWidths(srtAllWeather, floats);
			int width = 0 ;
			for(int y=0;y<floats.length;y++)
			{
				width += floats[y];
			}
			
			// For example, with a base of 380 px, a character width of 20 px and a total of 440
			// px, the 60 px excess drops 3 characters from the end of the description. The
			// car-wash text is always kept whole, and Math.max stops the cut at an empty string.
			if(width > baseWidth)
			{
				// 超出的字数
				int wordWidth = (width - baseWidth);
				int exceedWord = (int)(wordWidth/singleFloats[0]);
				String weatherStr = weatherString.substring(0, Math.max(0, weatherString.length() - exceedWord));
				mHelperWeatherTextView.setText(weatherStr);
				mHelperCarWashTextView.setText(carWashString);
			}else{
				mHelperWeatherTextView.setText(weatherString);
				mHelperCarWashTextView.setText(carWashString);
			}
			
			
		}
	}

	/**
	 * 判断是否适合洗车
	 */
	private String washCar()
	{
		// 默认合适洗车
		boolean isBefit = true;
		// Assumes an entry for today exists, which setWeather has already checked.
		Weather weather = getTodayWeather();
		// The result is the suitable text when weatherSymbol equals any entry of
		// ProtocolDef.NO_WEATHER, or when that array is empty; otherwise it is the unsuitable
		// text.
		for (String noWeather : ProtocolDef.NO_WEATHER)
		{
			if (weather.weatherSymbol.equals(noWeather))
			{
				isBefit = true;
				break;
			}
			else
			{
				isBefit = false;
			}
		}
		return isBefit ? "适宜洗车" : "不适宜洗车";
	}

	/**
	 * 天气加载完毕以前显示UI
	 */
	public void getWeatherFail()
	{
		// Clearing the list makes later setWeather calls take this path again until new data is
		// stored.
		mApplication.sWeather = null;
		mHelperWeatherImageView.setImageResource(R.drawable.helper_99);
		mHelperWeatherTTextViewMax.setText("?°");
		mHelperWeatherTTextViewMin.setText("?°");

		mHelperWeatherTextView.setText("未获得当前城市天气和洗车指数");
		mHelperCarWashTextView.setVisibility(View.GONE);
	}

	/**
	 * 根据天气符号设置对应的天气图片，未匹配时返回-1
	 */
	private int setWeatherImage(Weather weather)
	{
		int returnId = -1;
		// Only the first two characters of weatherSymbol are compared, so the symbol must be at
		// least two characters long. For example, a symbol starting with 10 matches index 9 and
		// gives helper_10.
		for (int i = 0; i < WEATHER_KEY_STRINGS.length; i++)
		{
			if (WEATHER_KEY_STRINGS[i].equals(weather.weatherSymbol.substring(
					0, 2)))
			{
				returnId = WEATHER_IMAGE_INTEGERS[i];
				break;
			}
		}
		return returnId;

	}

	/**
	 * 根据天气返回的日期数据判断“今天”
	 */
	private Weather getTodayWeather()
	{
		Weather returnWeather = null;
		List<Weather> weathers = mApplication.sWeather;
		// Today is formatted as yyyy-MM-dd and compared with each entry's date through
		// ToolUtil.compareDate, where a result of 0 counts as a match.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);

		String[] date = str.split("-");
		// The loop has no break, so if several entries match, the last one is returned; null means
		// none matched.
		for (Weather weather : weathers)
		{
			int todayInt = ToolUtil.compareDate(str, weather.date);
			if (todayInt == 0)
			{
				returnWeather = weather;
			}
		}
		return returnWeather;
	}

	@SuppressLint("SimpleDateFormat")
	private void setDate()
	{
		// Shows month/day followed by the weekday name from getChineseWeekDay.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
		java.util.Date date = new java.util.Date();
		String dateString = simpleDateFormat.format(date);
		String dateAndWeekDay = dateString + " " + getChineseWeekDay();
		mDate.setText(dateAndWeekDay);
	}

	/**
	 * 设置地点
	 */
	public void setLocation(String location)
	{
		mLocation.setText(location);

	}

	/**
	 * 设置天气图
	 */
	public void setWeatherImage(int resId)
	{
		mHelperWeatherImageView.setImageResource(resId);
	}

	/**
	 * 设置最高气温
	 */
	public void setMaxTp(String maxTp)
	{
		mHelperWeatherTTextViewMax.setText(maxTp);
	}

	/**
	 * 设置最低气温
	 */
	public void setMinTp(String minTp)
	{
		mHelperWeatherTTextViewMin.setText(minTp);
	}

	/**
	 * 设置天气摘要
	 */
	public void setWeatherDes(String weatherDes)
	{
		mHelperWeatherTextView.setText(weatherDes);
	}

	/**
	 * 设置是否适合洗车
	 */
	public void setCarWashSuitable(String carWashSuitable)
	{
		mHelperCarWashTextView.setText(carWashSuitable);
	}

	private String getChineseWeekDay()
	{
		String chineseWeekDay = "";
		Calendar cal = Calendar.getInstance();
		// Calendar numbers the days from 1 for Sunday to 7 for Saturday; any other value leaves
		// the string empty.
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);
		switch (weekDay)
		{
		case 1:
			chineseWeekDay = "星期日";
			break;
		case 2:
			chineseWeekDay = "星期一";
			break;
		case 3:
			chineseWeekDay = "星期二";
			break;
		case 4:
			chineseWeekDay = "星期三";
			break;
		case 5:
			chineseWeekDay = "星期四";
			break;
		case 6:
			chineseWeekDay = "星期五";
			break;
		case 7:
			chineseWeekDay = "星期六";
			break;

		default:
			break;
		}
		return chineseWeekDay;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			Bundle bundle = new Bundle();
			// The city list screen receives the current city under the keys city and code; 6 is
			// passed to IntentUtils as given.
			bundle.putString("city", mApplication.sAdminName);
			bundle.putString("code", mApplication.sAdminCode);
			IntentUtils.IntentRightToLeft(mActivity,WeatherCityListActivity.class,6,bundle);
			break;
		default:
			break;
		}
		
	}
}
