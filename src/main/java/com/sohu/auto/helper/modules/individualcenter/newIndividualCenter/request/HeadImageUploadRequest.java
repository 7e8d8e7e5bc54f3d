/*
 * Uploads a head image as a raw request body. The constructor stores the bytes, calls setMethod(2)
 * and points the request at the upload URL with said added as a query parameter. The framework
 * gets a HeadImageUploadResponse from createResponse, and fillOutputStream writes the byte array
 * to the connection's output stream.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.request;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response.HeadImageUploadResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseRequest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HeadImageUploadRequest extends NewBaseRequest {
	private String said;
	private byte[] bitmapBytes;

	public HeadImageUploadRequest(String said, byte[] bs) {
		this.said = said;
		this.bitmapBytes = bs;
		setMethod(2);
		String url = ProtocolDef.URL_UPLOAD_HEAD_IMAGE + "?said=" + said;
		setAbsoluteURI(url);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new HeadImageUploadResponse();
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread,
			OutputStream output, INetStateListener stateReceiver)
			throws IOException {
		DataOutputStream ds = new DataOutputStream(output);
		// The whole array is written as it is, with no multipart framing or length prefix, so the
		// server receives exactly the image bytes.
		ds.write(bitmapBytes, 0, bitmapBytes.length);
	}

}
