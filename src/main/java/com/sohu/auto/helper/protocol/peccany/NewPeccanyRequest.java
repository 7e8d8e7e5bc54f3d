/*
 * Builds one HTTP request that asks the server for a car's violation records, and supplies the
 * response parser for it. The constructor copies the car, city, verification and callback values
 * into fields and serializes the car's passport list to a JSON string. It also fixes the target
 * URL and fills a CacheData record keyed by car number, city, engine number and evin.
 * getPostParams and getReuqestParam each walk the same fields in the same order and skip the null
 * or "null" ones, so the form body and the query string carry the same set of keys.
 * getExtraHeaders adds the encrypted Dh-Encrypt value, MDInfo and, when given, Set-Cookie.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Passport;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.Base64Util;
import com.sohu.auto.helper.utils.DateUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one query's inputs and is read by the BaseHttpRequest framework through the
 * overridden getters.
 */
public class NewPeccanyRequest extends BaseHttpRequest {

    private Car mCar;
    /**
     * Every constructor overwrites this default, so passing null here leaves it null and the
     * useCache key is then left out.
     */
    private String useCache = "false";
    // 访问 server 所在的城市
    private String cityCode;
    // 验证码
    private String yzm;
    /**
     * Sent as the vcodeCookie parameter, next to the yzm value.
     */
    private String vcodeCookie;
    /**
     * callback and reponse are only non-null when a caller passes them through the seven- or
     * ten-argument constructor.
     */
    private String callback;
    private String reponse;
    /**
     * JSON array text built from car.passportList; stays null when the list is null or
     * serialization fails, which drops epassport from both parameter sets.
     */
    private String passpostString;
    /**
     * When non-null, it is passed as the second argument to G_Encrypt in getExtraHeaders.
     */
    private String mServiceTime = null;
    private String captchaCode = null;
    /**
     * Non-null only through the ten-argument constructor; it alone decides whether getExtraHeaders
     * returns two or three header rows.
     */
    private String setCookie = null;
    
