/*
 * Builds the news-list request and its cache record. The query is made from the non-null arguments
 * plus newsType, and lastId is added unless it is "-1". The same full URL is stored in cacheData.
 * getCacheByRule later allows the stored reply only when the refresh was not made by the user and
 * the cached copy is at most CACHE_TIME days old by DateUtil.differDay.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.utils.DateUtil;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetArticleListRequest extends BaseHttpRequest {

	public static final int CACHE_TIME = 0;
	
	/**
	 * Read by getCacheByRule: true means a stored reply is never chosen.
	 */
	private boolean updatedByUser = true;
	
	public GetArticleListRequest(String cityCode,
								 int newsType,
								 String pageSize,
								 String lastId,
								 String modelId,
								 boolean updatedByUser) {
		this.updatedByUser = updatedByUser;
		StringBuilder builder = new StringBuilder();
		// get from cache
		setCacheMethod(2);
		// set method
		setMethod(1);
		// A null lastId throws NullPointerException here. "-1" selects the first-page form. For
		// example, cityCode "010", pageSize "20", a null modelId and newsType 3 give
		// "?&cityCode=010&pageSize=20&newsType=3", because each part starts with &.
		if (lastId.equals("-1")) {
			if (cityCode != null) {
				builder.append("&cityCode=").append(cityCode);
			} 
			if (pageSize != null) {
				builder.append("&pageSize=").append(pageSize);
			}
			if (modelId != null)
			{
				builder.append("&modelId=").append(modelId);
			}
			setAbsoluteURI(ProtocolDef.URL_GET_NEWS_LIST
					+ "?" + builder.toString() + "&newsType=" + newsType);
			// cache logic
			cacheData = new CacheData();
			// url repeats the full request URL, and request keeps only the part from "?" onward.
			cacheData.url = ProtocolDef.URL_GET_NEWS_LIST
					+ "?" + builder.toString() + "&newsType=" + newsType;
			cacheData.request = "?" + builder.toString() + "&newsType=" + newsType;
		} else {
			if (cityCode != null) {
				builder.append("&cityCode=").append(cityCode);
			} 
			if (pageSize != null) {
				builder.append("&pageSize=").append(pageSize);
			}
			if (modelId != null)
			{
				builder.append("&modelId=").append(modelId);
			}
			// Uses the same parameters as the first-page branch, followed by lastId; for example,
			// "...&newsType=3&lastId=123".
			setAbsoluteURI(ProtocolDef.URL_GET_NEWS_LIST
					+ "?" + builder.toString() + "&newsType=" + newsType
					+ "&lastId="
					+ lastId);
			// cache logic
			cacheData = new CacheData();
			cacheData.url = ProtocolDef.URL_GET_NEWS_LIST
					+ "?" + builder.toString() + "&newsType=" + newsType
					+ "&lastId=" + lastId;
			cacheData.request = "?" + builder.toString() + "&newsType=" + newsType
					+ "&lastId=" + lastId;
			
		}
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetArticleListResponse();
	}

	
	@Override
	public int needCacheResponse() {
		return 1;
	}
	
	@Override
	public boolean getCacheByRule(CacheData cacheData) {
		// Defaults to false, so a user refresh or an unparseable createDate both return false.
		boolean isGetFromCache = false;
		if(!updatedByUser)
		{
			// In SimpleDateFormat, "SS" is a milliseconds field, so createDate must be written in
			// this same pattern to parse.
			SimpleDateFormat formater  = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
			Date curDate = new Date(System.currentTimeMillis());
			try {
				Date oldDate = formater.parse(cacheData.createDate);
				// With CACHE_TIME 0, only a differDay result of 0 or less allows the cached copy.
				if(DateUtil.differDay(oldDate, curDate) <= CACHE_TIME)
				{
					isGetFromCache = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}	
		return isGetFromCache;
	}
}
