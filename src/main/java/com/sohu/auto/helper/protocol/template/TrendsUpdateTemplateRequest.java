/*
 * Requests a template update from a URL supplied by the caller, with method 1 and cache method 2,
 * keying the CacheData by that URL. The serviceTime constructor chains to the URL one and switches
 * the Dh-Encrypt header to the two-argument G_Encrypt, as the other template requests do.
 * needCacheResponse returns a fixed 2 rather than a per-instance value.
 */
package com.sohu.auto.helper.protocol.template;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.utils.Base64Util;

public class TrendsUpdateTemplateRequest extends BaseHttpRequest{

    public TrendsUpdateTemplateRequest(String urlString)
    {
        setMethod(1);
        this.setAbsoluteURI(urlString);
        setCacheMethod(2);
        cacheData = new CacheData();
        cacheData.url = urlString;
        cacheData.request = urlString;
    }
    
    /**
     * Null when only the URL was given.
     */
    private String mServiceTime ;
    public TrendsUpdateTemplateRequest(String urlString, String serviceTime){
        this(urlString);
        mServiceTime = serviceTime ;
    }
    
    @Override
    public BaseHttpResponse createResponse()
    {
        return new TrendsUpdateTemplateResponse();
    }

    @Override
    public int needCacheResponse() {
       return 2;
    }
    
    @Override
    public String[][] getExtraHeaders()
    {
    	DHAEncrypt enc = new DHAEncrypt();
		byte[] data = "CLIENT_KEY_PLACEHOLDER".getBytes();
		byte[] ret;
		// A null time picks the one-argument G_Encrypt; the result is Base64-encoded into the
		// single Dh-Encrypt header.
		if ( mServiceTime == null )
		{
			ret = enc.G_Encrypt(data);
		}
		else
		{
			ret = enc.G_Encrypt(data, mServiceTime);
		}
		String[][] aryHeaders = new String[1][2];
		aryHeaders[0][0] = "Dh-Encrypt";
		aryHeaders[0][1] = Base64Util.encode(ret);
		return aryHeaders; 
    }
}
