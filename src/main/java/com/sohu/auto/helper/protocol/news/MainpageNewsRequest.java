/*
 * Sends a city code and the user's cars as a JSON body to the main-page news endpoint. The
 * framework calls fillOutputStream to write that body and createResponse to get the object that
 * parses the reply.
 */
package com.sohu.auto.helper.protocol.news;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页新闻
 * 
 */
public class MainpageNewsRequest extends BaseHttpRequest {

	/**
	 * Sent as "regions.code"; the sibling "pCode" key is always sent as an empty string.
	 */
	private String cityCode;

	/**
	 * Iterated directly in fillOutputStream, so it must not be null by then.
	 */
	private List<Car> cars;

	public MainpageNewsRequest(String cityCode, List<Car> cars) {
		this.cityCode = cityCode;
		this.cars = cars;
		setMethod(2);
		setAbsoluteURI("http://mobile.auto.sohu.com/mcms2/external/t.at");
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread, OutputStream outputStream, INetStateListener stateReceiver) throws IOException {
		JSONObject jObj = new JSONObject();
		try {
			JSONObject jRegions = new JSONObject();
			jRegions.put("pCode", "");
			jRegions.put("code", cityCode);
			jObj.put("regions", jRegions);

			JSONArray jmodels = new JSONArray();
			// Cars whose brandId or modelId is the string "0" are left out, so a list of only such
			// cars still sends "models" as an empty array.
			for (Car car : cars) {
				if (!"0".equals(car.brandId) && !"0".equals(car.modelId)) {
					JSONObject jmodel = new JSONObject();
					jmodel.put("brandId", car.brandId);
					jmodel.put("modelId", car.modelId);
					jmodels.put(jmodel);
				}
			}
			jObj.put("models", jmodels);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataOutputStream ds = new DataOutputStream(outputStream);
		// The JSON text is encoded with the platform default charset and written in one call; the
		// stream is neither flushed nor closed here.
		ds.write(jObj.toString().getBytes(), 0, jObj.toString().getBytes().length);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ExclusiveNewsResponse();
	}

	@Override
	public boolean isNeedAuthorization() {
		return false;
	}

}
