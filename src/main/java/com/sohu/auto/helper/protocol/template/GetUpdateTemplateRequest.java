/*
 * Builds the template-update request: method 1 against the update-template URL, with no cache
 * setup, and a Dh-Encrypt header made the same way as for the show-template request. The String
 * constructor chains to the default one and then stores a server time, which switches the header
 * to the two-argument G_Encrypt.
 */
package com.sohu.auto.helper.protocol.template;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.Base64Util;

public class GetUpdateTemplateRequest extends BaseHttpRequest
{
	private String mServiceTime = null;

	public GetUpdateTemplateRequest()
	{
		setMethod(1);
		this.setAbsoluteURI(ProtocolDef.URL_UPDATE_TEMPLATE);
	}

	public GetUpdateTemplateRequest(String serviceTime)
	{
		this();
		mServiceTime = serviceTime;
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetUpdateTemplateResponse();
	}

	@Override
	public String[][] getExtraHeaders()
	{
		DHAEncrypt enc = new DHAEncrypt();
		byte[] data = "CLIENT_KEY_PLACEHOLDER".getBytes();
		byte[] ret;
		// Null selects the one-argument G_Encrypt; otherwise the stored server time is passed too,
		// and the result is Base64-encoded into the single header.
		if (mServiceTime == null)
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
