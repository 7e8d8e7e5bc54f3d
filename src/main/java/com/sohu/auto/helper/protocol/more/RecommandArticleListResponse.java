/*
 * Fills recommands from the body's LIST array, making one Recommand per element and copying ten
 * string fields from that element's keys.
 */
package com.sohu.auto.helper.protocol.more;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Recommand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommandArticleListResponse extends BaseJSONRsponse {
	
	/**
	 * Items are only appended, so calling extractBody twice on the same object adds duplicates.
	 */
	public List<Recommand> recommands = new ArrayList<Recommand>();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		// A missing LIST, or any of the ten keys missing on an element, throws JSONException,
		// which is caught here. Elements added before the failing one stay in the list, and later
		// ones are dropped. The method returns true in both cases.
		try {
			JSONArray listJsonArray = bodyElement.getJSONArray("LIST");
			if (listJsonArray != null) {
				int len = listJsonArray.length();
				for (int i = 0; i < len; i++) {
					Recommand recommand = new Recommand();
					JSONObject infoObject = listJsonArray.getJSONObject(i);
					recommand.id = infoObject.getString("ID");
					recommand.title = infoObject.getString("TITLE");
					recommand.imageUrl = infoObject.getString("IMAGE_URL");
					recommand.downloadUrl = infoObject.getString("DOWNLOAD_URL");
					recommand.descript = infoObject.getString("DESCRIPT");
					recommand.size = infoObject.getString("SIZE");
					recommand.creatorID = infoObject.getString("CREATOR_ID");
					recommand.creatorName = infoObject.getString("CREATOR_NAME");
					recommand.creatorDate = infoObject.getString("CREATOR_DATE");
					recommand.columnID = infoObject.getString("COLUMN_ID");
					
					recommands.add(recommand);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}

}
