/*
 * Sends a device's city and, for type 1, its list of cars as JSON. The type picks both the address
 * and whether the car list is included. fillOutputStream builds and writes the body when the
 * request is sent, and createResponse gives a NullResponse, which reads nothing from the reply.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadRequest extends BaseHttpRequest {

	private int type;
	private long said;
	private String deviceId;
	private List<Car> cars;
	private String cityCode;
	private String url;

	public UploadRequest(String deviceId, long said, int type,
			List<Car> cars, String cityCode) {
		this.deviceId = deviceId;
		this.said = said;
		this.type = type;
		// Type 1 and type 2 go to different addresses; type 2 sends only the device and region
		// fields.
		switch (type) {
		case 1:
			url = "http://mobile-api.example/mntp/external/s.at";
			break;
		case 2:
			url = "http://mobile-api.example/mntp/external/sr.at";
			break;
		default:
			break;
		}
		this.cars = cars;
		this.cityCode = cityCode;
		setMethod(2);
		setAbsoluteURI(url);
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
			// 基本信息
			jObj.put("said", said);
			jObj.put("deviceType", 1);
			jObj.put("deviceId", deviceId);
			// 城市信息
			JSONObject jRegions = new JSONObject();
			// pCode is always an empty string; only the city code is filled.
			jRegions.put("pCode", "");
			jRegions.put("code", cityCode);
			jObj.put("regions", jRegions);
			if (type == 1) {
				JSONArray jmodels = new JSONArray();
				// A null or empty list still sends an empty models array.
				if (cars != null && cars.size() > 0) {
					for (Car car : cars) {
						// Cars with a brand or model id of "0" are left out; a null id does not
						// match "0" and is kept.
						if ("0".equals(car.brandId) || "0".equals(car.modelId)) {
							continue;
						}
						JSONObject jmodel = new JSONObject();
						// Cars whose id is not numeric are skipped; the other cars are still sent.
						long carId;
						try {
							carId = Long.parseLong(car.id);
						} catch (NumberFormatException e) {
							continue;
						}
						jmodel.put("carId", carId);
						jmodel.put("plateNo", car.carNum);
						jmodel.put("brandId", car.brandId);
						jmodel.put("modelId", car.modelId);
						jmodels.put(jmodel);
					}
				}
				jObj.put("models", jmodels);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DataOutputStream ds = new DataOutputStream(outputsStream);
		// Uses the platform's default charset, while CarInfoUploadRequest encodes as UTF-8.
		ds.write(jObj.toString().getBytes(), 0, jObj.toString().getBytes().length);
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
