/*
 * Copies the punish object of the reply into mPunishDetail: its area and count as strings, then
 * each object in its contents array as a PunishDetailContent with content and percent. If the
 * punish object or the contents array is missing, the matching fields are not touched. The method
 * reports success in every case.
 */
package com.sohu.auto.helper.protocol.toppunishes;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.PunishDetail;
import com.sohu.auto.helper.entitys.PunishDetailContent;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPunishDetailResponse extends BaseJSONRsponse {

	public PunishDetail mPunishDetail = new PunishDetail();

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONObject punishJsonObject = bodyElement.optJSONObject("punish");
		if (punishJsonObject != null) {
			mPunishDetail.area = punishJsonObject.optString("area", null);
			mPunishDetail.count = punishJsonObject.optString("count", null);
			JSONArray contentsJsonArray = punishJsonObject.optJSONArray("contents");
			if (contentsJsonArray != null) {
				for (int i = 0; i < contentsJsonArray.length(); i++) {
					JSONObject itemJsonObject = contentsJsonArray.optJSONObject(i);
					// Non-object entries are skipped, so the list can end up shorter than the
					// array.
					if (itemJsonObject != null) {
						PunishDetailContent punishDetailContent = new PunishDetailContent();
						punishDetailContent.content = itemJsonObject.optString("content", null);
						punishDetailContent.percent = itemJsonObject.optString("percent", null);
						mPunishDetail.mPunishDetailContents.add(punishDetailContent);
					}
				}
			}
		}
		return true;
	}

}
