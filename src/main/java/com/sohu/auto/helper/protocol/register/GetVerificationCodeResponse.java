/*
 * Turns the verification-code reply into either an ErrorResponse or null for success, reading the
 * body from a live stream or from cached text. The stream path first scans request.headers for a
 * SessionId to store in ClientSession and for a Content-Type charset, which must be known before
 * parseResponse decodes the bytes. Both paths then parse JSON and let validateCheck map STATUS 1
 * and 2 to errors. Only on success do they run extractBody, which records SYSTIME when STATUS is
 * 4. Unparseable input or a missing STATUS yields code 100006.
 */
package com.sohu.auto.helper.protocol.register;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVerificationCodeResponse implements BaseHttpResponse{

	private InputStream inputStream = null;
	/**
	 * @see BaseHttpResponse#getLength()
	 */
	private int len;
	public String mServiceTime;
	
	private String responseContent;
	
	/**
	 * True only after a successful body with STATUS 4, and mServiceTime then holds that body's
	 * SYSTIME text.
	 */
	public boolean mSystemTime = false;
	
	/**
	 * False after the stream path and true after the cached-text path, reflecting whichever call
	 * ran last.
	 */
	public boolean isGetFromCache = false;
	
	/**
	 * Used when Content-Type names no charset; once overwritten it stays changed for later calls
	 * on the same instance.
	 */
	private String charset = "GBK";
	
	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, InputStream inputStream, int len,
			INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		this.len = len;
		isGetFromCache = false;
		ErrorResponse errorResponse = null;
		// Only the first SessionId header (case-insensitive) is stored, and the session is shared
		// through ClientSession.getInstance().
		final Header[] headers = request.headers;
		for (int i = 0; i < headers.length; i++) {
			if (headers[i].getName().equalsIgnoreCase("SessionId")) {
				ClientSession.getInstance().setSessionId(headers[i].getValue());
				break;
			}
		}
		
		for (int i = 0; i < headers.length; i++) {
			if (!headers[i].getName().equalsIgnoreCase("Content-Type")) {
				continue;
			}
			String conenttype = headers[i].getValue();
			if (conenttype.contains("charset=")) {
				// Everything after the first "charset=" becomes the charset, e.g.
				// "application/json; charset=UTF-8" gives "UTF-8"; only the first Content-Type
				// header is examined.
				charset = conenttype.split("charset=")[1];
			}
			break;
		}
		// A null stream or text that is not valid JSON gives null here, reported as 100006.
		JSONObject doc = parseResponse(inputStream);
		if (doc == null) {
			return new ErrorResponse(100006);
		}

		// / 1. 校验结果
		try {
			// A missing STATUS, or a STATUS 1 reply without error_msg, throws JSONException and
			// ends as 100006.
			errorResponse = validateCheck(doc,request);	
		} catch (JSONException e1) {
			
			e1.printStackTrace();
			return new ErrorResponse(100006);
		}

		// extractBody runs only when validateCheck found no error, so replies with STATUS 1 or 2
		// never set mServiceTime.
		if (errorResponse == null) {
			
			if (!extractBody(doc)) {
				return new ErrorResponse(100006);
			}
		}
		return errorResponse;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, String responseContent, int len,
			INetStateListener stateReceiver) throws IOException {
		this.len = len;
		// This path skips header handling, so session id and charset stay as they were, and
		// responseContent is not updated from the cached text.
		isGetFromCache = true;
		ErrorResponse errorResponse = null;

		JSONObject doc = parseResponse(responseContent);
		if (doc == null) {
			return new ErrorResponse(100006);
		}

		// / 1. 校验结果
		try {
			errorResponse = validateCheck(doc,request);
		} catch (JSONException e1) {		
			e1.printStackTrace();
			return new ErrorResponse(100006);
		}

		if (errorResponse == null) {

			if (!extractBody(doc)) {
				return new ErrorResponse(100006);
			}
		}
		return errorResponse;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public int getLength() {
		return len;
	}

	private JSONObject parseResponse(InputStream response) throws IOException {

		JSONObject object = null;
		if (response != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int d;
			// Reads one byte at a time until end of stream; the len argument does not limit the
			// read.
			while ((d = response.read()) != -1) {
				baos.write(d);
			}
			 try {
				String str = new String(baos.toByteArray(), charset);
				// Line breaks are turned into spaces before parsing, and the cleaned text is kept
				// as responseContent even if JSON parsing then fails.
				str = str.replace('\n',' ');
				str = str.replace('\r',' ');
				responseContent = str;
				object = new JSONObject(str);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return object;
	}
	
	private JSONObject parseResponse(String response) throws IOException {
		JSONObject object = null;
		if (response != null) {
			 try {
				object = new JSONObject(response);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return object;
	}


	public String getResponseContent() {
		return responseContent;
	}
	
	protected boolean extractBody(JSONObject bodyElement) {
		// optInt returns -1 for a missing STATUS, which makes extractBody return false.
		int status = bodyElement.optInt("STATUS", -1);
		// 判断是否是返回数据STATUS
		if (-1 == status) {
			return false;
		} else if (4 == status) {
			mSystemTime = true;
			// optString gives an empty string when SYSTIME is absent, so mServiceTime can be empty
			// while mSystemTime is true.
			mServiceTime = bodyElement.optString("SYSTIME");
		}
		
		return true;
	}

	/**
	 * 服务器校验结果.
	 * 
	 * @param object
	 * @param request
	 * @return ErrorResponse
	 */
	private ErrorResponse validateCheck(JSONObject object,BaseHttpRequest request) throws JSONException {
		ErrorResponse response = null; 
		int status = object.getInt("STATUS");

		// STATUS 1 becomes code -1 with the server's error_msg and is passed to
		// request.uploadError; STATUS 2 becomes 100005; any other value, 4 included, counts as
		// success and returns null.
		switch (status) {
		// 其它错误提示
		case 1:
			int errcode = -1;
			String errmsg = object.getString("error_msg");
			response = new ErrorResponse(errcode, errmsg);
			request.uploadError(response);
			break;
		case 2:
			response = new ErrorResponse(
					100005);
			break;
		default:
			break;
		}
		return response;
	}


}
