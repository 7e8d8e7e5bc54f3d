/*
 * Builds the request for a car's violation history totals, parsed by QueryHistoryViolateResponse.
 * carNo is URL-encoded as GBK, while cityCode is appended as given. If encoding throws, the
 * exception is printed and no URI is set.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 查询车辆历史违章信息
 * 
 */
public class QueryHistoryViolateRequest extends BaseHttpRequest {

  public QueryHistoryViolateRequest(String cityCode, String carNo) {
    setMethod(1);
    try {
      setAbsoluteURI(ProtocolDef.URL_QUERY_HISTORY_VIOLATE + "?cityCode=" + cityCode + "&carNo="
          + URLEncoder.encode(carNo, "GBK"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public BaseHttpResponse createResponse() {
    return new QueryHistoryViolateResponse();
  }
}
