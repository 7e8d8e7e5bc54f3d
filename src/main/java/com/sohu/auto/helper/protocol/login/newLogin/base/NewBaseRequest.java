/*
 * Base for requests that carry one Dh-Encrypt header. The header value is a fixed byte string
 * encrypted by DHAEncrypt, either alone or with the server time that
 * NewBaseJSONResponse.requestAgaint sets, and then Base64 encoded. Encoding and charset are both
 * UTF-8.
 */
package com.sohu.auto.helper.protocol.login.newLogin.base;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.utils.Base64Util;

public abstract class NewBaseRequest extends BaseHttpRequest {

	/**
	 * This stays null until a resend sets it, and it selects which G_Encrypt overload builds the
	 * header.
	 */
	private String mServiceTime = null;

	public String getmServiceTime() {
		return mServiceTime;
	}

	public void setmServiceTime(String mServiceTime) {
		this.mServiceTime = mServiceTime;
	}

	@Override
	public String[][] getExtraHeaders() {
		DHAEncrypt enc = new DHAEncrypt();
		byte[] data = "YOUR_CLIENT_SECRET".getBytes();
		byte[] ret;
		if (mServiceTime == null) {
			ret = enc.G_Encrypt(data);
		} else {
			ret = enc.G_Encrypt(data, mServiceTime);
		}
		// The array holds a single header row: the name first, then the value.
		String[][] aryHeaders = new String[1][2];
		aryHeaders[0][0] = "Dh-Encrypt";
		aryHeaders[0][1] = Base64Util.encode(ret);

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
