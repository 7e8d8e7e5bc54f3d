/*
 * Builds a POST request that queries one car's traffic violations for a given city. The
 * constructors store the car, city, captcha and cookie values, turn the car's passport list into a
 * JSON string, set the target URI and fill a cache record keyed by plate and city. getPostParams
 * then turns the stored fields into form pairs and leaves out any absent ones. getExtraHeaders
 * adds a Base64 encrypted header, which uses the service time when one was given, plus device info
 * and a timestamp. createResponse hands the reply to PeccanyForPushResponse for parsing.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeccanyForPushRequestNewest extends BaseHttpRequest {


	public PeccanyForPushRequestNewest(String useCache,String cityCode,Car car,String yzm,String vcodeCookie,String callback,String reponse,String serviceTime,String captchaCode,String setCookie) {
		super();
		this.useCache=useCache;
		this.captchaCode=captchaCode;
		this.setCookie=setCookie;
		mServiceTime = serviceTime;
		mCar = car;
		this.cityCode=cityCode;
		this.yzm=yzm;
		this.vcodeCookie=vcodeCookie;
		this.callback=callback;
		this.reponse=reponse;

		// Without a passport list, or if building the JSON fails, passpostString stays null and
		// getPostParams leaves out epassport; otherwise each passport becomes an object with
		// cityCode, userName and password, in list order.
		if(car.passportList!=null){
			try {
				JSONArray jsonArray = new JSONArray();
				for (Passport passport : car.passportList) {
					JSONObject pObject = new JSONObject();
					pObject.put("cityCode", passport.cityCode);
					pObject.put("userName", passport.userName);
					pObject.put("password", passport.password);
					jsonArray.put(pObject);
				}
				passpostString=jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		setMethod(2);

		setAbsoluteURI("http://api.carservice.example/wzcx/mobile/api/queryByCityForPush.at");

		cacheData = new CacheData();
		cacheData.createDate = DateUtils.getCurrentDate("yyyyMMdd HH:mm:SS");
		// Plate and city are joined without URL encoding; e.g. carNum "A12345" and cityCode
		// "110000" make url the endpoint plus "?carNum=A12345&cityCode=110000", while request
		// holds only the query part. A null carNum shows up as the text "null".
		cacheData.url = "http://api.carservice.example/wzcx/mobile/api/queryByCityForPush.at" + "?carNum=" + car.carNum+ "&cityCode=" + cityCode;
		cacheData.request = "?carNum=" + car.carNum+ "&cityCode=" + cityCode;
	

		
	}

	/**
	 * Delegates with null callback, response, captcha and cookie, so those keys are left out of
	 * the form and the four-row header layout is used.
	 */
	public PeccanyForPushRequestNewest(String useCache,String cityCode,Car car,String yzm,String vcodeCookie,String serviceTime){
		this(useCache,cityCode,car, yzm, vcodeCookie,null,null,serviceTime,null,null);
	}
	

	/**
	 * Also leaves the service time null, so getExtraHeaders falls back to the one-argument
	 * G_Encrypt.
	 */
	public PeccanyForPushRequestNewest(String useCache,String cityCode,Car car,String yzm,String vcodeCookie){
		this(useCache,cityCode,car, yzm, vcodeCookie,null,null,null,null,null);
	}
	
	/**
	 * Keeps callback and response for posting, but no service time, captcha or cookie.
	 */
	public PeccanyForPushRequestNewest(String useCache,String cityCode,Car car,String yzm,String vcodeCookie,String callback,String reponse){
		this(useCache,cityCode,car, yzm, vcodeCookie,callback,reponse,null,null,null);
	}
	
	/**
	 * 是否为有效属性
	 */
	private boolean isValid(String string){
		// Rejects both null and the literal four-letter text "null", so a value built by
		// concatenating a null reference is dropped too; an empty string still passes.
		return string!=null&&!string.equals("null");
	}
	@Override
	public List<NameValuePair> getPostParams() {
		// Pairs are added in this fixed order, each only when isValid accepts its value; note that
		// the field reponse is sent under the key "response".
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		//USECACHE  
		if(isValid(this.useCache)){
			nameValuePairs.add(new BasicNameValuePair("useCache",this.useCache));
    	}
		
		//CARNUM 车牌号 
		if(isValid(this.mCar.carNum)){
			nameValuePairs.add(new BasicNameValuePair("carNum", this.mCar.carNum));
		}
		

		
		//ECARBELONG 车牌发照地
		if(isValid(this.mCar.ecarBelong)){
			nameValuePairs.add(new BasicNameValuePair("ecarBelong", this.mCar.ecarBelong));
		}
		//ECARPART 车辆种类 
		if(isValid(this.mCar.ecarPart)){
			nameValuePairs.add(new BasicNameValuePair("ecarPart", this.mCar.ecarPart));
		}
		//ECARTYPE 车辆类型 
		if(isValid(this.mCar.ecarType)){
			nameValuePairs.add(new BasicNameValuePair("ecarType", this.mCar.ecarType));
		}
		//engineNum
		if(isValid(this.mCar.engineNum)){
			nameValuePairs.add(new BasicNameValuePair("engineNum", this.mCar.engineNum));
		}
		//evin
		if(isValid(this.mCar.evin)){
			nameValuePairs.add(new BasicNameValuePair("evin", this.mCar.evin));
		}
		
		//car_owner
		if(isValid(this.mCar.ecarOwner)){
			nameValuePairs.add(new BasicNameValuePair("ecarOwner",this.mCar.ecarOwner));
		}
		
		//passpost
		if(isValid(passpostString)){
			// epassport carries the JSON array text built in the constructor.
			nameValuePairs.add(new BasicNameValuePair("epassport",passpostString));
		}
		
		//ecarinfo1
		if(isValid(this.mCar.ecarinfo1)){
		    nameValuePairs.add(new BasicNameValuePair("ecarinfo1", this.mCar.ecarinfo1));
		}
		if(isValid(this.mCar.ecarinfo2)){
		    nameValuePairs.add(new BasicNameValuePair("ecarinfo2", this.mCar.ecarinfo2));
		}
		if(isValid(this.mCar.ecarinfo3)){
		    nameValuePairs.add(new BasicNameValuePair("ecarinfo3", this.mCar.ecarinfo3));
		}
		if(isValid(this.mCar.ecarinfo4)){
		    nameValuePairs.add(new BasicNameValuePair("ecarinfo4", this.mCar.ecarinfo4));
		}
		if(isValid(this.mCar.ecarinfo5)){
		    nameValuePairs.add(new BasicNameValuePair("ecarinfo5", this.mCar.ecarinfo5));
		}
		if(isValid(this.mCar.ecarinfo6)){
		    nameValuePairs.add(new BasicNameValuePair("ecarinfo6", this.mCar.ecarinfo6));
		}
				
		//城市code
		if(isValid(cityCode)){
		    nameValuePairs.add(new BasicNameValuePair("cityCode", this.cityCode));
		}
		
		//验证码
		if(isValid(yzm)){
		    nameValuePairs.add(new BasicNameValuePair("yzm", this.yzm));
		}
		
		//验证码COOKIE
		if(isValid(vcodeCookie)){
		    nameValuePairs.add(new BasicNameValuePair("vcodeCookie", this.vcodeCookie));
		}
		
		//callback
		if(isValid(callback)){
		    nameValuePairs.add(new BasicNameValuePair("callback", this.callback));
		}
		//response
		if(isValid(reponse)){
		    nameValuePairs.add(new BasicNameValuePair("response", this.reponse));
		}
		
		//captchaCode
		if(isValid(captchaCode)){
		    nameValuePairs.add(new BasicNameValuePair("captchaCode", this.captchaCode));
		}
		
		return nameValuePairs;
	}
	
	/**
	 * Sorts the given list in place by name, then value, and joins it as name=value pairs with
	 * "&"; e.g. b=1, a=2, a=1 becomes "a=1&a=2&b=1". The trailing "&" is cut off, so the list must
	 * hold at least one pair or substring throws.
	 */
	private String getOrderedParams(List<NameValuePair> nameValuePairs){
		Comparator comparator=new ComparatorNameValuePair();
		Collections.sort(nameValuePairs, comparator);
		String orderedParams="";
		for(NameValuePair nameValuePair:nameValuePairs){
			orderedParams+=nameValuePair.getName()+"="+nameValuePair.getValue()+"&";
		}
		orderedParams=orderedParams.substring(0,orderedParams.length()-1); 
		return orderedParams;
	}
	
	
	@Override
	public BaseHttpResponse createResponse() {
		// The reply body is parsed by PeccanyForPushResponse.extractBody.
		return new PeccanyForPushResponse();
	}

	@Override
	public String[][] getExtraHeaders() {

		DHAEncrypt enc = new DHAEncrypt();
		byte[] inputs = "YOUR_CLIENT_SECRET".getBytes();

		byte[] ret = null;
		// With no service time the one-argument overload is used; otherwise the time goes in along
		// with the same input bytes. Either result is Base64-encoded into the Dh-Encrypt header.
		if (mServiceTime == null) {
			ret = enc.G_Encrypt(inputs);
		} else {
			ret = enc.G_Encrypt(inputs, mServiceTime);
		}

		
        // The timestamp header carries epoch milliseconds as decimal text.
        long timestamp=System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Hongkong"));
        sdf.format(new Date(timestamp));

        String[][] aryHeaders;
        // The header table has five rows when a cookie is set and four otherwise; Set-Cookie takes
        // index 1 and shifts MDInfo, sig and timestamp down by one. Without a cookie the rows are
        // Dh-Encrypt, MDInfo, sig, timestamp.
        if (setCookie!= null) {
        	aryHeaders = new String[5][2];
            aryHeaders[0][0] = "Dh-Encrypt";
            aryHeaders[0][1] = Base64Util.encode(ret);
    		
    		aryHeaders[1][0] = "Set-Cookie";
    		aryHeaders[1][1] =  setCookie;
    		aryHeaders[2][0] = "MDInfo";
    		aryHeaders[2][1] = AutoApplication.mDInfo;
    		aryHeaders[3][0] = "sig";
    		aryHeaders[4][0] = "timestamp";
    		aryHeaders[4][1] = "" + timestamp ;
        }else{
        	aryHeaders = new String[4][2];
            aryHeaders[0][0] = "Dh-Encrypt";
            aryHeaders[0][1] = Base64Util.encode(ret);
    		
    		aryHeaders[1][0] = "MDInfo";
    		aryHeaders[1][1] = AutoApplication.mDInfo;
    		aryHeaders[2][0] = "sig";
    		aryHeaders[3][0] = "timestamp";
    		aryHeaders[3][1] = "" + timestamp ;
        }
		
		return aryHeaders;
	}


	@Override
	public String getEncoding() {
		return "UTF-8";
	}
	
	/**
	 * Orders pairs by name and breaks ties by value, both with String.compareTo, so pairs with the
	 * same name still sort the same way on every run.
	 */
	public class ComparatorNameValuePair implements Comparator{

		@Override
		public int compare(Object arg0, Object arg1) {
			NameValuePair attribute0=(NameValuePair) arg0;
			NameValuePair attribute1=(NameValuePair) arg1;
			int flag =attribute0.getName().compareTo(attribute1.getName());
			if(flag==0){  
				flag=attribute0.getValue().compareTo(attribute1.getValue());  
			}
			return flag;
		}
	}

	/**
	 * These initial values never survive: each constructor path assigns every field below except
	 * passpostString, which is set only when the passports serialize.
	 */
	private String mServiceTime = null;
	private Car mCar;
	private String yzm;
	private String cityCode;
	private String callback;
	private String captchaCode=null;
	private String passpostString;
	
	private String reponse;
	
	private String setCookie=null;
	private String	vcodeCookie;
	
	private String useCache="false";
	
}
