package com.sohu.auto.helper.request.record;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

/** The count of violations asked for, the city (code and name) and the server's time. */
public class ViolationRecordResponse extends BaseJSONRsponse {
	public int count;
	public String cityCode;
	public String cityName;
	public long time;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		count = bodyElement.optInt("count");
		cityCode = bodyElement.optString("cityCode");
		cityName = bodyElement.optString("cityName");
		time = bodyElement.optLong("time");
		return true;
	}
}