    /**
     * Full constructor that the three shorter overloads delegate to, passing null for what they
     * omit; car must be non-null because its fields are read here without a check.
     */
    public NewPeccanyRequest(String useCache, String serviceCity, Car car, String verifyStr, String vcodeCookieStr, String callback, String reponse, String serviceTime, String captchaCode, String setCookie) {
        this.useCache = useCache;
        this.captchaCode = captchaCode;
        this.setCookie = setCookie;
        mServiceTime = serviceTime;
        mCar = car;
        cityCode = serviceCity;
        yzm = verifyStr;
        vcodeCookie = vcodeCookieStr;
        this.callback = callback;
        this.reponse = reponse;
        // Each passport becomes one object with cityCode, userName and password, in list order; an
        // empty list yields "[]", which isValid accepts.
        if (car.passportList != null) {
            try {
                //[{cityCode: "1", userName: "test", password: "111111"},{cityCode: "1", userName: "test", password: "111111"}]
                JSONArray jsonArray =  new JSONArray();
                for (Passport passport : car.passportList) {
                    JSONObject pObject = new JSONObject();
                    pObject.put("cityCode", passport.cityCode);
                    pObject.put("userName", passport.userName);
                    pObject.put("password", passport.password);
                    jsonArray.put(pObject);
                }
                passpostString = jsonArray.toString();
            } catch (JSONException e) {
                // The exception is only printed, so a construction failure leaves passpostString
                // null rather than stopping the request.
                e.printStackTrace();
            }
        }
        // The framework's method code is fixed at 2 for every request of this class.
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_NEW_PECCANY);
        // The cache entry is keyed on the raw, unencoded car number, city, engine number and evin,
        // so two queries with the same four values map to the same url string.
        cacheData = new CacheData();
        cacheData.createDate = DateUtils.getCurrentDate("yyyyMMdd HH:mm:SS");
        cacheData.url = ProtocolDef.URL_NEW_PECCANY + "?carNum=" + car.carNum + "&cityCode=" + serviceCity + "&engineNum=" + car.engineNum + "&evin=" + car.evin;
        cacheData.request = "?carNum=" + car.carNum + "&cityCode=" + serviceCity + "&engineNum=" + car.engineNum + "&evin=" + car.evin;
    }
    
    /**
     * Variant carrying a server time for the Dh-Encrypt header but no callback, response, captcha
     * or cookie.
     */
    public NewPeccanyRequest(String useCache, String serviceCity, Car car, String verifyStr, String vcodeCookieStr, String serviceTime) {
        this(useCache, serviceCity, car, verifyStr, vcodeCookieStr, null, null, serviceTime, null, null);
    }

    /**
     * Variant with no server time, so getExtraHeaders uses the one-argument G_Encrypt.
     */
    public NewPeccanyRequest(String useCache, String serviceCity, Car car, String verifyStr, String vcodeCookieStr) {
        this(useCache, serviceCity, car, verifyStr, vcodeCookieStr, null, null, null, null, null);
    }
    
    /**
     * Variant for a callback round trip: callback and response are sent, and no server time is
     * set.
     */
    public NewPeccanyRequest(String useCache, String serviceCity, Car car, String verifyStr, String vcodeCookieStr, String callback, String reponse) {
        this(useCache, serviceCity, car, verifyStr, vcodeCookieStr, callback, reponse, null, null, null);
    }
    
    /**
     * Treats both null and the literal text "null" as absent; an empty string still counts as
     * present and is sent.
     */
    private boolean isValid(String string) {
        return string != null && !string.equals("null");
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // Pairs are added in a fixed order that getReuqestParam repeats key for key, except that
        // the field reponse goes out under the key "response".
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (isValid(useCache)) {
            nameValuePairs.add(new BasicNameValuePair("useCache", useCache));
        }
        
        if (isValid(mCar.carNum)) {
            nameValuePairs.add(new BasicNameValuePair("carNum", mCar.carNum));
        }
        if (isValid(mCar.ecarBelong)) {
            nameValuePairs.add(new BasicNameValuePair("ecarBelong", mCar.ecarBelong));
        }
        if (isValid(mCar.ecarPart)) {
            nameValuePairs.add(new BasicNameValuePair("ecarPart", mCar.ecarPart));
        }
        if (isValid(mCar.ecarType)) {
            nameValuePairs.add(new BasicNameValuePair("ecarType", mCar.ecarType));
        }
        if (isValid(mCar.engineNum)) {
            nameValuePairs.add(new BasicNameValuePair("engineNum", mCar.engineNum));
        }
        if (isValid(mCar.evin)) {
            nameValuePairs.add(new BasicNameValuePair("evin", mCar.evin));
        }
        if (isValid(mCar.ecarOwner)) {
            nameValuePairs.add(new BasicNameValuePair("ecarOwner", mCar.ecarOwner));
        }
        // The serialized passport array is sent as a single epassport value, not one pair per
        // passport.
        if (isValid(passpostString)) {
            nameValuePairs.add(new BasicNameValuePair("epassport", passpostString));
        }
        if (isValid(mCar.ecarinfo1)) {
            nameValuePairs.add(new BasicNameValuePair("ecarinfo1", mCar.ecarinfo1));
        }

        if (isValid(mCar.ecarinfo2)) {
            nameValuePairs.add(new BasicNameValuePair("ecarinfo2", mCar.ecarinfo2));
        }

        if (isValid(mCar.ecarinfo3)) {
            nameValuePairs.add(new BasicNameValuePair("ecarinfo3", mCar.ecarinfo3));
        }

        if (isValid(mCar.ecarinfo4)) {
            nameValuePairs.add(new BasicNameValuePair("ecarinfo4", mCar.ecarinfo4));
        }

        if (isValid(mCar.ecarinfo5)) {
            nameValuePairs.add(new BasicNameValuePair("ecarinfo5", mCar.ecarinfo5));
        }

        if (isValid(mCar.ecarinfo6)) {
            nameValuePairs.add(new BasicNameValuePair("ecarinfo6", mCar.ecarinfo6));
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
        // 在回调请求时 不为空
        if (isValid(callback)) {
            // The key sent is "callback", and the next block sends the field reponse under
            // "response".
            nameValuePairs.add(new BasicNameValuePair("callback", callback));
        }
        // 在回调请求时 不为空
        if (isValid(reponse)) {
            nameValuePairs.add(new BasicNameValuePair("response", reponse));
        }
        // captchaCode is only set through the ten-argument constructor, so the other overloads
        // never send this key.
        if (isValid(captchaCode)) {
            nameValuePairs.add(new BasicNameValuePair("captchaCode", captchaCode));
        }
        return nameValuePairs;
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        // The query string is rebuilt here and handed to the response, which stores it on every
        // parsed Peccancy.
        return new NewPeccanyResponse(getReuqestParam());
    }

    @Override
    public String[][] getExtraHeaders() {
        DHAEncrypt enc = new DHAEncrypt();
        // A fixed byte string is the input that G_Encrypt turns into the Dh-Encrypt header value.
        byte[] data = "CLIENT_SECRET_PLACEHOLDER".getBytes();
        byte[] ret;
        // Without a server time the one-argument overload is used; otherwise the stored time
        // string goes in as the second argument.
        if (mServiceTime == null) {
            ret = enc.G_Encrypt(data);
        } else {
            ret = enc.G_Encrypt(data, mServiceTime);
        }
        String[][] aryHeaders;
        // With a cookie the rows are Dh-Encrypt, Set-Cookie, MDInfo; without it they are
        // Dh-Encrypt, MDInfo, so index 1 holds a different header in each case.
        if (setCookie != null) {
            aryHeaders = new String[3][2];
            aryHeaders[0][0] = "Dh-Encrypt";
            aryHeaders[0][1] = Base64Util.encode(ret);
            aryHeaders[1][0] = "Set-Cookie";
            aryHeaders[1][1] = setCookie;
            aryHeaders[2][0] = "MDInfo";
            // The MDInfo value is read from the static AutoApplication.mDInfo each time headers
            // are built.
            aryHeaders[2][1] = AutoApplication.mDInfo;
        } else {
            aryHeaders = new String[2][2];
            aryHeaders[0][0] = "Dh-Encrypt";
            aryHeaders[0][1] = Base64Util.encode(ret);
            aryHeaders[1][0] = "MDInfo";
            aryHeaders[1][1] = AutoApplication.mDInfo;
        }
        return aryHeaders;
    }

    @Override
    public String getEncoding() {
        // Tells the framework to use UTF-8 for the request body.
        return "UTF-8";
    }

    /**
     * Holds the last string built by getReuqestParam; it is overwritten on each call.
     */
    private String reuqestParam;
    
    /**
     * Builds a URL-encoded query string from the same fields as getPostParams; for example
     * useCache "false", carNum "A 1" and cityCode "1", with the rest null, give
     * "useCache=false&carNum=A+1&cityCode=1&".
     */
    public String getReuqestParam() {
        StringBuilder sb = new StringBuilder();
        if (isValid(useCache)) {
            sb.append("useCache=" + urlEncode(useCache));
            sb.append("&");
        }
        
        if (isValid(mCar.carNum)) {
            sb.append("carNum=" + urlEncode(mCar.carNum));
            sb.append("&");
        }
        if (isValid(mCar.ecarBelong)) {
            sb.append("ecarBelong=" + urlEncode(mCar.ecarBelong));
            sb.append("&");
        }
        if (isValid(mCar.ecarPart)) {
            sb.append("ecarPart=" + urlEncode(mCar.ecarPart));
            sb.append("&");
        }
        if (isValid(mCar.ecarType)) {
            sb.append("ecarType=" + urlEncode(mCar.ecarType));
            sb.append("&");
        }
        if (isValid(mCar.engineNum)) {
            sb.append("engineNum=" + urlEncode(mCar.engineNum));
            sb.append("&");
        }
        if (isValid(mCar.evin)) {
            sb.append("evin=" + urlEncode(mCar.evin));
            sb.append("&");
        }
        if (isValid(mCar.ecarOwner)) {
            sb.append("ecarOwner=" + urlEncode(mCar.ecarOwner));
            sb.append("&");
        }
        if (isValid(passpostString)) {
            sb.append("epassport=" + urlEncode(passpostString));
            sb.append("&");
        }
        if (isValid(mCar.ecarinfo1)) {
            sb.append("ecarinfo1=" + urlEncode(mCar.ecarinfo1));
            sb.append("&");
        }

        if (isValid(mCar.ecarinfo2)) {
            sb.append("ecarinfo2=" + urlEncode(mCar.ecarinfo2));
            sb.append("&");
        }

        if (isValid(mCar.ecarinfo3)) {
            sb.append("ecarinfo3=" + urlEncode(mCar.ecarinfo3));
            sb.append("&");
        }

        if (isValid(mCar.ecarinfo4)) {
            sb.append("ecarinfo4=" + urlEncode(mCar.ecarinfo4));
            sb.append("&");
        }

        if (isValid(mCar.ecarinfo5)) {
            sb.append("ecarinfo5=" + urlEncode(mCar.ecarinfo5));
            sb.append("&");
        }

        if (isValid(mCar.ecarinfo6)) {
            sb.append("ecarinfo6=" + urlEncode(mCar.ecarinfo6));
            sb.append("&");
        }

        if (isValid(cityCode)) {
            sb.append("cityCode=" + urlEncode(cityCode));
            sb.append("&");
        }
        if (isValid(yzm)) {
            sb.append("yzm=" + urlEncode(yzm));
            sb.append("&");
        }
        if (isValid(vcodeCookie)) {
            sb.append("vcodeCookie=" + urlEncode(vcodeCookie));
            sb.append("&");
        }
        // 在回调请求时 不为空
        if (isValid(callback)) {
            sb.append("callback=" + urlEncode(callback));
            sb.append("&");
        }
        // 在回调请求时 不为空
        if (isValid(reponse)) {
            sb.append("response=" + urlEncode(reponse));
            sb.append("&");
        }
        if (isValid(captchaCode)) {
            // This is the only key not followed by "&", so the string ends with "&" unless
            // captchaCode is present.
            sb.append("captchaCode=" + urlEncode(captchaCode));
        }
        reuqestParam = sb.toString();
        return reuqestParam;

    }

    /**
     * The one-argument URLEncoder.encode uses the platform's default charset and turns spaces into
     * "+".
     */
    private String urlEncode(String str) {
        return URLEncoder.encode(str);
    }
    
}
