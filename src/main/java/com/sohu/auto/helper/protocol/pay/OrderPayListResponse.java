/*
 * Builds PayType entries from the methodList array of the reply, one per element in array order,
 * and appends them to a list created with the object. onResult never clears the list, so a second
 * call adds to the first result. A missing array or a non-object element ends parsing, and the
 * entries read so far are kept.
 */
package com.sohu.auto.helper.protocol.pay;

import com.sohu.auto.helper.entitys.agentToPay.PayType;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get pay list response
 */

public class OrderPayListResponse extends NewHelperBaseJSONResponse {
	/**
	 * pay method list 
	 */
	private ArrayList<PayType> myList = new ArrayList<PayType>();

	@Override
	public void onResult(JSONObject jObject) {
		try {
			JSONArray array = jObject.getJSONArray("methodList");
			for(int i=0;i<array.length();++i) {
				JSONObject json = array.getJSONObject(i);
				PayType pt = new PayType(json.optString("methodCode"),
						json.optString("methodLogoUrl"), 
						json.optString("methodName"), 
						json.optInt("methodId"));
				myList.add(pt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get pay type list
	 * @return
	 */
	public ArrayList<PayType> getMyList() {
		return myList;
	}

	/**
	 * set pay type list
	 * @param myList
	 */
	public void setMyList(ArrayList<PayType> myList) {
		this.myList = myList;
	}

	
}
