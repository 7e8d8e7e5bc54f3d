/*
 * Builds the request that lists the user's cars. The query depends on ClientSession: with a user
 * name it sends saaId and newuserid, otherwise the device IMEI. A non-null version is appended in
 * both cases, and the full URL doubles as cache url and request. getExtraHeaders appends an MDInfo
 * header after the parent's headers.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.protocol.ProtocolDef;

public class ListCarRequest extends BaseHttpRequest {

  public ListCarRequest() {
    // The no-argument form sends no version parameter.
    this(null);
  }

  public ListCarRequest(String version) {
    setMethod(1);
    setCacheMethod(2);

    cacheData = new CacheData();
    // A logged-in session is detected by a non-null user name; e.g. version "3" without one gives
    // "?deviceId=<IMEI>&version=3".
    if (ClientSession.getInstance().getUserName() != null) {
      String url = ProtocolDef.URL_LISTCARSTORE + "?" + "saaId=" + ClientSession.getInstance().getSaaid() + "&newuserid="
          + ClientSession.getInstance().getNewuserid() + (version != null ? ("&version=" + version) : "");
      setAbsoluteURI(url);
      cacheData.url = url;
      cacheData.request = url;
    } else {
      String url = ProtocolDef.URL_LISTCARSTORE + "?deviceId=" + ClientSession.getInstance().IMEI
          + (version != null ? ("&version=" + version) : "");
      setAbsoluteURI(url);
      cacheData.url = url;
      cacheData.request = url;
    }

  }

  @Override
  public BaseHttpResponse createResponse() {
    return new ListCarResponse();
  }

  @Override
  public int needCacheResponse() {
    return 2;
  }

  @Override
  public String[][] getExtraHeaders() {
    // Copies each parent pair into an array one row longer and puts MDInfo last, e.g. two parent
    // headers give three rows with MDInfo in row 2.
    String[][] superStrs = super.getExtraHeaders();
    String[][] strs;
    if (superStrs == null) {
      strs = new String[1][2];
      strs[0][0] = "MDInfo";
      strs[0][1] = AutoApplication.mDInfo;
    } else {
      strs = new String[superStrs.length + 1][2];
      for (int i = 0; i < superStrs.length; i++) {
        strs[i][0] = superStrs[i][0];
        strs[i][1] = superStrs[i][1];
      }
      strs[superStrs.length][0] = "MDInfo";
      strs[superStrs.length][1] = AutoApplication.mDInfo;
    }
    return strs;
  }

}
