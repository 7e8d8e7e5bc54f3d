package com.sohu.auto.framework.protocol;

import com.sohu.auto.framework.include.CacheData;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

/**
 * One call to the server, sent by {@link com.sohu.auto.framework.net.ClientSession}: its URL and
 * method (1 GET, 2 POST), the headers and body it adds, how its answer is cached, and the
 * {@link BaseHttpResponse} that parses the answer.
 */
public abstract class BaseHttpRequest {

	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	/** Identifies the request (by default its URL). */
	public String requestId;
	/** Cache key and stored answer; null when the request is not cached. */
	public CacheData cacheData;
	/** The answer's headers, set before the answer is parsed. */
	public Header[] headers;
	/** The answer's Content-Length, -1 when the server gave none. */
	public int contentLength = -1;

	private int method = METHOD_GET;
	private String absoluteURI;
	private int cacheMethod;
	private ErrorResponse uploadedError;
	private boolean needExtHeader = true;

	public abstract BaseHttpResponse createResponse();

	public void setMethod(int method) {
		this.method = method;
	}

	public int getMethod() {
		return method;
	}

	public void setAbsoluteURI(String absoluteURI) {
		this.absoluteURI = absoluteURI;
		if (requestId == null) {
			requestId = absoluteURI;
		}
	}

	public String getAbsoluteURI() {
		return absoluteURI;
	}

	public void setCacheMethod(int cacheMethod) {
		this.cacheMethod = cacheMethod;
	}

	public int getCacheMethod() {
		return cacheMethod;
	}

	/**
	 * 0: no cache. Otherwise a fresh answer is stored; with 1 or 3 a stored answer that
	 * {@link #getCacheByRule} accepts is used in place of the network; with 2 or 3 a stored answer
	 * of any age stands in when the network fails.
	 */
	public int needCacheResponse() {
		return 0;
	}

	/** Whether a stored answer may be used (e.g. by its age). */
	public boolean getCacheByRule(CacheData cacheData) {
		return false;
	}

	/** Headers added to the call, rows of {name, value}; null for none. */
	public String[][] getExtraHeaders() {
		return null;
	}

	/** Form parameters sent as the POST body. */
	public List<NameValuePair> getPostParams() {
		return null;
	}

	/** Encoding of the form parameters. */
	public String getEncoding() {
		return "utf-8";
	}

	/** Charset of the answer when the server names none. */
	public String getCharset() {
		return "utf-8";
	}

	public boolean isNeedAuthorization() {
		return true;
	}

	public boolean isNeedUserAgent() {
		return true;
	}

	/** Whether the session's own headers (User-Agent, Authorization, SessionId) are sent. */
	public void setNeedExtHeader(boolean needExtHeader) {
		this.needExtHeader = needExtHeader;
	}

	public boolean isNeedExtHeader() {
		return needExtHeader;
	}

	/** Writes the POST body: the form parameters, URL-encoded. */
	public void fillOutputStream(ControlRunnable currentThread, OutputStream outputStream,
			INetStateListener stateReceiver) throws IOException {
		List<NameValuePair> params = getPostParams();
		if (params == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		String enc = getEncoding() != null ? getEncoding() : "utf-8";
		for (NameValuePair p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), enc)).append('=');
			if (p.getValue() != null) {
				sb.append(URLEncoder.encode(p.getValue(), enc));
			}
		}
		outputStream.write(sb.toString().getBytes(enc));
	}

	/** Content-Type of the body {@link #fillOutputStream} writes. */
	public String getContentType() {
		return "application/x-www-form-urlencoded; charset=" + getEncoding();
	}

	/** Reports an error the server gave in an answer (kept with the request and logged). */
	public void uploadError(ErrorResponse error) {
		uploadedError = error;
		Log.w("BaseHttpRequest", absoluteURI + ": " + error);
	}

	public ErrorResponse getUploadedError() {
		return uploadedError;
	}
}
