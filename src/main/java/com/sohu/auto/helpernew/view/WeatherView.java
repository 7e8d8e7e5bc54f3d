/*
 * Shows a header strip with today's weather and the city's driving-restriction info, both fetched
 * for the city code held by CityLocationHelper. The constructor inflates the layout, caches its
 * views and starts the weather request at once; the restriction request starts only when a caller
 * invokes resetRestrictionResult. A successful request passes its result to an update method that
 * fills the views, while a failure is only handed to ResponseMsgUtils and leaves the views as they
 * were. Small helpers turn each weather field into display text, each using a placeholder when no
 * weather is available.
 */
package com.sohu.auto.helpernew.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.RestrictionActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helpernew.entity.Weather;
import com.sohu.auto.helpernew.network.service.AppHomeNetWork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 标题下的天气气候信息
 */
public class WeatherView extends LinearLayout {

    /**
     * Codes matched against the first two characters of Weather.symbol; the code at index i
     * selects the drawable at the same index of WEATHER_IMAGE_INTEGERS, so both arrays must keep
     * the same length (28) and the same order.
     */
    private static final String[] WEATHER_KEY_STRINGS = new String[] { "01",
            "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
            "29", "30", "31", "32", "99" };

    /**
     * Drawables parallel to WEATHER_KEY_STRINGS, and several codes share one image: "11" sits at
     * index 10 and maps to home_07, the same image as "07" at index 6.
     */
    private static final Integer[] WEATHER_IMAGE_INTEGERS = new Integer[] {
            R.drawable.home_01, R.drawable.home_02, R.drawable.home_03,
            R.drawable.home_04, R.drawable.home_05, R.drawable.home_06,
            R.drawable.home_07, R.drawable.home_08, R.drawable.home_09,
            R.drawable.home_10, R.drawable.home_07, R.drawable.home_07,
            R.drawable.home_07, R.drawable.home_07, R.drawable.home_06,
            R.drawable.home_06, R.drawable.home_17, R.drawable.home_18,
            R.drawable.home_06, R.drawable.home_20, R.drawable.home_07,
            R.drawable.home_07, R.drawable.home_06, R.drawable.home_06,
            R.drawable.home_06, R.drawable.home_31, R.drawable.home_06,
            R.drawable.home_03 };

    private final String SP_RESTRICTION_RESULT = "sp_restriction_result";

    private View view;

    private ImageView ivWeather;

    private TextView tvRestriction;

    private TextView tvPM;

    private TextView tvTemperatureLow;

    private TextView tvTemperatureHigh;

    private TextView tvTip1;

    private TextView tvTip2;

    private LinearLayout llLimitInfo;

    private Context mContext;

    /**
     * Each non-null restriction result is stored in its mRestrictionResult field, which makes the
     * result reachable outside this view.
     */
    private AutoApplication mApplication;

