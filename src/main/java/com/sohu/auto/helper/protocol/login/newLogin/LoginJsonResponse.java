/*
 * Base for replies whose whole body is one JSON object: each parseInputStream overload reads the
 * body as text, parses it and passes the result to the subclass's onResult. Both return null as
 * their ErrorResponse, and onResult gets null when the body is absent or is not valid JSON, so
 * subclasses must handle null.
 */
package com.sohu.auto.helper.protocol.login.newLogin;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginJsonResponse implements BaseHttpResponse {
	private String charset = "utf-8";
	private InputStream inputStream;
	private String responseContent;

	/**
	 * Called once per parse with the parsed object, or with null.
	 */
	public abstract void onResult(JSONObject jObject);

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, InputStream inputStream, int length,
			INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		this.len = length;
		onResult(parseResponse(inputStream));
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, String response, int length,
			INetStateListener stateReceiver) throws IOException {
		this.responseContent = response;
		this.len = length;
		// The text is turned back into bytes so both overloads share parseResponse, which then
		// replaces responseContent with its own cleaned copy.
		onResult(parseResponse(response == null ? null
				: new ByteArrayInputStream(response.getBytes(charset))));
		return null;
	}

	@Override
	public InputStream getInputStream() {
		// By now parseResponse has already read this stream to the end.
		return inputStream;
	}

	@Override
	public String getResponseContent() {
		return responseContent;
	}

	private int len;

	@Override
	public int getLength() {
		return 0;
	}

	/**
	 * Reads the stream one byte at a time until -1, decodes it as utf-8 and swaps every \n and \r
	 * for a space before parsing, so "{"a":1}\r\n" becomes "{"a":1}  ". Line breaks inside string
	 * values become spaces too. A read error is thrown to the caller, while a JSON error is logged
	 * and yields null.
	 */
	private JSONObject parseResponse(InputStream response) throws IOException {
		JSONObject json = null;
		if (response != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int b;
			while ((b = response.read()) != -1) {
				baos.write(b);
			}
			try {
				responseContent = new String(baos.toByteArray(), charset)
						.replace('\n', ' ').replace('\r', ' ');
				json = new JSONObject(responseContent);
			} catch (JSONException e) {
				e.printStackTrace();
				return json;
			}
		}
		return json;
	}

}
