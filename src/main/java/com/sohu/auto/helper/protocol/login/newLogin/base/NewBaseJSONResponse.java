/*
 * Turns a server reply, given either as a stream or as text, into a JSONObject and passes it to
 * the subclass's onResult. Before that call it stores STATUS and ERRMSG. A null stream or
 * malformed JSON returns a parse ErrorResponse, while success returns null. The stream path also
 * keeps the request, cast to NewBaseRequest, so that requestAgaint can resend it with the server
 * time from SYSTIME. A STATUS of 5 sends message 4 to AutoApplication.currentHandler when one is
 * set.
 */
package com.sohu.auto.helper.protocol.login.newLogin.base;

import android.util.Log;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewBaseJSONResponse implements BaseHttpResponse {

	private String charset;
	private String errMsg;
	private int status;

	private JSONObject myJson;
	private int len;
	private InputStream inputStream;
	private String responseContent;

	private IResponseListener irl;
	private NewBaseRequest newBaseRequest;

	public NewBaseJSONResponse() {
		// parseResponse decodes the stream bytes with this charset.
		charset = "utf-8";
	}

	public JSONObject getResultJSONObject() {
		return myJson;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, InputStream inputStream, int len,
			INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		this.len = len;
		// parseResponse also fills responseContent with the decoded text.
		myJson = parseResponse(inputStream);

		// The cast throws ClassCastException for any other request type. The stored request is the
		// one requestAgaint later resends.
		newBaseRequest = (NewBaseRequest) request;
		// Null or invalid JSON sets no status or message, skips onResult and is a parse error.
		if (myJson == null) {
			return new ErrorResponse(ErrorResponse.ERROR_PARSE);
		}
		result(myJson);
		return null;
	}

	/**
	 * 服务器返回结果总处理
	 * 
	 * @param js
	 */
	private void result(JSONObject js) {
		// A missing STATUS reads as -1 and a missing ERRMSG as an empty string. Both are set
		// before onResult, so subclasses can read them there.
		setStatus(js.optInt("STATUS", -1));
		setErrMsg(js.optString("ERRMSG", ""));
		onResult(js);
		if (AutoApplication.currentHandler != null) {
			// This runs after onResult returns and only when a handler is registered.
			if (status == 5)
				AutoApplication.currentHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * 返回之后再次请求
	 * 
	 * @param js
	 * @param irl
	 */
	public void requestAgaint(JSONObject js, IResponseListener irl) {
		// optString without a default gives an empty string when SYSTIME is absent. The time is
		// then non-null, so getExtraHeaders uses the two-argument G_Encrypt.
		String serviceTime = js.optString("SYSTIME");
		newBaseRequest.setmServiceTime(serviceTime);
		ClientSession.getInstance().asynGetResponse(newBaseRequest, irl, null,
				null);
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, String responseContent, int len,
			INetStateListener stateReceiver) throws IOException {
		// The text path does not store the request, so newBaseRequest keeps whatever the stream
		// path last set.
		this.responseContent = responseContent;
		this.len = len;
		JSONObject json;
		try {
			// Malformed text is a parse error.
			json = new JSONObject(responseContent);
			result(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return new ErrorResponse(ErrorResponse.ERROR_PARSE);
		}
		return null;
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
		// Returns 0 whatever len was passed to parseInputStream.
		return 0;
	}

	/**
	 * 处理服务器返回的<code>JSONObject</code>对象内容。
	 * 
	 * @param js
	 */
	public abstract void onResult(JSONObject js);

	/**
	 * Reads the stream one byte at a time until -1 and decodes the bytes with charset. It stores
	 * the text in responseContent before parsing, so the text stays available even when
	 * JSONException makes the result null.
	 */
	private JSONObject parseResponse(InputStream response) throws IOException {
		JSONObject object = null;
		if (response != null) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i;
			while ((i = response.read()) != -1) {
				baos.write(i);
			}
			try {

				// Line breaks become spaces, so "{\"A\":1}\r\n" is parsed as "{\"A\":1}" followed
				// by two spaces.
				String str = new String(baos.toByteArray(), charset).replace(
						'\n', ' ').replace('\r', ' ');
				responseContent = str;
				Log.v("NewBaseJSONResponse", str);
				object = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
