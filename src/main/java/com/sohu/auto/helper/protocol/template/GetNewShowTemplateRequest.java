/*
 * Builds the show-template request. The no-argument constructor sets method 1, the template URL
 * and cache method 2, and fills a CacheData keyed by that same URL. The two other constructors
 * chain to it and then set either the server time used in the header or the value returned from
 * needCacheResponse. getExtraHeaders sends one Dh-Encrypt header, and getCacheByRule decides
 * whether a stored response is still recent enough to reuse.
 */
package com.sohu.auto.helper.protocol.template;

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

public class GetNewShowTemplateRequest extends BaseHttpRequest
{
	/**
	 * Day-difference limit checked in getCacheByRule: a difference of 5 still passes, 6 does not.
	 */
	public static final int CACHE_TIME = 5;
	private int type = 1;
	/**
	 * Null unless the String constructor is used; it chooses which G_Encrypt overload produces the
	 * header.
	 */
	private String mServiceTime = null;

	public GetNewShowTemplateRequest()
	{
		setMethod(1);
		setCacheMethod(2);
		this.setAbsoluteURI(ProtocolDef.URL_GET_NEW_SHOW_TEMPLATE);
		cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_GET_NEW_SHOW_TEMPLATE;
		cacheData.request = ProtocolDef.URL_GET_NEW_SHOW_TEMPLATE;
	}

	public GetNewShowTemplateRequest(String serviceTime)
	{
		this();
		// Type keeps its default of 1 here, just as mServiceTime stays null in the int
		// constructor.
		mServiceTime = serviceTime;
	}

	public GetNewShowTemplateRequest(int type)
	{
		this();
		this.type = type;
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetNewShowTemplateResponse();
	}

	public int needCacheResponse()
	{
		return type;
	}

	@Override
	public String[][] getExtraHeaders()
	{
		// The header value is the G_Encrypt output of a fixed byte string, Base64-encoded; a
		// non-null mServiceTime is passed as well, to the two-argument overload.
		DHAEncrypt enc = new DHAEncrypt();
		byte[] data = "CLIENT_KEY_PLACEHOLDER".getBytes();
		byte[] ret;
		if (mServiceTime == null)
		{
			ret = enc.G_Encrypt(data);
		}
		else
		{
			ret = enc.G_Encrypt(data, mServiceTime);
		}
		String[][] aryHeaders = new String[1][2];
		aryHeaders[0][0] = "Dh-Encrypt";
		aryHeaders[0][1] = Base64Util.encode(ret);
		return aryHeaders;
	}

	/**
	 * @param cacheData
	 *            规则判断
	 */
	@Override
	public boolean getCacheByRule(CacheData cacheData)
	{
		// The parameter shadows the cacheData field, so the entry handed in is checked, not the
		// one built in the constructor.
		boolean result = false;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
		Date curDate = new Date(System.currentTimeMillis());
		try
		{
			Date oldDate = formatter.parse(cacheData.createDate);
			// Example: a createDate whose day difference to now is 3 returns true, and 6 returns
			// false; an unparsable createDate goes to the catch and leaves false.
			long einter = DateUtil.differDay(oldDate, curDate);
			if (einter <= CACHE_TIME)
			{
				result = true;
			}

		}
		catch (ParseException e)
		{

			e.printStackTrace();
		}
		return result;
	}

}
