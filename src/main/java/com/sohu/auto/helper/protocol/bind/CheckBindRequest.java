/*
 * Posts the said value to ProtocolDef.URL_USER_BIND with method code 2, and CheckBindResponse
 * reads the reply.
 */
package com.sohu.auto.helper.protocol.bind;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 绑定校验接口
 */
public class CheckBindRequest extends NewBaseRequest {

	private String said;

	public CheckBindRequest(String said) {
		this.said = said;
		this.setMethod(2);
		//user bind
		this.setAbsoluteURI(ProtocolDef.URL_USER_BIND);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CheckBindResponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// said is the only parameter and is sent as given; a null value is not filtered out here.
		parameters.add(new BasicNameValuePair("said", said));
		return parameters;
	}

}
