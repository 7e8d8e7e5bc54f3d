/*
 * Reads the whole reply body as text in the Request entity's charset. It repackages the body, the
 * entity's status and the reply headers as one JSON string, stored in responseJson and returned by
 * getResponseContent. parseInputStream must run first; until then getResponseContent gives null,
 * and getInputStream and getLength return what that call was given.
 */
package com.sohu.auto.helper.protocol.peccany;

import android.util.Log;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.entitys.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the raw response body, status and headers into a JSON string.
 */
public class NewCallbackPeccanyResponse implements BaseHttpResponse {

	private Request request;
	private InputStream inputStream;
	private int len;

	public NewCallbackPeccanyResponse(Request request) {
		super();
		this.request = request;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, InputStream inputStream, int len,
			INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		this.len = len;

		// this.request is the Request entity from the constructor, while the parameter named
		// request shadows it, and that parameter's headers are the ones put into the JSON.
		InputStreamReader insr = new InputStreamReader(inputStream,
				this.request.charset);
		BufferedReader br = new BufferedReader(insr);
		StringBuilder data = new StringBuilder();
		String line;
		while ((line = br.readLine()) != null) {
			// readLine strips line breaks, so a multi-line body is joined into one line.
			data.append(line);
		}

		String result = data.toString();
		Log.e("result", result);
		generateJson(result, request.headers);
		insr.close();
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, String responseContent, int len,
			INetStateListener stateReceiver) throws IOException {
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public String getResponseContent() {
		return responseJson;
	}

	@Override
	public int getLength() {
		return len;
	}

	public String responseJson;

	private void generateJson(String response, Header[] responseHeaders) {

		try {
			JSONObject reponseJsonObject = new JSONObject();

			reponseJsonObject.put("body", response);
			reponseJsonObject.put("status", request.status);

			JSONArray headersJsonArray = new JSONArray();
			JSONObject itemJsonObject;
			// Each header becomes its own one-key object, so repeated names survive, e.g.
			// [{"Set-Cookie":"a=1"},{"Set-Cookie":"b=2"}].
			for (int index = 0; index < responseHeaders.length; index++) {
				itemJsonObject = new JSONObject();
				itemJsonObject.put(responseHeaders[index].getName(),
						responseHeaders[index].getValue());
				headersJsonArray.put(itemJsonObject);
			}
			reponseJsonObject.put("headers", headersJsonArray);

			responseJson = reponseJsonObject.toString();
			System.out.println("responseContent : " + responseJson);

		} catch (JSONException e) {
			// On failure responseJson keeps its previous value, which is null for a fresh
			// instance.
			e.printStackTrace();
		}

	}

}
