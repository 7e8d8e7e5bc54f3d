/*
 * Turns the toolbox array of a reply into a list of string maps keyed by ToolBoxGridViewAdapter's
 * key constants. Icon, link and name are copied from each item, and the type is set to the
 * adapter's network-item value. onResult rebuilds the list on every call, and getToolTrunkItemList
 * returns it.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.helper.modules.trunk.adapter.ToolBoxGridViewAdapter;
import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBoxItemResponse extends NewBaseJSONResponse {

	private ArrayList<HashMap<String, String>> mToolTrunkItemList = null;
	
	@Override
	public void onResult(JSONObject jObject) 
	{
		// The list is created before the null check, so a null reply or a missing toolbox array
		// gives an empty list rather than null. getToolTrunkItemList returns null only before
		// onResult runs.
		mToolTrunkItemList = new ArrayList<HashMap<String,String>>();
		if(jObject != null)
		{
			JSONArray jsonArray = jObject.optJSONArray("toolbox");
			for (int i = 0; jsonArray != null && i< jsonArray.length();i++) 
			{
				JSONObject tempJsonObject = jsonArray.optJSONObject(i);
				HashMap<String, String> tempHashMap = new HashMap<String, String>();
				
				// optString gives an empty string for a missing key, so every map holds all four
				// entries.
				tempHashMap.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_ICON, tempJsonObject.optString("icon"));
				tempHashMap.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_LINK, tempJsonObject.optString("link"));
				tempHashMap.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_NAME, tempJsonObject.optString("name"));
				tempHashMap.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_TYPE, ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_TYPE_NET);
				mToolTrunkItemList.add(tempHashMap);
			}
		}
	}

	public ArrayList<HashMap<String, String>> getToolTrunkItemList() {
		return mToolTrunkItemList;
	}

}
