package com.sohu.auto.helper.net.recommend;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.protocol.ProtocolDef;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

/**
 * Asks the server for the apps it recommends (GET recommend/list with the type and the screen's
 * flag), sent through {@link com.sohu.auto.core.net.RequestManager#add}.
 */
public class RecommendRequest extends Request<RecommendResponse> {

	public RecommendRequest() {
		this("5", 1);
	}

	public RecommendRequest(String type, int flag) {
		super(Method.GET, ClientSession.serverUrl(ProtocolDef.DOMAIN + "/recommend/list?type=" + type + "&flag=" + flag),
				null);
	}

	@Override
	protected Response<RecommendResponse> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(RecommendResponse.parse(json), null);
		} catch (UnsupportedEncodingException | JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(RecommendResponse response) {
		// RequestManager's delivery hands the answer to the listener given with the request.
	}
}
