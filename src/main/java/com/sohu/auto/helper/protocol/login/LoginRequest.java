/*
 * Builds the login call and its cache key: the request goes to URL_LOGIN with the app version,
 * plus a first=0 flag and the device IMEI when the caller passes reInstall 0. Whatever the URI,
 * requestId and the cache entry use the version-only form, so both variants share one id and one
 * cached response. LoginResponse parses the reply, and getExtraHeaders adds an MDInfo header after
 * any headers the base class supplies.
 */
package com.sohu.auto.helper.protocol.login;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseJSONRequest {

	/** The login of a device that has logged in before (only the version is sent). */
	public LoginRequest() {
		this(1);
	}

	/**
	 * reInstall 0 adds first=0 and deviceID to the query; any other value, such as the 1 passed by
	 * the no-argument constructor, sends only the version.
	 */
	public LoginRequest(int reInstall) {
		setMethod(1);
		if (reInstall == 0) {
			setAbsoluteURI(ProtocolDef.URL_LOGIN + "?first=0" + "&deviceID="
					+ ClientSession.getInstance().IMEI + "&version="
					+ Version.version);
		} else {
			setAbsoluteURI(ProtocolDef.URL_LOGIN + "?version="
					+ Version.version);
		}
		requestId = ProtocolDef.URL_LOGIN + "?version=" + Version.version;
		setCacheMethod(2);
		cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_LOGIN + "?version=" + Version.version;
		cacheData.request = ProtocolDef.URL_LOGIN + "?version="
				+ Version.version;
	}

	/**
	 * Works like the one-argument form but also sets what needCacheResponse returns; the field
	 * initializer of 2 runs before this body, so the argument takes effect.
	 */
	public LoginRequest(int reInstall, int noCache) {
		this.needCache = noCache;
		setMethod(1);
		if (reInstall == 0) {
			setAbsoluteURI(ProtocolDef.URL_LOGIN + "?first=0" + "&deviceID="
					+ ClientSession.getInstance().IMEI + "&version="
					+ Version.version);
		} else {
			setAbsoluteURI(ProtocolDef.URL_LOGIN + "?version="
					+ Version.version);
		}
		requestId = ProtocolDef.URL_LOGIN + "?version=" + Version.version;
		setCacheMethod(2);
		cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_LOGIN + "?version=" + Version.version;
		cacheData.request = ProtocolDef.URL_LOGIN + "?version="
				+ Version.version;
	}

	@Override
	protected void fillBody(JSONObject json) throws JSONException {

	}

	@Override
	public BaseHttpResponse createResponse() {
		return new LoginResponse();
	}

	/**
	 * Stays 2 for the constructors that take no noCache argument.
	 */
	private int needCache = 2;

	@Override
	public int needCacheResponse() {
		return needCache;
	}

	@Override
	public String[][] getExtraHeaders() {
		// Copies the base headers into an array one row longer and puts MDInfo last; two base rows
		// give three, with MDInfo at index 2, and null gives only the MDInfo row. Only the first
		// two entries of each base row are copied, so each row must have at least two.
		String[][] strs = super.getExtraHeaders();
		String[][] retStrs;
		if (strs == null) {
			retStrs = new String[1][2];
			retStrs[0][0] = "MDInfo";
			retStrs[0][1] = AutoApplication.mDInfo;
		} else {
			retStrs = new String[strs.length + 1][2];
			for (int i = 0; i < strs.length; i++) {
				retStrs[i][0] = strs[i][0];
				retStrs[i][1] = strs[i][1];
			}
			retStrs[strs.length][0] = "MDInfo";
			retStrs[strs.length][1] = AutoApplication.mDInfo;
		}
		return retStrs;
	}

}
