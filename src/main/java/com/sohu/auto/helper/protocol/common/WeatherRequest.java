package com.sohu.auto.helper.protocol.common;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取天气预报
 * 
 */
public class WeatherRequest extends BaseHttpRequest {

	/**
	 * Formats today's date as yyyyMMdd and puts it with the city code in both the request URL and
	 * cacheData.url, so the URL differs from one day to the next for the same city.
	 */
	public WeatherRequest(String admincode) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);

		setMethod(1);
		Print.println("getWeather : " + ProtocolDef.URL_WEATHER + "?cityCode=" + admincode + "&date="+date);
		setAbsoluteURI(ProtocolDef.URL_WEATHER + "?cityCode=" + admincode + "&date="+date);
		// needCacheResponse returns 1 to mark this reply for caching; cacheData.request holds just
		// the query part of the URL.
		setCacheMethod(2);

		cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_WEATHER + "?cityCode=" + admincode + "&date="+date;
		cacheData.request = "cityCode=" + admincode + "&date="+date;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new WeatherResponse();
	}

	/** 表明本协议需要缓存 */
	@Override
	public int needCacheResponse() {
		return 1;
	}

	public static final int CACHE_TIME = 3; // 缓存三小时

	/** 使用缓存，以下必须重写： */
	@Override
	public boolean getCacheByRule(CacheData cacheData) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
		Date curDate = new Date(System.currentTimeMillis());
		try {
			Date oldDate = formatter.parse(cacheData.createDate);
			if (curDate.getYear() == oldDate.getYear() && curDate.getMonth() == oldDate.getMonth() && curDate.getDay() == oldDate.getDay()
					&& (curDate.getTime() - oldDate.getTime()) <= CACHE_TIME * 3600 * 1000 && (curDate.getTime() - oldDate.getTime()) >= 0) {
				return true;
			}
		} catch (ParseException e) {
			// An unparsable createDate is only printed and the entry is treated as stale.
			e.printStackTrace();
		}

		return false;
	}
}
