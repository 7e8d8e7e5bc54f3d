/*
 * Requests one city's weather and lets the framework reuse a stored reply. cacheData's url and
 * request key the cache entry per city code, and getCacheByRule decides whether a stored entry is
 * still fresh enough to use.
 */
package com.sohu.auto.helper.protocol.newweather;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewWeatherRequest extends BaseHttpRequest {

	/**
	 * Three hours in milliseconds: 3 * 60 * 60 * 1000 = 10,800,000.
	 */
	private static final long CACHE_TIME = 3 * 60 * 60 * 1000;

	public NewWeatherRequest(String cityCode) {
		super();
		setMethod(2);
		setAbsoluteURI("http://mobile.auto.sohu.com/newmobile/mainPage/weather.at?cityCode=" + cityCode);
		setCacheMethod(2);
		cacheData = new CacheData();
		// The cache key is built from ProtocolDef.URL_WEATHER plus the city code, not from the
		// absolute URI set above.
		cacheData.url = ProtocolDef.URL_WEATHER + "?cityCode=" + cityCode;
		cacheData.request = "cityCode=" + cityCode;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new NewWeatherResponse();
	}

	@Override
	public int needCacheResponse() {
		return 1;
	}

	/**
	 * 同一天的数据并且小于三小时缓存有效
	 */
	@Override
	public boolean getCacheByRule(CacheData cacheData) {
		boolean use = false;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			// createDate must match "yyyyMMdd HH:mm:ss"; if it does not parse, the exception is
			// printed and false is returned, so the cache is skipped.
			Date oldDate = formatter.parse(cacheData.createDate);
			// The age is only checked when the year, month and getDay() values of both dates
			// match.
			if (curDate.getYear() == oldDate.getYear() && curDate.getMonth() == oldDate.getMonth() && curDate.getDay() == oldDate.getDay()) {
				long space = curDate.getTime() - oldDate.getTime();
				long space2 = curDate.getTime() - oldDate.getTime();
				// Example: an entry made at 10:00 and read at 12:30 is 9,000,000 ms old, which is
				// within 10,800,000, so it is used. At 13:30 it is 12,600,000 ms old and is
				// rejected. A creation time in the future gives a negative gap and is also
				// rejected.
				if (space <= CACHE_TIME && space2 >= 0)
					use = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return use;
	}
}
