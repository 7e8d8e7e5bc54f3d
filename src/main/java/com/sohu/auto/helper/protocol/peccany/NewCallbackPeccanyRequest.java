/*
 * Sends an HTTP call described by a Request entity, taking the method, url, params, headers,
 * encoding and charset from that object. The reply is built by NewCallbackPeccanyResponse around
 * the same entity. For GET the params are URL-encoded onto the URL, for POST they are sent as form
 * pairs through getPostParams, and any other method sets neither.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewCallbackPeccanyRequest extends BaseHttpRequest {

	private Request request;

	public NewCallbackPeccanyRequest(Request request) {
		super();
		setNeedExtHeader(false);

		// Must be assigned before getRequestParams runs, because that method reads
		// request.encoding through getEncoding.
		this.request = request;
		if ("GET".equalsIgnoreCase(request.method)) {
			setMethod(1);
			setAbsoluteURI(request.url + "?" + getRequestParams(request.params));
		} else if ("POST".equalsIgnoreCase(request.method)) {
			setMethod(2);
			setAbsoluteURI(request.url);
		}
		Print.println("url : " + request.url);
	}

	@Override
	public String[][] getExtraHeaders() {

		String[][] extraHeaders = null;

		if (request.headers != null) {
			// Headers are passed through as the same array, unlike BitmapQueryRequest, which
			// copies them.
			extraHeaders = request.headers;
		} else {
			extraHeaders = super.getExtraHeaders();
		}

		return extraHeaders;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new NewCallbackPeccanyResponse(request);
	}

	/**
	 * Each item splits on its first '=' only, so k=a=b gives name k and value a=b, and items
	 * without '=' are skipped. With UTF-8, ["q=a b", "x"] gives q=a+b. Only values are encoded,
	 * and an unsupported encoding drops the value but keeps name= and &.
	 */
	private String getRequestParams(String[] requestSringArrayParams) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int index = 0; index < requestSringArrayParams.length; index++) {
			String paramItemStr = requestSringArrayParams[index];
			int idx = paramItemStr.indexOf("=");
			if (idx != -1) {
				String paramName = paramItemStr.substring(0, idx);
				String paramValue = paramItemStr.substring(idx + 1);

				stringBuffer.append(paramName);
				stringBuffer.append("=");
				try {
					stringBuffer.append(URLEncoder.encode(paramValue,
							getEncoding()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				stringBuffer.append("&");
			}
		}
		// delete the '&' in the last string
		if (stringBuffer.length() > 0) {
			// With no usable items the string stays empty and the URL ends in a bare ?.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		}
		return stringBuffer.toString();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		int len = request.params.length;
		for (int i = 0; i < len; i++) {
			String paramItemStr = request.params[i];
			int idx = paramItemStr.indexOf("=");
			if (idx != -1) {
				String paramName = paramItemStr.substring(0, idx);
				String paramValue = paramItemStr.substring(idx + 1);
				// Values are added raw, unlike the URL-encoded GET path.
				params.add(new BasicNameValuePair(paramName, paramValue));
			}
		}
		return params;
	}

	@Override
	public String getEncoding() {
		return request.encoding;
	}

	@Override
	public String getCharset() {
		return request.charset;
	}
}
