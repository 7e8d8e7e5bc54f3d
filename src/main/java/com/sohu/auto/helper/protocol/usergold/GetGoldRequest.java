/*
 * Posts said and status to the add-gold endpoint as two form parameters, and parses the reply with
 * GetGoldResponse.
 */
package com.sohu.auto.helper.protocol.usergold;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetGoldRequest extends NewBaseRequest {

	private String said;
	private String status;

	public GetGoldRequest(String said, String status) {
		this.said = said;
		this.status = status;
		this.setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_ADD_GOLD);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("said", said));
		list.add(new BasicNameValuePair("status", status));
		return list;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetGoldResponse();
	}

}
