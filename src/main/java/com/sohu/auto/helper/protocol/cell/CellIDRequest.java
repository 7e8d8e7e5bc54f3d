package com.sohu.auto.helper.protocol.cell;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends requestJson as the raw body to a fixed address. Only requestJson is written.
 */
public class CellIDRequest extends BaseHttpRequest {

	public int mcc;// 移动国家码（中国为460）
	public int mnc;// 移动网络号码
	public int lac;// 位置区域码
	public int cid;// 基站编号

	public String requestJson;

	public int type;

	public CellIDRequest(String requestJson, int type) {
		this.requestJson = requestJson;
		this.type = type;
		setAbsoluteURI("http://74.125.71.147/loc/json");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CellIDResponse();
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread, OutputStream output, INetStateListener stateReceiver) throws IOException {
		try {
			// Encoded with the platform default charset. An I/O failure is passed on; any other failure,
			// a null requestJson included, is only printed, so the body may be empty.
			output.write(requestJson.getBytes());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
