/*
 * Exchanges a Weibo OAuth2 authorization code for an access token by posting the client id and
 * secret, the code, the redirect URI and grant_type authorization_code to the Weibo token
 * endpoint. The constructor stores the four caller values and getPostParams wraps each one in a
 * NameValuePair; LoginWeiboGetAccessTokenResponse keeps the returned JSON as it is.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class LoginWeiboGetAccessTokenRequest extends BaseHttpRequest {
	private String client_id;
	private String client_secret;
	private String code;
	private String redirect_uri;

	public LoginWeiboGetAccessTokenRequest(String client_id, String client_secret, String code, String redirect_uri) {
		this.client_id = client_id;
		this.client_secret = client_secret;
		this.code = code;
		this.redirect_uri = redirect_uri;
		setMethod(2);
		setAbsoluteURI("https://api.weibo.com/oauth2/access_token");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new LoginWeiboGetAccessTokenResponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Each anonymous pair reads its field from this request when getValue is called, not when
		// the list is built; the fields are set only in the constructor, so those values are the
		// ones sent.
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		myList.add(new NameValuePair() {

			@Override
			public String getValue() {
				return client_id;
			}

			@Override
			public String getName() {
				return "client_id";
			}
		});
		myList.add(new NameValuePair() {

			@Override
			public String getValue() {
				return client_secret;
			}

			@Override
			public String getName() {
				return "client_secret";
			}
		});
		myList.add(new NameValuePair() {

			@Override
			public String getValue() {
				// Fixed for the authorization-code grant, the only grant this request makes.
				return "authorization_code";
			}

			@Override
			public String getName() {
				return "grant_type";
			}
		});
		myList.add(new NameValuePair() {

			@Override
			public String getValue() {
				return code;
			}

			@Override
			public String getName() {
				return "code";
			}
		});
		myList.add(new NameValuePair() {

			@Override
			public String getValue() {
				return redirect_uri;
			}

			@Override
			public String getName() {
				return "redirect_uri";
			}
		});
		return myList;
	}

}
