/*
 * Builds a POST request to the fixed push-query endpoint that asks about one car in one city, and
 * turns the reply into a PeccanyForPushResponse. The constructor serialises the car's passport
 * list to JSON and fills a cache entry keyed on car number and city. The framework then reads form
 * fields from getPostParams, which sends only the fields isValid accepts, and headers from
 * getExtraHeaders. The headers carry the Base64 result of G_Encrypt, an optional Set-Cookie row
 * and MDInfo.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Passport;
import com.sohu.auto.helper.utils.Base64Util;
import com.sohu.auto.helper.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Peccany Request
 * 
 */
public class PeccanyForPushRequest extends BaseHttpRequest {
	/**
	 * When this is null, getExtraHeaders calls the one-argument G_Encrypt; otherwise this value is
	 * passed as the second argument.
	 */
	private String mServiceTime = null;
	private String captchaCode = null;
	private String setCookie = null;
	private String useCache = "false";
	private Car mCar;
	private String cityCode;
	private String yzm;
	private String vcodeCookie;
	private String callback;
	/**
	 * Sent under the field name "response".
	 */
	private String reponse;
	/**
	 * JSON array text built in the constructor; it stays null when there is no passport list or a
	 * JSONException occurs, and epassport is then omitted.
	 */
	private String passpostString;

