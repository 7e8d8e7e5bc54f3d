/*
 * Requests the city list from ProtocolDef.URL_GETCITYLIST with method code 1 and cache mode 2,
 * keying its CacheData entry by that URL. Each send carries a Dh-Encrypt header: the Base64 of a
 * fixed string run through DHAEncrypt, mixed with a server time when one was given to the second
 * constructor. getCacheByRule lets a cached reply be reused while its creation date is at most
 * CACHE_TIME days old.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.utils.DateUtil;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.Base64Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载城市数据接口
 */
public class GetCityRequest extends BaseHttpRequest
{		
	/**
	 * Maximum age in days for a cached city list.
	 */
	public static final int CACHE_TIME = 5;
	private String mServiceTime = null;
	
	public GetCityRequest()
	{
		setMethod(1);
		setCacheMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GETCITYLIST);
		
		this.cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_GETCITYLIST;
		cacheData.request = ProtocolDef.URL_GETCITYLIST;		
	}
	
	public GetCityRequest(String serviceTime)
	{
		this();
		this.mServiceTime = serviceTime;
	}
	
	@Override
	public BaseHttpResponse createResponse() 
	{
		return new GetCityResponse();
	}
	
	@Override
	public int needCacheResponse()
	{
		return 1;		
	}
	
	@Override
	public String[][] getExtraHeaders()
	{
		byte[] key = null;
		DHAEncrypt enc = new DHAEncrypt();
		String os_name = "CLIENT_KEY_PLACEHOLDER";
		key = os_name.getBytes();
		if(mServiceTime == null){
			key = enc.G_Encrypt(key);
		}else{
			key = enc.G_Encrypt(key, mServiceTime);
		}
		String aryHeaders[][] = new String[1][2];
		aryHeaders[0][0] = "Dh-Encrypt";
		aryHeaders[0][1] = Base64Util.encode(key);
		
		return aryHeaders;
	}
	
	@Override
	public boolean getCacheByRule(CacheData cacheData) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
		Date curDate = new Date(System.currentTimeMillis());
		Date oldDate;
		try {
			oldDate = formatter.parse(cacheData.createDate);
			// For example, an entry created 3 days ago gives 3, which is not above 5, so the cache
			// is used, while 6 days rejects it; an unparsable createDate also returns false.
			if(DateUtil.differDay(oldDate, curDate) > CACHE_TIME)
			{
				return false;
			}else {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

}
