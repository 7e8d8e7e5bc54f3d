/*
 * Copies the result object of the status-check reply into a map from each key to its integer
 * value. getJSONObject throws instead of returning null when result is missing, and getInt throws
 * for a value that is not a number. In either case parsing stops there, and the entries read so
 * far are kept. The map is not cleared between calls, so keys from an earlier reply remain unless
 * overwritten.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.protocol.newbasejson.NewBaseJSONResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查订单的状态
 */
public class OrderStutasCheckResponse extends NewBaseJSONResponse {
	/**
	 * 返回结果
	 */
	private HashMap<String, Integer> myHashMap = new HashMap<String, Integer>();

	@Override
	public void onResult(JSONObject jObject) {
		try {
			JSONObject myJsonObject = jObject.getJSONObject("result");
			if (myJsonObject != null) {
				Iterator<String> iterator = myJsonObject.keys();
				String key = null;
				while (iterator.hasNext()) {
					key = iterator.next();
					myHashMap.put(key, myJsonObject.getInt(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return the myHashMap
	 */
	public HashMap<String, Integer> getMyHashMap() {
		return myHashMap;
	}

	/**
	 * @param myHashMap
	 *            the myHashMap to set
	 */
	public void setMyHashMap(HashMap<String, Integer> myHashMap) {

		this.myHashMap = myHashMap;
	}
}