	/**
	 * car must be non-null because its fields are read straight away; any other argument may be
	 * null, and null values are skipped when the fields are built.
	 */
	public PeccanyForPushRequest(String useCache, String cityCode, Car car,
			String yzm, String vcodeCookie, String callback, String reponse,
			String serviceTime, String captchaCode, String setCookie) {
		this.useCache = useCache;
		this.captchaCode = captchaCode;
		this.setCookie = setCookie;
		mServiceTime = serviceTime;
		mCar = car;
		this.cityCode = cityCode;
		this.yzm = yzm;
		this.vcodeCookie = vcodeCookie;
		this.callback = callback;
		this.reponse = reponse;

		// Each passport becomes an object with the keys cityCode, userName and password, kept in
		// list order.
		if (car.passportList != null) {
			try {
				JSONArray jsonArray = new JSONArray();
				for (Passport passport : car.passportList) {
					JSONObject pObject = new JSONObject();
					pObject.put("cityCode", passport.cityCode);
					pObject.put("userName", passport.userName);
					pObject.put("password", passport.password);
					jsonArray.put(pObject);
				}
				passpostString = jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 2 = POST
		setMethod(2);
		setAbsoluteURI("http://mobile.auto.example/wzcx/mobile/api/queryByCityForPush.at");
		cacheData = new CacheData();
		cacheData.createDate = DateUtils.getCurrentDate("yyyyMMdd HH:mm:SS");
		// This cache key uses only the car number and the city, unencoded; for example, carNum X1
		// and cityCode 10 give the request part "?carNum=X1&cityCode=10", and a null value shows
		// up as the text "null".
		cacheData.url = "http://mobile.auto.example/wzcx/mobile/api/queryByCityForPush.at?carNum="
				+ car.carNum
				+ "&cityCode=" + cityCode;
		cacheData.request = "?carNum=" + car.carNum + "&cityCode=" + cityCode;
	}

	public PeccanyForPushRequest(String useCache, String cityCode, Car car,
			String yzm, String vcodeCookie, String serviceTime) {
		this(useCache, cityCode, car, yzm, vcodeCookie, null, null,
				serviceTime, null, null);
	}

	public PeccanyForPushRequest(String useCache, String cityCode, Car car,
			String yzm, String vcodeCookie) {
		this(useCache, cityCode, car, yzm, vcodeCookie, null, null, null, null,
				null);
	}

	public PeccanyForPushRequest(String useCache, String cityCode, Car car,
			String yzm, String vcodeCookie, String callback, String reponse) {
		this(useCache, cityCode, car, yzm, vcodeCookie, callback, reponse,
				null, null, null);
	}

	/**
	 * Rejects null and the literal text "null"; an empty string passes and is sent as an empty
	 * field.
	 */
	private boolean isValid(String param) {
		if (param == null || param.equals("null")) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Adds each field in a fixed order and only when isValid accepts it; values go in raw,
		// without URL-encoding.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (isValid(useCache)) {
			nameValuePairs.add(new BasicNameValuePair("useCache", useCache));
		}
		if (isValid(mCar.carNum)) {
			nameValuePairs.add(new BasicNameValuePair("carNum", mCar.carNum));
		}
		if (isValid(mCar.ecarBelong)) {
			nameValuePairs.add(new BasicNameValuePair("ecarBelong",
					mCar.ecarBelong));
		}

		if (isValid(mCar.ecarPart)) {
			nameValuePairs
					.add(new BasicNameValuePair("ecarPart", mCar.ecarPart));
		}

		if (isValid(mCar.ecarType)) {
			nameValuePairs
					.add(new BasicNameValuePair("ecarType", mCar.ecarType));
		}

		if (isValid(mCar.engineNum)) {
			nameValuePairs.add(new BasicNameValuePair("engineNum",
					mCar.engineNum));
		}
		if (isValid(mCar.evin)) {
			nameValuePairs.add(new BasicNameValuePair("evin", mCar.evin));
		}
		if (isValid(mCar.ecarOwner)) {
			nameValuePairs
					.add(new BasicNameValuePair("ecarOwner", mCar.ecarOwner));
		}

		if (isValid(passpostString)) {
			nameValuePairs.add(new BasicNameValuePair("epassport",
					passpostString));
		}

		if (isValid(mCar.ecarinfo1)) {
			nameValuePairs.add(new BasicNameValuePair("ecarinfo1",
					mCar.ecarinfo1));
		}

		if (isValid(mCar.ecarinfo2)) {
			nameValuePairs.add(new BasicNameValuePair("ecarinfo2",
					mCar.ecarinfo2));
		}
		if (isValid(mCar.ecarinfo3)) {
			nameValuePairs.add(new BasicNameValuePair("ecarinfo3",
					mCar.ecarinfo3));
		}
		if (isValid(mCar.ecarinfo4)) {
			nameValuePairs.add(new BasicNameValuePair("ecarinfo4",
					mCar.ecarinfo4));
		}
		if (isValid(mCar.ecarinfo5)) {
			nameValuePairs.add(new BasicNameValuePair("ecarinfo5",
					mCar.ecarinfo5));
		}
		if (isValid(mCar.ecarinfo6)) {
			nameValuePairs.add(new BasicNameValuePair("ecarinfo6",
					mCar.ecarinfo6));
		}
		if (isValid(cityCode)) {
			nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));
		}
		if (isValid(yzm)) {
			nameValuePairs.add(new BasicNameValuePair("yzm", yzm));
		}
		if (isValid(vcodeCookie)) {
			nameValuePairs.add(new BasicNameValuePair("vcodeCookie", vcodeCookie));
		}
		if (isValid(callback)) {
			nameValuePairs.add(new BasicNameValuePair("callback", callback));
		}
		if (isValid(reponse)) {
			nameValuePairs.add(new BasicNameValuePair("response", reponse));
		}
		if (isValid(captchaCode)) {
			nameValuePairs.add(new BasicNameValuePair("captchaCode", captchaCode));
		}
		return nameValuePairs;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The response is created without the request's parameters.
		return new PeccanyForPushResponse();
	}

	@Override
	public String[][] getExtraHeaders() {

		DHAEncrypt dhaEncrypt = new DHAEncrypt();
		// The Dh-Encrypt value is G_Encrypt's output over these bytes, taken in the platform
		// default charset and then Base64-encoded.
		String req = "CLIENT_SECRET_PLACEHOLDER";

		byte[] destBytes;
		if (mServiceTime == null) {
			destBytes = dhaEncrypt.G_Encrypt(req.getBytes());
		} else {
			destBytes = dhaEncrypt.G_Encrypt(req.getBytes(), mServiceTime);
		}
		String[][] aryHeaders;

		// Set-Cookie is added only when a cookie was supplied, giving three rows instead of two
		// and moving MDInfo from index 1 to index 2.
		if (setCookie != null) {

			aryHeaders = new String[3][2];
			aryHeaders[0][0] = "Dh-Encrypt";
			aryHeaders[0][1] = Base64Util.encode(destBytes);

			aryHeaders[1][0] = "Set-Cookie";
			aryHeaders[1][1] = setCookie;

			aryHeaders[2][0] = "MDInfo";
			aryHeaders[2][1] = AutoApplication.mDInfo;
		} else {
			aryHeaders = new String[2][2];
			aryHeaders[0][0] = "Dh-Encrypt";
			aryHeaders[0][1] = Base64Util.encode(destBytes);

			aryHeaders[1][0] = "MDInfo";
			aryHeaders[1][1] = AutoApplication.mDInfo;
		}

		return aryHeaders;
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

}