    public WeatherView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        mApplication = (AutoApplication) mContext.getApplicationContext();
        // Inflating with this as root attaches the layout's children to this LinearLayout, so view
        // refers to this view itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_weather,
                this);
        // the layout's lower part is the earlier home's weather, which this page doesn't show
        view.findViewById(R.id.ll_weather_earlier).setVisibility(View.GONE);
        view.findViewById(R.id.ll_weather_today).setVisibility(View.VISIBLE);
        llLimitInfo = (LinearLayout) view.findViewById(R.id.ll_limit_info);
        tvRestriction = (TextView) view.findViewById(R.id.tv_restriction);
        ivWeather = (ImageView) view.findViewById(R.id.iv_weather);
        tvTemperatureLow = (TextView) view
                .findViewById(R.id.tv_temperature_low);
        tvTemperatureHigh = (TextView) view
                .findViewById(R.id.tv_temperature_high);
        tvPM = (TextView) view.findViewById(R.id.tv_pm);
        tvTip1 = (TextView) view.findViewById(R.id.tv_tip1);
        tvTip2 = (TextView) view.findViewById(R.id.tv_tip2);

        // All view fields must be assigned before this call, because with no city code the update
        // runs at once and writes to them.
        resetWeather();
    }

    /**
     * Without a city code the views get placeholders right away; otherwise they are filled only
     * when the request succeeds, and a failed request leaves whatever they showed before.
     */
    public void resetWeather() {
        if (CityLocationHelper.getInstance(mContext).getCityCode() != null) {
            AppHomeNetWork
                    .getInstance()
                    .getTodayWeather(
                            CityLocationHelper.getInstance(mContext)
                                    .getCityCode(), new Callback<Weather>() {

                        @Override
                        public void success(Weather weather, Response response) {
                            updateWeatherView(weather);
                            ResponseMsgUtils.d(mContext, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ResponseMsgUtils.d(mContext, error);
                        }
                    });
        } else {
            updateWeatherView(null);
        }
    }

    /**
     * Accepts null, in which case every helper returns its placeholder text and the default image.
     */
    private void updateWeatherView(Weather weather) {
        ivWeather.setImageResource(setWeatherImage(weather));
        tvPM.setText(getPM25(weather));
        tvTemperatureLow.setText(lowTemperature(weather));
        tvTemperatureHigh.setText(highTemperature(weather));
        tvTip1.setText(getWeatherDesc(weather));
        tvTip2.setText(washCar(weather));
    }

    /**
     * When no city code is known, no request is made and the restriction bar keeps its current
     * visibility.
     */
    public void resetRestrictionResult() {
        if (CityLocationHelper.getInstance(mContext).getCityCode() != null) {
            AppHomeNetWork
                    .getInstance()
                    .getRestrictions(
                            CityLocationHelper.getInstance(mContext)
                                    .getCityCode(),
                            14,
                            null,
                            new Callback<RestrictionResult>() {

                                @Override
                                public void success(
                                        RestrictionResult restrictionResult,
                                        Response response) {

                                    updateRestriction(restrictionResult);
                                    ResponseMsgUtils.d(mContext, response);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    ResponseMsgUtils.d(mContext, error);
                                }
                            });
        }
    }

    /**
     * A null result changes nothing. A non-null one is stored on the application first; then the
     * bar is shown with the first restriction when isRestricted is true and hidden otherwise.
     */
    private void updateRestriction(RestrictionResult restrictionResult) {
        if (restrictionResult != null) {
            mApplication.mRestrictionResult = restrictionResult;
            if (restrictionResult.isRestricted) {
                llLimitInfo.setVisibility(View.VISIBLE);
                setRestriction(restrictionResult);
                // The click listener is replaced on every restricted result, and it casts mContext
                // to Activity, so the view must have been created with an Activity context.
                llLimitInfo.setOnClickListener((v) -> {
                    IntentUtils
                            .IntentRightToLeft((Activity) mContext,
                                    RestrictionActivity.class, null, null);
                });
            } else {
                llLimitInfo.setVisibility(View.GONE);
            }
        }
    }

    private void setRestriction(RestrictionResult restrictionResult) {
        // Only the first restriction in the list is shown; an empty or null list leaves the
        // previous text in place.
        if(restrictionResult.restrictions != null && restrictionResult.restrictions.size() > 0){
            Restriction restriction = restrictionResult.restrictions.get(0);
            // Exactly two numbers are joined with a slash, so {2, 7} becomes "2/7"; any other
            // count shows desc instead.
            if (restriction.numbers.length == 2) {
                //双尾数限行
                tvRestriction.setText(restriction.numbers[0] + "/" + restriction.numbers[1]);
            } else {
                //X尾数限行
                tvRestriction.setText(restriction.desc);
            }
        }
    }

    /**
     * 设置天气的状况描述信息方法
     */
    private String getWeatherDesc(Weather weather) {
        // "???" is also kept when weather exists but either the day or the night part is null.
        String tips = "???";
        if (weather == null) {
            tips = "???";
        } else if (weather.dayWeather != null && weather.nightWeather != null) {
            // Equal day and night descriptions are shown once; different ones are joined with 转,
            // so day "晴" and night "多云" give "晴转多云".
            if (weather.dayWeather.equals(weather.nightWeather)) {
                tips = weather.dayWeather;
            } else {
                tips = weather.dayWeather + "转" + weather.nightWeather;
            }
        }
        return tips;
    }

    /**
     * 获取PM2.5数值
     */
    private String getPM25(Weather weather) {
        String pm5tmp;
        if (weather == null) {
            pm5tmp = "---";
        } else {
            // Concatenating with "" turns pm25Value into text, so 75 becomes "75", and the result
            // fills the placeholder of the string resource.
            pm5tmp = weather.pm25Value + "";
        }
        String pm25 = String.format(
                mContext.getString(R.string.violation_fragment_banner_weather_pm25),
                pm5tmp);
        return pm25;
    }
    /**
     * 设置最低温度
     */
    private String lowTemperature(Weather weather) {
         // With null weather, "-" fills the resource's placeholder; otherwise tempLow is inserted
         // as given.
         String temperature;
         if(weather == null){
             temperature = "-";
         }else {
             temperature = weather.tempLow;
         }
         String temperatureText = String.format(
                 mContext.getString(R.string.violation_fragment_banner_weather_temperature),
                 temperature);
         return temperatureText;
    }
    /**
     * 显示天气图案
     */
    private int setWeatherImage(Weather weather) {
        // home_03 is the fallback when weather or symbol is null or when no code matches.
        int weatherImage = R.drawable.home_03;
        if (weather != null && weather.symbol != null) {
            for (int i = 0; i < WEATHER_KEY_STRINGS.length; i++) {
                String key = WEATHER_KEY_STRINGS[i];
                // Only the first two characters of symbol are compared, so a symbol that starts
                // with "07" matches "07"; the loop returns on the first match.
                if (key.equals(weather.symbol.substring(0, 2))) {
                    weatherImage = WEATHER_IMAGE_INTEGERS[i];
                    return weatherImage;
                }
            }
        }
        return weatherImage;
    }
    /**
     * 设置最高温度
     */
    private String highTemperature(Weather weather) {
        // Works like lowTemperature but uses tempHigh; both fill the same string resource.
        String temperature;
        if (weather == null) {
            temperature = "-";
        } else {
            temperature = weather.tempHigh;
        }
        String temperatureText = String.format(
                mContext.getString(R.string.violation_fragment_banner_weather_temperature),
                temperature);
        return temperatureText;
    }
    /**
     * 是否适合洗车
     */
    private String washCar(Weather weather) {
        String washForCar;
        if (weather == null) {
            washForCar = "---";
        } else {
            // True gives the suitable text and false the unsuitable one, while null weather gives
            // "---".
            boolean isBefit = weather.suitForWashingCar;
            washForCar = isBefit == true ? "适宜洗车" : "不适宜洗车";
        }
        return washForCar;
    }
}
