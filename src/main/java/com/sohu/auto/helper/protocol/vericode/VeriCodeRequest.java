package com.sohu.auto.helper.protocol.vericode;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.peccany.BitmapQueryResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a captcha picture: posted with the given name/value pairs, or fetched with GET when
 * there are none. The answer is the picture ({@link BitmapQueryResponse}).
 */
public class VeriCodeRequest extends BaseHttpRequest {
	private final String[][] postValues;

	public VeriCodeRequest(String url, String[][] postValues) {
		this.postValues = postValues;
		setAbsoluteURI(url);
		setMethod(postValues != null && postValues.length > 0 ? METHOD_POST : METHOD_GET);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (postValues != null) {
			for (String[] pair : postValues) {
				params.add(new BasicNameValuePair(pair[0], pair[1]));
			}
		}
		return params;
	}

	@Override
	public boolean isNeedUserAgent() {
		return false;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BitmapQueryResponse();
	}
}
