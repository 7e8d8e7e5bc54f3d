/*
 * Builds a request for the trim list of one model; modelId is appended to the fixed query string
 * as given, and SearchModelDetailResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/**
 * 根据modelId查找该Model下的所有车型
 * 
 */
public class SearchModelDetailRequest extends BaseHttpRequest {


  public SearchModelDetailRequest(String modelId) {
    setMethod(1);
    setAbsoluteURI("http://models.example/util/getTrimmModelListJson.jsp?modelid=" + modelId);
  }

  @Override
  public BaseHttpResponse createResponse() {
    return new SearchModelDetailResponse();
  }

}
