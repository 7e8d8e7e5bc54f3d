/*
 * Sends a user's profile changes as name/value post parameters taken from a User. userId, sex,
 * birth, city, licenceApplytime and licneceNum are always added. The name is added only when it is
 * non-empty, and it is URL-encoded with GBK before it enters the list. The reply is read by
 * ModifyUserinfoResponse.
 */
package com.sohu.auto.helper.protocol.user;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改个人信息
 */
public class ModifyUserinfoRequest extends BaseHttpRequest {
	private User user;
	
	public ModifyUserinfoRequest(User user) {
		this.user = user;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_MODIFYUSERINFO);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ModifyUserinfoResponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", user.id));
		// A null or empty name is skipped.
		if(user.trueName != null && !"".equals(user.trueName)) {
			try {
				// The name is percent-encoded as GBK here, before the list is built. For example,
				// each Chinese character becomes two %XX byte escapes.
				params.add(new BasicNameValuePair("name", URLEncoder.encode(user.trueName, "GBK")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// sex is an int on User, so it is turned into its decimal string.
		params.add(new BasicNameValuePair("sex", String.valueOf(user.sex)));
		params.add(new BasicNameValuePair("birth", user.birth));
		params.add(new BasicNameValuePair("city", user.cityCode));
		params.add(new BasicNameValuePair("licenceApplytime", user.licenceApplytime));
		params.add(new BasicNameValuePair("licneceNum", user.licneceNum));
		return params;
	}

}
