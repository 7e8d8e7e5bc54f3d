/*
 * Submits a phone number, verification code and password to the mobile registration endpoint with
 * method code 2, posting them as "phone", "code" and "password". Like the verification-code
 * request, it adds a "Dh-Encrypt" header made by encrypting a constant byte string with DHAEncrypt
 * and Base64-encoding the result. When the four-argument constructor supplies a server time, that
 * time goes into the encryption. Replies are parsed by a new PhoneRegisterResponse.
 */
package com.sohu.auto.helper.protocol.register;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.encrypt.DHAEncrypt;
import com.sohu.auto.helper.utils.Base64Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhoneRegisterRequest extends BaseHttpRequest {
	private String phone;
	private String code;
	private String password;
	
	/**
	 * Null unless the four-argument constructor set it; the null check in getExtraHeaders picks
	 * the one-argument or two-argument G_Encrypt.
	 */
	private String mServiceTime = null;
	
	public PhoneRegisterRequest(String phone, String code, String password) {
		this.phone = phone;
		this.code = code;
		this.password = password;
		this.setMethod(2); 
		setAbsoluteURI("http://api.app-backend.example/newmobile/reg/mobileRegIn.at");
	}
	
	public PhoneRegisterRequest(String phone, String code, String password,String serviceTime) {
		this.phone = phone;
		this.code = code;
		this.password = password;
		this.setMethod(2); 
		setAbsoluteURI("http://api.app-backend.example/newmobile/reg/mobileRegIn.at");
		mServiceTime = serviceTime;
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("code", code));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		return nameValuePairs;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new PhoneRegisterResponse();
	}
	@Override
	public String[][] getExtraHeaders() {
		DHAEncrypt enc = new DHAEncrypt();
		
		byte[] ret;
		
		byte[] data = "YOUR_CLIENT_KEY".getBytes();  
		
		// With a server time the encrypt call also takes that string, so the header value depends
		// on both the constant bytes and the given time.
		if (mServiceTime == null) {
			ret = enc.G_Encrypt(data);
		} else {
			ret = enc.G_Encrypt(data, mServiceTime);
		}
		
		String[][] aryHeaders = new String[1][2];
		aryHeaders[0][0] = "Dh-Encrypt";
		// The encrypted bytes go through Base64Util so the header carries text only.
		aryHeaders[0][1] = Base64Util.encode(ret);
		
		
		return aryHeaders;
	}
}
