/*
 * Reads the top-punishments reply into mTopPunishes: first the district and updateTime strings,
 * then one TopPunishesPunishes for each object in the punishes array.
 */
package com.sohu.auto.helper.protocol.toppunishes;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.TopPunishes;
import com.sohu.auto.helper.entitys.TopPunishesPunishes;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTopPunishesResponse extends BaseJSONRsponse {

	public TopPunishes mTopPunishes = new TopPunishes();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		mTopPunishes.district = bodyElement.optString("district", null);
		mTopPunishes.updateTime = bodyElement.optString("updateTime", null);
		JSONArray punishesJsonArray = bodyElement.optJSONArray("punishes");
		if (punishesJsonArray != null) {
			for (int i = 0; i < punishesJsonArray.length(); i++) {
				JSONObject itemJsonObject = punishesJsonArray.optJSONObject(i);
				if (itemJsonObject != null) {
					TopPunishesPunishes topPunishesPunishes = new TopPunishesPunishes();
					// A missing index or count defaults to "0" while a missing area stays null;
					// non-object entries are skipped, and the method returns true even when
					// punishes is absent.
					topPunishesPunishes.index = itemJsonObject.optString("index", "0");
					topPunishesPunishes.area = itemJsonObject.optString("area", null);
					topPunishesPunishes.count = itemJsonObject.optString("count", "0");
					mTopPunishes.mTopPunishesPunishes.add(topPunishesPunishes);
				}
			}
		}
		return true;
	}

}
