package com.sohu.auto.framework.protocol;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request whose POST body is the JSON object {@link #fillBody} fills, or the form of its
 * {@link #getPostParams} when it gives them.
 */
public abstract class BaseJSONRequest extends BaseHttpRequest {

	protected abstract void fillBody(JSONObject json) throws JSONException;

	@Override
	public void fillOutputStream(ControlRunnable currentThread, OutputStream outputStream,
			INetStateListener stateReceiver) throws IOException {
		// a request that gives form parameters posts them as a form
		if (getPostParams() != null) {
			super.fillOutputStream(currentThread, outputStream, stateReceiver);
			return;
		}
		JSONObject json = new JSONObject();
		try {
			fillBody(json);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		outputStream.write(json.toString().getBytes(getEncoding()));
	}

	@Override
	public String getContentType() {
		if (getPostParams() != null) {
			return super.getContentType();
		}
		return "application/json; charset=" + getEncoding();
	}
}
