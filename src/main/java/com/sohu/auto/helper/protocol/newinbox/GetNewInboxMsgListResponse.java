/*
 * Converts each RESULT element of an inbox list reply into a NewInboxMessage with nid, roundId,
 * title, author and datetime, appending it to list.
 */
package com.sohu.auto.helper.protocol.newinbox;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.NewInboxMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewInboxMsgListResponse extends BaseJSONRsponse {
	/**
	 * Only extractBody adds to it, and nothing clears it.
	 */
	public ArrayList<NewInboxMessage> list = new ArrayList<NewInboxMessage>();
	
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		NewInboxMessage inboxMessage;
		JSONArray result = bodyElement.optJSONArray("RESULT");
		for(int i=0; result != null && i<result.length(); i++) {
			// Starts as an empty object, so if getJSONObject throws, the entry is still added with
			// every field set to an empty string by optString.
			JSONObject messageObject = new JSONObject();
			try {
				messageObject = result.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			inboxMessage = new NewInboxMessage();
			inboxMessage.nid = messageObject.optString("nid");
			inboxMessage.roundId = messageObject.optString("roundId");
			inboxMessage.title = messageObject.optString("title");
			inboxMessage.author = messageObject.optString("author");
			inboxMessage.datetime = messageObject.optString("datetime");
			list.add(inboxMessage);
		}
		// Returns true whether or not RESULT was present.
		return true;
	}

}
