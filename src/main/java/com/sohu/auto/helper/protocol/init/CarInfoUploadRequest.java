/*
 * Builds a JSON body that reports one car change for a device and sends it with a JSON content
 * type. The constructor only stores the values and fixes the address. fillOutputStream turns them
 * into JSON when the request body is written. createResponse gives a NullResponse, which reads
 * nothing from the reply.
 */
package com.sohu.auto.helper.protocol.init;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.Car;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

public class CarInfoUploadRequest extends BaseHttpRequest {

	private long said;
	private String deviceId;
	private Car car;
	/**
	 * Sent unchanged as model.action inside the body.
	 */
	private int operate;

	public CarInfoUploadRequest(String deviceId, long said, Car car, int operate) {
		this.deviceId = deviceId;
		this.said = said;
		this.car = car;
		this.operate = operate;
		setMethod(2);
		setAbsoluteURI("http://mobile-api.example/mntp/external/sm.at");
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new NullResponse();
	}
	
	@Override
	public void fillOutputStream(ControlRunnable current,
			OutputStream outputsStream, INetStateListener netStateListener)
			throws IOException {
		JSONObject jObj = new JSONObject();
		try {
			//基本信息
			jObj.put("said", said);
			jObj.put("deviceType", 1);
			jObj.put("deviceId", deviceId);
			// 车辆信息
			JSONObject jmodel = new JSONObject();
			// If car.id is null or not numeric, parseLong throws into the catch below, and the
			// request fails with an IOException instead of sending a body.
			jmodel.put("carId", Long.parseLong(car.id));
			jmodel.put("plateNo", car.carNum);
			jmodel.put("brandId", car.brandId);
			jmodel.put("modelId", car.modelId);
			jmodel.put("action", operate);
			jObj.put("model", jmodel);
		} catch (Exception ex) {
			ex.printStackTrace();
			IOException ioe = new IOException(ex.toString());
			ioe.initCause(ex);
			throw ioe;
		}
		DataOutputStream ds = new DataOutputStream(outputsStream);
		// Encoded as UTF-8, so non-ASCII plate numbers go out as multi-byte sequences, and the
		// length passed is the full encoded length.
		ds.write(jObj.toString().getBytes("utf-8"), 0, jObj.toString().getBytes("utf-8").length);
	}

	@Override
	public boolean isNeedAuthorization() {
		return false;
	}

	@Override
	public String[][] getExtraHeaders() {
		String[][] result = new String[1][2];
		result[0][0] = "Content-Type";
		result[0][1] = "application/json";
		return result;
	}

}
