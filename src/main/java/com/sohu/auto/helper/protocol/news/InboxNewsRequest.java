/*
 * Sends a paged inbox news query as a JSON body. The constructor stores the device, city, car and
 * pagination values and fixes the URL, and fillOutputStream later turns them into JSON and writes
 * it out. InboxNewsResponse parses the reply, and no authorization is attached.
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

public class InboxNewsRequest extends BaseHttpRequest {
	private String deviceId;
	private String cityCode;
	private List<Car> cars;
	private String nid;
	private int pageSize;
	private int dir;
	public InboxNewsRequest(String deviceId, String cityCode, List<Car> cars, 
						   String nid, int pageSize, int dir){
	
		this.deviceId = deviceId;
		this.cityCode = cityCode;
		this.cars = cars;
		this.nid = nid;
		this.pageSize = pageSize;
		this.dir = dir;
		// Uses setMethod(2) together with the body written in fillOutputStream, instead of query
		// parameters.
		setMethod(2);
		setAbsoluteURI("http://mntp.mobile.carhelper.example/mntp/external/notes.at");
		
	}
	
	@Override
	public void fillOutputStream(ControlRunnable currentThread,
			OutputStream out, INetStateListener stateReceiver)
			throws IOException {
		
		JSONObject jObj = new JSONObject();
		JSONObject jmodel;
		try {
			jObj.put("deviceType",   1 );
			jObj.put("deviceId", deviceId);
			
			JSONObject jRegions = new JSONObject();
			// pCode is always sent as an empty string; only code carries the city.
			jRegions.put("pCode", "");
			jRegions.put("code", cityCode);
			jObj.put("regions", jRegions);
			
			JSONArray jmodels = new JSONArray();
			// cars must not be null, because it is iterated directly. A car whose brandId or
			// modelId is "0" is left out; for example, brandId "12" with modelId "0" adds nothing
			// to models.
			for(Car car : cars){
				if("0".equals(car.brandId) ||  "0".equals(car.modelId)){
					continue;
		}
				jmodel = new JSONObject();
				jmodel.put("brandId", car.brandId);
				jmodel.put("modelId", car.modelId);
				jmodels.put(jmodel);
			}
			jObj.put("models", jmodels);
			
			JSONObject jpagination = new JSONObject();
			// nid must be a numeric string. Long.parseLong throws NumberFormatException, which is
			// not a JSONException and so leaves this method.
			jpagination.put("nid", Long.parseLong(nid));
			jpagination.put("ps", pageSize);
			jpagination.put("dir",dir);
			jObj.put("pagination", jpagination);
			
		} catch (JSONException e) {
			// After a JSONException the partly built object is still written.
			e.printStackTrace();
		}
		DataOutputStream ds = new DataOutputStream(out);
		// getBytes() uses the platform default charset, and the whole JSON text is written in one
		// call.
		ds.write(jObj.toString().getBytes(), 0, jObj.toString().getBytes().length);
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		return new InboxNewsResponse();
	}

	@Override
	public boolean isNeedAuthorization() {
		return false;
	}
}
