/*
 * Turns the body's LIST array into ThemeEntity objects holding each element's url and desc
 * strings, appended in array order to mThemeEntities.
 */
package com.sohu.auto.helper.protocol.more;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeResponse extends BaseJSONRsponse {
	
	public List<ThemeEntity> mThemeEntities = new ArrayList<ThemeResponse.ThemeEntity>();

	@Override
	protected boolean extractBody(JSONObject jsonObject) {
		// A missing LIST, url or desc throws JSONException, which is caught here. Entries added
		// before the failing element stay, later ones are lost, and the method returns true either
		// way.
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("LIST");
			for(int i = 0; i < jsonArray.length(); i++) {
				ThemeEntity themeEntity = new ThemeEntity();
				JSONObject childJsonObject =  jsonArray.getJSONObject(i);
				themeEntity.themeUrlString = childJsonObject.getString("url");
				themeEntity.themeDescString = childJsonObject.getString("desc");
				mThemeEntities.add(themeEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * This is an inner, non-static class, so each instance needs an enclosing ThemeResponse, as
	 * extractBody provides.
	 */
	public class ThemeEntity {
		public String themeUrlString;
		public String themeDescString;
	}

}
