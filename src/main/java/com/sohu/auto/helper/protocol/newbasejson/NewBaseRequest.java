/*
 * Base for requests that send a single Dh-Encrypt header, with utf-8 for encoding and charset.
 */
package com.sohu.auto.helper.protocol.newbasejson;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.helper.utils.Base64Util;
import com.sohu.auto.helper.utils.encrypt.DHAEncrypt;

public abstract class NewBaseRequest extends BaseHttpRequest {
    private String mServiceTime = null;

    public String getmServiceTime() {
        return mServiceTime;
    }
    public void setmServiceTime(String mServiceTime) {
        this.mServiceTime = mServiceTime;
    }

    @Override
    public String[][] getExtraHeaders(){
        DHAEncrypt enc=new DHAEncrypt();
        byte[] data="x^z324_client_android".getBytes();
        byte[] ret;
        // A null mServiceTime selects the one-argument G_Encrypt; once requestAgaint stores the
        // server time, that time is passed in too.
        if(mServiceTime==null)
            ret=enc.G_Encrypt(data);
        else
            ret=enc.G_Encrypt(data, mServiceTime);
        // One row only: no Content-Type header is added here.
        String[][] aryHeaders = new String[1][2];
        aryHeaders[0][0]="Dh-Encrypt";
        aryHeaders[0][1]= Base64Util.encode(ret);
        return aryHeaders;    
    }

    @Override
    public String getEncoding() {
        return "utf-8";
    }

    @Override
    public String getCharset() {
        return "utf-8";
    }
}
