/*
 * Turns the RESULT array of a message-detail reply into NewInboxMsgDetail objects collected in the
 * public list. Each field is read with optString, so a missing key becomes an empty string rather
 * than an error.
 */
package com.sohu.auto.helper.protocol.newinbox;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.NewInboxMsgDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewInboxMsgDetailResponse extends BaseJSONRsponse {
	 /**
	  * Filled by extractBody and never cleared, so a second extractBody call on the same instance
	  * appends the entries again.
	  */
	 public ArrayList<NewInboxMsgDetail> list = new ArrayList<NewInboxMsgDetail>();
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		NewInboxMsgDetail inboxMsgDetail;
		// optJSONArray yields null when RESULT is absent or not an array; the loop condition then
		// stops at once and list stays empty.
		JSONArray resultArray = bodyElement.optJSONArray("RESULT");
		for(int i=0;resultArray != null && i<resultArray.length();i++){
			inboxMsgDetail = new NewInboxMsgDetail();
			try {
				// An element that is not a JSON object throws here; it is printed and skipped, and
				// the loop continues with the next index.
				JSONObject inboxJsonObject =  resultArray.getJSONObject(i);
				inboxMsgDetail.nid = inboxJsonObject.optString("nid");
				inboxMsgDetail.roundId = inboxJsonObject.optString("roundId");
				inboxMsgDetail.title = inboxJsonObject.optString("title");
				inboxMsgDetail.author = inboxJsonObject.optString("author");
				inboxMsgDetail.url = inboxJsonObject.optString("url");
				inboxMsgDetail.datetime = inboxJsonObject.optString("datetime");
				inboxMsgDetail.content = inboxJsonObject.optString("content");
				list.add(inboxMsgDetail);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reports success even when no entry was parsed.
		return true;
	}

}
