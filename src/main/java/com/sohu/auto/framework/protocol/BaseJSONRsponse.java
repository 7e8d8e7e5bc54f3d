package com.sohu.auto.framework.protocol;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An answer that is one JSON object. A STATUS of 1 is the server's error (ERRCODE, ERRMSG), 2 a
 * failed time check; otherwise {@link #extractBody} reads the object, and false from it is a
 * parse error.
 */
public abstract class BaseJSONRsponse implements BaseHttpResponse {

	private InputStream inputStream;
	private String responseContent;
	private int len;
	private JSONObject resultJSONObject;
	private int status = -1;
	/** True while the answer being read comes from the cache rather than the network. */
	protected boolean isGetFromCache;

	protected abstract boolean extractBody(JSONObject bodyElement);

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			InputStream inputStream, int len, INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		this.len = len;
		String charset = request != null ? request.getCharset() : null;
		if (request != null && request.headers != null) {
			for (Header h : request.headers) {
				if (h.getName().equalsIgnoreCase("Content-Type") && h.getValue().contains("charset=")) {
					charset = h.getValue().split("charset=")[1].trim();
				}
			}
		}
		if (charset == null) {
			charset = "utf-8";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (inputStream != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = inputStream.read(buf)) != -1) {
				baos.write(buf, 0, n);
			}
		}
		ErrorResponse error = parse(request, new String(baos.toByteArray(), charset), len);
		return error;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			String responseContent, int len, INetStateListener stateReceiver) throws IOException {
		isGetFromCache = true;
		try {
			return parse(request, responseContent, len);
		} finally {
			isGetFromCache = false;
		}
	}

	private ErrorResponse parse(BaseHttpRequest request, String responseContent, int len) {
		this.responseContent = responseContent;
		this.len = len;
		JSONObject json;
		try {
			json = new JSONObject(responseContent);
		} catch (Exception e) {
			return new ErrorResponse(ErrorResponse.ERROR_PARSE);
		}
		resultJSONObject = json;
		status = json.optInt("STATUS", -1);
		if (status == 1) {
			int code = -1;
			try {
				code = Integer.parseInt(json.optString("ERRCODE").trim());
			} catch (NumberFormatException ignored) {
			}
			ErrorResponse error = new ErrorResponse(code, json.optString("ERRMSG", null));
			if (request != null) {
				request.uploadError(error);
			}
			return error;
		} else if (status == 2) {
			return new ErrorResponse(ErrorResponse.ERROR_TIME);
		}
		if (!extractBody(json)) {
			return new ErrorResponse(ErrorResponse.ERROR_PARSE);
		}
		return null;
	}

	public JSONObject getResultJSONObject() {
		return resultJSONObject;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public String getResponseContent() {
		return responseContent;
	}

	@Override
	public int getLength() {
		return len;
	}
}
