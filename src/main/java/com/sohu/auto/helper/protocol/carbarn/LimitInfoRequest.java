/*
 * Builds the request for an area's vehicle restriction info and decides when a cached answer may
 * be reused. Both constructors end in the three-argument one, which puts today's date into the
 * URL. It splits the cache key into a url part holding only the area code and a request part
 * holding interval and date. getCacheByRule accepts an entry created zero or one days ago, and
 * createResponse supplies LimitInfoResponse.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.utils.DateUtil;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LimitInfoRequest extends BaseHttpRequest {
   
    /**
     * Returned by needCacheResponse.
     */
    public static final int CACHE_TIME = 1;
     
    /**
     * 获取现在限行信息接口
     * @param areaCode
     * @param interval
     */
    public LimitInfoRequest(String areaCode,int interval){
        this(areaCode,interval,"");
    }
     /**
     * 获取当天限行信息接口
      * @param areaCode
      * @param interval
     * @param licenseNumber 未使用
     */   
    public LimitInfoRequest(String areaCode,int interval,String licenseNumber){
        // The date is formatted in the device's default time zone and is sent as currentTime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String date =  formatter.format(curDate);
        
        setMethod(1);
        setAbsoluteURI(ProtocolDef.URL_VEHICLELIMIT+"?areaCode="+areaCode+"&interval="+interval+"&currentTime="+date);
        setCacheMethod(2);
        cacheData = new CacheData();
        // The area code alone forms the cache url, while interval and date go into the request
        // part.
        cacheData.url = ProtocolDef.URL_VEHICLELIMIT+"?areaCode="+areaCode;
        cacheData.request = "&interval="+interval+"&currentTime="+date;
    }
   
    /**
     * 实现子类的方法
     */
    @Override
    public BaseHttpResponse createResponse() {
        return new LimitInfoResponse();
    }
    /**
      * 自动缓存时间
      */
    @Override
     public int needCacheResponse() {
         return CACHE_TIME;
     }
     
     /**
      * 缓存在一天之内有效
      */
     @Override
     public boolean getCacheByRule(final CacheData cacheData){
         // Returns true only when createDate parses with the pattern below and DateUtil.differDay
         // gives 0 or 1. A parse failure is printed and the entry is rejected.
         boolean isCached = false;
         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
         Date curDate = new Date(System.currentTimeMillis());
         
         long day =0;
         try {
            Date oldDate = formatter.parse(cacheData.createDate);
            day = DateUtil.differDay(oldDate , curDate);
            // A difference of 2, or of -1 when createDate lies after now, rejects the cached
            // entry.
            if(day<=1  && day>=0){ 
                isCached = true;
            }     
         } catch (ParseException e) {
             e.printStackTrace();
         }
         
             return isCached; 
     }

}
