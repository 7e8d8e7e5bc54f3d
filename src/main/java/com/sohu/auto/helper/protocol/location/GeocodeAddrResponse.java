/*
 * Collects the geocoder's answer as UTF-8 text and splits it into status, accuracy and address.
 * Only a 200 status with all three parts fills address; otherwise an ErrorResponse carries the
 * status as its code.
 */
package com.sohu.auto.helper.protocol.location;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The geocoder's CSV answer "status,accuracy,\"address\"": status 200 gives the address, any
 * other status is an error of that code.
 */
public class GeocodeAddrResponse implements BaseHttpResponse {

	public String address;
	private String content;
	private int len;
	private InputStream inputStream;

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			InputStream inputStream, int len, INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = inputStream.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		// The stream overload decodes the bytes and passes them to the string overload, so both
		// paths parse alike; it keeps the len passed in, not the byte count.
		return parseInputStream(currentThread, request, out.toString("utf-8"), len, stateReceiver);
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			String responseContent, int len, INetStateListener stateReceiver) {
		this.content = responseContent;
		this.len = len;
		// A limit of 3 keeps any commas inside the quoted address: for example, 200,8,"A, B" gives
		// the address A, B.
		String[] parts = responseContent == null ? new String[0] : responseContent.trim().split(",", 3);
		if (parts.length < 3 || !"200".equals(parts[0])) {
			int code = ErrorResponse.ERROR_PARSE;
			try {
				// A first part that is not a number, or null content, leaves the code at
				// ERROR_PARSE.
				code = Integer.parseInt(parts[0]);
			} catch (RuntimeException ignored) {
			}
			return new ErrorResponse(code);
		}
		address = parts[2].replace("\"", "");
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public String getResponseContent() {
		return content;
	}

	@Override
	public int getLength() {
		return len;
	}
}
