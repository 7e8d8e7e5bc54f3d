/*
 * Turns a weather-forecast JSON reply into a list of Weather entries, from either the network
 * stream or cached text. The stream path reads every byte, decodes them as GBK, keeps the text in
 * responseContent so it can be cached, and then parses it. The string path parses cached text and
 * deletes that cache entry when parsing fails. Both paths return ErrorResponse 100006 on a parse
 * failure and null on success.
 */
package com.sohu.auto.helper.protocol.common;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.entitys.Weather;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherResponse implements BaseHttpResponse { 

    /** 得到response的流 */
    private InputStream inputStream;
    /**
     * Stores the length the caller passes in; reading below does not use it and goes on to end of
     * stream.
     */
    private int len;
    private String responseContent;
    
    /** 返回的 list对象*/
    public List<Weather> weatherList = new ArrayList<Weather>();

    @Override 
    public InputStream getInputStream() {
        return inputStream;
    }
    

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream inputStream, int len, INetStateListener stateReceiver)
            throws IOException { 
        this.inputStream = inputStream;
        this.len = len;
 
        // 获取string，供缓存用
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads 1024-byte chunks until read returns -1, so the whole body is buffered in memory
        // before parsing.
        byte[] b = new byte[1024];
        int temp;
        while ((temp = inputStream.read(b)) != -1) {
            byteArrayOutputStream.write(b, 0, temp);
        }
        byteArrayOutputStream.flush();
        // The bytes are decoded as GBK, not with the platform default charset.
        responseContent = byteArrayOutputStream.toString("gbk");
        Print.println("responseContent : " + responseContent);

        // A malformed network reply returns error 100006, as on the cache path.
        boolean parsed = parseJsonObject(responseContent); // 进行数据填充
        byteArrayOutputStream.close();
        if (!parsed)
            return new ErrorResponse(100006, "协议解析错误");
        return null;
    }

    @Override
    public int getLength() {
        return len;
    }

    @Override
    public String getResponseContent() {
        return responseContent;
    }

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent, int len, INetStateListener stateReceiver)
            throws IOException { 
        // 直接读取数据
        if (!parseJsonObject(responseContent)) {
            // 因为协议出错，必须删除缓存
            deleteCache(request);
            // Removing the cached entry stops the same unparsable text from being served again.
            return new ErrorResponse(100006, "协议解析错误");
        } else
            return null;
    }

    /** 删除缓存 */
    public synchronized void deleteCache(BaseHttpRequest request) {
        // Does nothing when no cache database helper is set; otherwise removes the entry keyed by
        // the request's cacheData.url, which WeatherRequest fills in its constructor.
        if (ClientSession.cacheDBHelper != null)
            ClientSession.cacheDBHelper.deleteCache(request.cacheData.url);
    }

    /**
     * 通过json完成数据填充
     */
    private boolean parseJsonObject(String responseContent2) {

        try {
            JSONObject jsonObject = new JSONObject(responseContent2);
            // A missing or non-array WeatherForecast fails the whole parse; an empty array
            // succeeds and leaves the list empty.
            JSONArray weatherArray = jsonObject.getJSONArray("WeatherForecast");
            int length = weatherArray.length();
            // When an element fails midway, the entries added before it stay in weatherList even
            // though false is returned.
            for (int i = 0; i < length; i++) {
                JSONObject weatherObject = weatherArray.getJSONObject(i);
                if (weatherObject != null) {
                    Weather weather = new Weather();
                    weather.date = weatherObject.optString("Date");

                    // City, Weather, Temperature and Wind objects must be present in each entry;
                    // the fields inside them fall back to an empty string when absent.
                    JSONObject cityObject = weatherObject.getJSONObject("City");
                    weather.cityName = cityObject.optString("Name");
                    weather.cityID = cityObject.optString("ID");

                    JSONObject weatherJsonObject = weatherObject.getJSONObject("Weather");
                    weather.weatherDesc = weatherJsonObject.optString("Desc");
                    weather.weatherSymbol = weatherJsonObject.optString("Symbol");

                    JSONObject tempObject = weatherObject.getJSONObject("Temperature");
                    weather.temperatureLow = tempObject.optString("Low");
                    weather.temperatureHigh = tempObject.optString("High");

                    JSONObject windObject = weatherObject.getJSONObject("Wind");
                    weather.windPower = windObject.optString("Power");
                    weather.windDirection = windObject.optString("Direction");
                    weather.windPowerTurn = windObject.optString("PowerTurn");
                    weather.windDirectionTurn = windObject.optString("DirectionTurn");

                    // Entries are appended to this instance's list and nothing here clears it, so
                    // parsing twice on one instance adds the entries twice.
                    weatherList.add(weather);
                }
            }
           
        } catch (JSONException e) { 
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
