package com.sohu.auto.framework.protocol;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the answer of one {@link BaseHttpRequest}, either from the network stream or from the
 * text a cache entry kept. A non-null ErrorResponse from either parse ends the request with it.
 */
public interface BaseHttpResponse extends BaseResponse {

	ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			InputStream inputStream, int len, INetStateListener stateReceiver) throws IOException;

	ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			String responseContent, int len, INetStateListener stateReceiver) throws IOException;

	InputStream getInputStream();

	/** The answer's text, which is what the cache keeps. */
	String getResponseContent();

	int getLength();
}
