/*
 * Turns the reply into TrafficBureauLocItem objects. onResult takes the "result" array,
 * analyzeArrayJson walks it, and analyzeJson maps each object's fields onto one item appended to
 * addressList.
 */
package com.sohu.auto.helper.protocol.peccancyDisposeAddress;

import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代缴违章处理地点返回
 */
public class PeccancyDisposeAddressResponse extends NewBaseJSONResponse {

	/**
	 * Created empty in the constructor, so getAddressList only returns null if setAddressList was
	 * given null.
	 */
	private ArrayList<TrafficBureauLocItem> addressList;

	public PeccancyDisposeAddressResponse() {
		super();
		addressList = new ArrayList<TrafficBureauLocItem>();
	}

	@Override
	public void onResult(JSONObject jObject) {
		if (jObject != null) {
			try {
				// A missing or non-array "result" throws here and is only printed, leaving the
				// list as it was.
				JSONArray jsonArray = jObject.getJSONArray("result");
				analyzeArrayJson(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void analyzeArrayJson(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() == 0) {
		} else {
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element throws, which ends the loop; items added before it stay in
				// the list.
				jsonObject = jsonArray.getJSONObject(i);
				analyzeJson(jsonObject);
			}
		}
	}

	private void analyzeJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			TrafficBureauLocItem pdai = new TrafficBureauLocItem();
			// Missing fields become empty strings through optString.
			pdai.setName(jsonObject.optString("name"));
			pdai.setAddress(jsonObject.optString("address"));
			pdai.setPhone(jsonObject.optString("phone"));
			pdai.setCityname(jsonObject.optString("cityname"));
			// The Baidu and "mars" coordinates are copied as text into the baidu and gaode
			// setters, without any conversion.
			pdai.setLatbaidu(jsonObject.optString("baidu_lat"));
			pdai.setLngbaidu(jsonObject.optString("baidu_lng"));
			pdai.setLatgaode(jsonObject.optString("mars_lat"));
			pdai.setLnggaode(jsonObject.optString("mars_lng"));
			addressList.add(pdai);
		}
	}

	public ArrayList<TrafficBureauLocItem> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<TrafficBureauLocItem> addressList) {
		this.addressList = addressList;
	}
}
