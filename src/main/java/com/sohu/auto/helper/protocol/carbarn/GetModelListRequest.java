/*
 * Requests the offline model list file and decides whether a cached copy may be used instead of
 * the network.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取车型列表离线数据
 */
public class GetModelListRequest extends BaseHttpRequest {

    public GetModelListRequest() {
        this.setMethod(1);
        // A random digit from 0 to 9 is appended as the query, while cacheData keeps the bare
        // address, so the cache entry does not change with that digit.
        this.setAbsoluteURI("http://db.auto.sohu.com/attachment/data/model_list_pub.dat" + "?" + (int) (Math.random() * 10));
        this.setCacheMethod(2);
        cacheData = new CacheData();
        cacheData.url = "http://db.auto.sohu.com/attachment/data/model_list_pub.dat";
        cacheData.request = "http://db.auto.sohu.com/attachment/data/model_list_pub.dat";
    }

    @Override
    public BaseHttpResponse createResponse() {        
        return new GetModelListResponse();
    }

    // 如果需要缓存，使规则1
    public int needCacheResponse() {
        return 1;
    }

    /**
     * Accepts the cached copy when its createDate parses with this pattern and lies at most 30
     * days before now, so 30 days old returns true and 31 returns false. A ParseException is
     * logged and also gives false.
     */
    public boolean getCacheByRule(CacheData cacheData) {
        boolean ret = false;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
        Date curDate = new Date(System.currentTimeMillis());
        try {
            Date oldDate = formatter.parse(cacheData.createDate);
            long d = DateUtil.differDay(oldDate, curDate);
            if (d <= 30) {
                ret = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
