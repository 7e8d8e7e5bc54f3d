/*
 * Fills a fixed five-row weather forecast list from the given Weather list, showing entries 1 to 5
 * and skipping entry 0. Rows with no data keep their space but hide the text and show the default
 * image. The large icon is picked by matching the start of the entry's weather code against a key
 * table whose entries pair by index with a drawable table.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.framework.utils.DateUtil;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.helper.model.WashIndexInfo;

import java.util.ArrayList;
import java.util.List;

public class NewWeatherAdapter extends BaseAdapter {

    private Context mContext;
    private List<Weather> weathers;

    /**
     * Paired by index with BIG_WEATHER_IMAGE_INTEGERS; both hold 28 entries and must stay the same
     * length and order.
     */
    private static final String[] WEATHER_KEY_STRINGS = {
        "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
        "16", "17", "18", "19", "20", "21", "22", "23", "29", "30", "31", "32", "99"

    };

    /**
     * Several keys share one drawable, so a drawable name does not tell which key matched.
     */
    private static final Integer[] BIG_WEATHER_IMAGE_INTEGERS = {R.drawable.w_big_01,
        R.drawable.w_big_02, R.drawable.w_big_03, R.drawable.w_big_04, R.drawable.w_big_05,
        R.drawable.w_big_06, R.drawable.w_big_07, R.drawable.w_big_08, R.drawable.w_big_09,
        R.drawable.w_big_10, R.drawable.w_big_07, R.drawable.w_big_07, R.drawable.w_big_07,
        R.drawable.w_big_07, R.drawable.w_big_06, R.drawable.w_big_06, R.drawable.w_big_17,
        R.drawable.w_big_18, R.drawable.w_big_06, R.drawable.w_big_20, R.drawable.w_big_07,
        R.drawable.w_big_07, R.drawable.w_big_06, R.drawable.w_big_06, R.drawable.w_big_06,
        R.drawable.w_big_31, R.drawable.w_big_06, R.drawable.w_big_99

    };

    public NewWeatherAdapter(Context mContext, List<Weather> weathers) {
        this.mContext = mContext;
        // A null list becomes empty, so all five rows render as blank rows instead of throwing.
        if (weathers != null) {
            this.weathers = weathers;
        } else {
            this.weathers = new ArrayList<Weather>();
        }
    }

    @Override
    public int getCount() {
        // Always five rows, whatever the list holds; rows past the data are blank.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Returns null because items are read straight from the weathers list in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_weather_new_item, null);
        }
        RelativeLayout mWeatherDescLayout = (RelativeLayout) convertView
            .findViewById(R.id.weatherDescLayout);
        ImageView mWeatherImageView = (ImageView) convertView.findViewById(R.id.weatherImageView);
        TextView mTempDesc = (TextView) convertView.findViewById(R.id.temperatureDescTextView);
        TextView mWeatherDesc = (TextView) convertView.findViewById(R.id.weatherDescTextView);
        TextView mWindDesc = (TextView) convertView.findViewById(R.id.windDescTextView);
        TextView mDateDesc = (TextView) convertView.findViewById(R.id.dateDescTextView);
        TextView mWeekDesc = (TextView) convertView.findViewById(R.id.weekDescTextView);
        // Row n shows entry n + 1: with 4 entries, rows 0 to 2 show entries 1 to 3 and rows 3 and
        // 4 are blank.
        if (weathers.size() > position + 1) {
            Weather weather = weathers.get(position + 1);
            mWeatherDescLayout.setVisibility(View.VISIBLE);
            // 设置大天气图标
            int weatherImageId = getWeatherImage(weather);
            // -1 means no key matched, so the default image is used.
            if (-1 == weatherImageId) {
                mWeatherImageView.setImageResource(R.drawable.helper_99);
            } else {
                mWeatherImageView.setImageResource(weatherImageId);
            }
            // 设置文字
            mTempDesc.setText(weather.temperatureLow + "~" + weather.temperatureHigh);
            mWeatherDesc.setText(weather.weatherDesc);
            mWindDesc.setText(weather.windPower);

            mDateDesc.setText(weather.date);
            String week = "";
            // If the weekday cannot be worked out from the date, the exception is printed and the
            // weekday text is left empty.
            try {
                week = DateUtil.weekday(weather.date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWeekDesc.setText(week);
        } else {// 不显示
            mWeatherDescLayout.setVisibility(View.INVISIBLE);
            mWeatherImageView.setImageResource(R.drawable.helper_99);
        }

        return convertView;
    }

    // 根据后台返回的数字给出大天气图标
    private int getWeatherImage(Weather weather) {
        // The symbol in two digits, as the home pads it ("7" is "07").
        String symbol = new WashIndexInfo(weather).weatherCode;
        // Keys are distinct two-character strings, so at most one can prefix the code; a code
        // starting "10" matches index 9 and gives w_big_10.
        for (int i = 0; i < WEATHER_KEY_STRINGS.length; i++) {
            if (symbol.startsWith(WEATHER_KEY_STRINGS[i])) {
                return BIG_WEATHER_IMAGE_INTEGERS[i];
            }
        }
        // Also returned for a code that is shorter than two characters.
        return -1;
    }

}
