/*
 * Requests a car-brand script from a fixed URL and configures its caching. cacheData records that
 * URL as both its url and request, needCacheResponse returns 1, and getCacheByRule accepts a
 * cached copy while it is recent. CarBrandResponse converts the script into brand data.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CarBrandRequest extends BaseHttpRequest {

	public CarBrandRequest() {
		setMethod(1);
		setAbsoluteURI("http://db.auto.sohu.com/attachment/js/new_model_sas.js");
		
		setCacheMethod(2);
        
        cacheData = new CacheData();
        cacheData.url = "http://db.auto.sohu.com/attachment/js/new_model_sas.js";
        cacheData.request = "http://db.auto.sohu.com/attachment/js/new_model_sas.js";
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CarBrandResponse();
	}
	
	@Override
	public int needCacheResponse() {
		return 1;
	}
	
	@Override
	public boolean getCacheByRule(CacheData cacheData) {
		// createDate must match this exact pattern; an unparseable date returns false, so the
		// cached copy is rejected.
		SimpleDateFormat formatter= new SimpleDateFormat("yyyyMMdd HH:mm:SS");    
		Date curDate = new Date(System.currentTimeMillis());
		Date oldDate;
		try {
			oldDate = formatter.parse(cacheData.createDate);
		    long differ = DateUtil.differDay(oldDate, curDate);
		    // A cached copy is accepted when DateUtil.differDay reports at most 2 between the
		    // stored and the current date. For example, 1 gives true and 3 gives false.
		    if(differ<=2L){
		    	return true;
		    }
		    return false;
		    
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}
}
