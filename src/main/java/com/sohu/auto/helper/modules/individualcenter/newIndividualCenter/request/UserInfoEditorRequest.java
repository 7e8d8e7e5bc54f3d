/*
 * Builds a form request that changes one field of a user's profile. The constructor stores the
 * user (said), the field code and the new value, and targets the update URL. getPostParams then
 * sends said and userStatus, plus the value under a parameter name chosen by the code. Encoding
 * and charset both return utf-8, which matters for non-ASCII values such as Chinese names.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.request;

import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response.UserInfoEditorResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoEditorRequest extends NewBaseRequest {
	/**
	 * 修改昵称
	 */
	public static final int UPDATE_NICKNAME = 2;
	/**
	 * 修改真实姓名
	 */
	public static final int UPDATE_REALNAME = 3;
	/**
	 * 修改性别
	 */
	public static final int UPDATE_GENDER = 4;
	/**
	 * 修改所在地
	 */
	public static final int UPDATE_CITY = 5;
	/**
	 * 修改生日
	 */
	public static final int UPDATE_BIRTHDAY = 6;
	/**
	 * 修改驾照申请日期
	 */
	public static final int UPDATE_LICENCE_APPLY_TIME = 7;
	/**
	 * 修改驾照号码
	 */
	public static final int UPDATE_LICENCE_NUMBER = 8;

	private String said;
	/**
	 * Holds one of the UPDATE_ constants; it is both sent to the server as userStatus and used to
	 * pick the parameter name for value.
	 */
	private int userStatus;
	private String value;

	/**
	 * @param said
	 *            修改个人信息的人
	 * @param userStatus
	 *            修改个人信息的类型，昵称、真实姓名等
	 * @param value
	 *            修改个人信息的数据
	 */
	public UserInfoEditorRequest(String said, int userStatus, String value) {
		this.said = said;
		this.userStatus = userStatus;
		this.value = value;
		setMethod(2);
		String url = ProtocolDef.URL_USER_INFO_UPDATE;
		setAbsoluteURI(url);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("said", said));
		list.add(new BasicNameValuePair("userStatus", userStatus + ""));
		// Each case adds exactly one field parameter. Example: userStatus 2 with value "Tom" sends
		// said, userStatus=2 and nickname=Tom.
		switch (userStatus) {
		case UPDATE_NICKNAME:
			list.add(new BasicNameValuePair("nickname", value));
			break;
		case UPDATE_REALNAME:
			list.add(new BasicNameValuePair("realname", value));
			break;
		case UPDATE_GENDER:
			list.add(new BasicNameValuePair("gender", value));
			break;
		case UPDATE_CITY:
			list.add(new BasicNameValuePair("location", value));
			break;
		case UPDATE_BIRTHDAY:
			list.add(new BasicNameValuePair("birthday", value));
			break;
		case UPDATE_LICENCE_APPLY_TIME:
			list.add(new BasicNameValuePair("applyDate", value));
			break;
		case UPDATE_LICENCE_NUMBER:
			list.add(new BasicNameValuePair("drivingLicense", value));
			break;
		// Any other code, such as 1 or 9, sends only said and userStatus, so value does not reach
		// the server.
		default:
			break;
		}
		return list;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UserInfoEditorResponse();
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
