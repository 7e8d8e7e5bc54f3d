/*
 * Requests a captcha for a city from ProtocolDef.URL_GETBJYZM, with cityCode in the query. It
 * attaches a Dh-Encrypt header that getExtraHeaders recomputes on each call, using the
 * service-time overload of G_Encrypt when the two-argument constructor supplied a time.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.Base64Util;

public class GetYZMRequest extends BaseHttpRequest {

    private String mServiceTime = null;

    public GetYZMRequest(String cityCode) {
        this.setAbsoluteURI(ProtocolDef.URL_GETBJYZM + "?cityCode=" + cityCode);
        this.setMethod(1);
    }

    public GetYZMRequest(String cityCode, String serviceTime) {
        this(cityCode);
        mServiceTime = serviceTime;
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new GetYZMResponse();
    }

    @Override
    public String[][] getExtraHeaders() {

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
        // The header value is the Base64 text of the encrypted bytes. This single row is returned
        // in place of the base class headers, not added to them.
        aryHeaders[0][1] = Base64Util.encode(keyE);
        return aryHeaders;

    }

}
