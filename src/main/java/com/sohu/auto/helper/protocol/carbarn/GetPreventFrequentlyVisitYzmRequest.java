/*
 * Fetches a captcha image from an address supplied by the caller and used unchanged as the URI,
 * with method 1 and no cache data; GetPreventFrequentlyVisitYzmResponse parses the reply.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

public class GetPreventFrequentlyVisitYzmRequest extends BaseHttpRequest {

    public GetPreventFrequentlyVisitYzmRequest( String captchaUrl) {
        this.setMethod(1);
        String yzmRequestUrl;
        yzmRequestUrl = captchaUrl;
        this.setAbsoluteURI(yzmRequestUrl);
    }

    public BaseHttpResponse createResponse() {
        return new GetPreventFrequentlyVisitYzmResponse();
    }

}
