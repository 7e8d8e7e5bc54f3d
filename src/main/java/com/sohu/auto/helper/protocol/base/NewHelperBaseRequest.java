/*
 * Base for requests whose extra headers are a Dh-Encrypt value and a JSON content type, with utf-8
 * as both encoding and charset.
 */
package com.sohu.auto.helper.protocol.base;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.helper.utils.Base64Util;
import com.sohu.auto.helper.utils.encrypt.DHAEncrypt;

public abstract class NewHelperBaseRequest extends BaseHttpRequest {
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
        // getBytes uses the platform default charset.
        byte[] data="x^z324_client_android".getBytes();
        byte[] ret;
        // Until requestAgaint sets mServiceTime, the fixed bytes go through the one-argument
        // G_Encrypt; after that the server time is passed as well, so a resent request carries a
        // header built with that time.
        if(mServiceTime==null)
            ret=enc.G_Encrypt(data);
        else
            ret=enc.G_Encrypt(data, mServiceTime);
        // Two name and value rows: the Base64 of the encrypted bytes, then the application/json
        // content type.
        String[][] aryHeaders = new String[2][2];
        aryHeaders[0][0]="Dh-Encrypt";
        aryHeaders[0][1]= Base64Util.encode(ret);
        aryHeaders[1][0]="Content-Type";
        aryHeaders[1][1]="application/json";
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
