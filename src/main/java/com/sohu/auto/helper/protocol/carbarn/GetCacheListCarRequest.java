/*
 * Builds the request that fetches the user's stored car list from ProtocolDef.URL_LISTCARSTORE,
 * identifying the caller either by account or by device. The constructor fixes the URL once and
 * copies it into cacheData as both url and request, so the cache entry is keyed by the exact query
 * string. ListCarResponse parses the reply, and getExtraHeaders adds an MDInfo header to whatever
 * the base class supplies.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.protocol.ProtocolDef;

public class GetCacheListCarRequest extends BaseHttpRequest {

    public GetCacheListCarRequest () {
        // The only shown path into the private constructor passes null, so no version parameter is
        // appended.
        this(null);
    }
    
    private GetCacheListCarRequest (String version) {
        
        this.setMethod(1);
        this.setCacheMethod(2);
        
        cacheData = new CacheData();
        
        // A non-null user name selects the account query with saaId and newuserid; otherwise the
        // device IMEI is sent as deviceId.
        if (ClientSession.getInstance().getUserName() != null) {
            String url = ProtocolDef.URL_LISTCARSTORE
                + "?"
                + "saaId="
                + ClientSession.getInstance().getSaaid()
                + "&newuserid="
                + ClientSession.getInstance().getNewuserid()
                + ( version == null ? "" : "&version=" + version ) ;
            this.setAbsoluteURI(url);
            cacheData.url = url;
            cacheData.request = url;
        } else {
            String url = ProtocolDef.URL_LISTCARSTORE
                + "?"
                + "deviceId="
                + ClientSession.getInstance().IMEI
                + ( version == null ? "" : "&version=" + version ) ;
            this.setAbsoluteURI(url);
            cacheData.url = url;
            cacheData.request = url;
        }
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new ListCarResponse();
    }

    public int needCacheResponse() {
        return 3;
    }

    public boolean getCacheByRule(CacheData cacheData) {
        return true;
    }

    /**
     * Copies each base header row into a new array one row longer and puts MDInfo last. For
     * example, two base rows give three rows with MDInfo at index 2, and a null base gives a
     * single MDInfo row.
     */
    public String[][] getExtraHeaders() {

        String[][] strs = null;
        String[][] superStrs = super.getExtraHeaders();

        if (superStrs == null) {
            strs = new String[1][2];
            strs[0][0] = "MDInfo";
            strs[0][1] = AutoApplication.mDInfo;
        } else {
            strs = new String[superStrs.length + 1][2];
            for (int i = 0; i < superStrs.length; ++i) {
                strs[i][0] = superStrs[i][0];
                strs[i][1] = superStrs[i][1];
            }
            strs[superStrs.length][0] = "MDInfo";
            strs[superStrs.length][1] = AutoApplication.mDInfo;
        }

        return strs;
    }

}
