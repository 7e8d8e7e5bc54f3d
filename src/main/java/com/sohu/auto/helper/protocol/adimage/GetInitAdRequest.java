/*
 * Builds the advertising-image request. The four constructor arguments are joined, as given, into
 * the query string of a fixed URL in the order width, height, appCode, platform. createResponse
 * pairs the request with GetInitAdResponse, which parses the reply.
 */
package com.sohu.auto.helper.protocol.adimage;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/**
 * function: 请求广告信息
 */
public class GetInitAdRequest extends BaseHttpRequest {
    public GetInitAdRequest(String width,String height,String appCode,String platform) {
        this.setAbsoluteURI("http://mobile.auto.sohu.com/common/advert/getAdvertPic.at?width="+width+"&height="+height+"&appCode="+appCode+"&platform="+platform);
        this.setMethod(1);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new GetInitAdResponse();
    }
}
