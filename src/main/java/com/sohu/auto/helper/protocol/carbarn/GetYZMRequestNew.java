/*
 * Sends a captcha request for one car to ProtocolDef.URL_GETBJYZM, with the car's details sent as
 * the parameters from getPostParams and encoded as UTF-8. The constructor leaves the URI without a
 * query, while cacheData gets the current time and a url and request built from the car number and
 * city code. getExtraHeaders builds the same Dh-Encrypt header as GetYZMRequest and switches to
 * the service-time overload when a time was given.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.Base64Util;
import com.sohu.auto.helper.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetYZMRequestNew extends BaseHttpRequest {

    private String cityCode;

    /**
     * Read in the constructor and by getPostParams; a null car makes the constructor throw at
     * car.carNum.
     */
    private Car mCar;

    private String yzm = null;

    private String vcodeCookie = null;

    private String passpostString = null;

    private String callback = null;

    private String reponse = null;

    private String captchaCode = null;

    private String mServiceTime = null;

    public GetYZMRequestNew(String cityCode, Car car) {
        this.setAbsoluteURI(ProtocolDef.URL_GETBJYZM);
        this.cityCode = cityCode;
        this.mCar = car;
        this.setMethod(2);

        cacheData = new CacheData();

        // The date pattern matches the one GetModelListRequest.getCacheByRule parses, so an entry
        // written here can be read back with that format.
        cacheData.createDate = DateUtils.getCurrentDate("yyyyMMdd HH:mm:SS");
        cacheData.url = (ProtocolDef.URL_GETBJYZM + "?carNum=" + car.carNum + "&cityCode=" + cityCode);
        // request holds only the query part, for example ?carNum=ABC123&cityCode=11, while url
        // puts the endpoint in front of it.
        cacheData.request = ("?carNum=" + car.carNum + "&cityCode=" + cityCode);
    }

    public GetYZMRequestNew(String cityCode, Car car, String serviceTime) {
        this(cityCode, car);
        mServiceTime = serviceTime;
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new GetYZMResponseNew();
    }

    @Override
    public String[][] getExtraHeaders() {

        // Computed fresh on every call. mServiceTime decides which G_Encrypt overload is used, and
        // the result is the only header row returned.
        DHAEncrypt enc = new DHAEncrypt();
        String key = "CLIENT_KEY_PLACEHOLDER";
        byte[] keyE = null;
        if (mServiceTime == null) {
            keyE = enc.G_Encrypt(key.getBytes());
        } else {
            keyE = enc.G_Encrypt(key.getBytes(), mServiceTime);
        }
        String[][] aryHeaders = new String[1][2];
        aryHeaders[0][0] = "Dh-Encrypt";
        aryHeaders[0][1] = Base64Util.encode(keyE);
        return aryHeaders;
    }

    /**
     * Treats the literal text "null" the same as a real null, so both are left out of the
     * parameters.
     */
    private boolean isValid(String string) {
        return string != null && !string.equals("null");
    }

    public List<NameValuePair> getPostParams() {

        // Parameters appear in this fixed order, and each is added only when isValid passes. For a
        // car with carNum ABC123, engineNum null and evin "null", and a cityCode of 11, the list
        // holds carNum=ABC123 and cityCode=11 plus any other fields that are set.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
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

    /**
     * UTF-8 here, while the shown responses read text as GBK unless a header charset replaces it.
     */
    @Override
    public String getEncoding() {
        return "UTF-8";
    }

}
