/*
 * Reads the whole download into memory when the framework hands over the stream; a text answer is
 * refused with a parse error, and the reported length is the number of bytes read.
 */
package com.sohu.auto.helper.protocol.app;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The downloaded installer, kept as bytes (not cached). */
public class AppDownloadResponse implements BaseHttpResponse {

	/**
	 * Kept only for getInputStream; it has already been read to its end.
	 */
	private InputStream inputStream;
	private byte[] bytes;

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			InputStream inputStream, int len, INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 8 KB chunks until read returns -1, regardless of the len given.
		byte[] buf = new byte[8192];
		int n;
		while ((n = inputStream.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		bytes = out.toByteArray();
		// No error is returned once the bytes are in.
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			String responseContent, int len, INetStateListener stateReceiver) {
		return new ErrorResponse(ErrorResponse.ERROR_PARSE);
	}

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public String getResponseContent() {
		return null;
	}

	@Override
	public int getLength() {
		// 0 until a download has been read.
		return bytes != null ? bytes.length : 0;
	}
}
