/*
 * Sends a JSON body that lists a car's violations, each reduced to a key, so the server can report
 * their order status. The constructor builds the body once from said and the car, and
 * fillOutputStream writes that stored string, so later changes to the car are not sent.
 * getInfractionList walks car.cityCode in order. For each city, getCityInfractions appends one
 * FastPayMD5 key per Peccancy, computed with car.carNum.
 */
package com.sohu.auto.helper.protocol.pay;

import android.util.Log;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.protocol.newbasejson.NewBaseRequest;
import com.sohu.auto.helper.utils.FastPayMD5;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStutasCheckRequest extends NewBaseRequest {
	private long said;
	private Car car;
	private String jsonStr;

	public OrderStutasCheckRequest(Car car, long said) {
		this.car = car;
		this.said = said;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.AGENT_STATUS_CHECK);
		// This must run after car and said are assigned, because the body is read from them.
		jsonStr = getJsonStr();
		Log.d("====orderParams", jsonStr);
	}

	private String getJsonStr() {
		
		JSONObject json=new JSONObject();
		try {
			json.put("said", said);
			json.put("violationList", getInfractionList());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	private JSONArray getInfractionList() {
		HashMap<String, ArrayList<Peccancy>> peccancyList = car.peccancyList;
		JSONArray jsonArray=new JSONArray();
		String[]  cityCode=car.cityCode;
		if (cityCode!=null&&cityCode.length!=0) {
			for (int i = 0; i < cityCode.length; i++) {
				 // A city with no list, or with an empty list, adds nothing to the array.
				 ArrayList<Peccancy> myList = peccancyList.get(cityCode[i]);
				getCityInfractions(jsonArray,myList);
			}
		}
		return jsonArray;

	}
	private void getCityInfractions(JSONArray jsonArray,ArrayList<Peccancy> myList){
		if (myList!=null&&myList.size()!=0) {
			for (int j = 0; j < myList.size(); j++) {
				Peccancy p=myList.get(j);
				// keep only the part after the separator
				String[] str = p.area.split("@###@");
				if (str.length>1) {
					p.area=str[1];
				}
				String pMd5 = FastPayMD5.getMD5KEY(p, car.carNum);
				jsonArray.put(pMd5);
			}
		}
			
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new OrderStutasCheckResponse();
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread,
			OutputStream output, INetStateListener stateReceiver) throws IOException {
    	DataOutputStream ds = new DataOutputStream(output);  
    	ds.write(jsonStr.getBytes("UTF-8"), 0, jsonStr.getBytes().length);
	}
	


}
