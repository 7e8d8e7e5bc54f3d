package com.sohu.auto.helper.protocol.message;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages new to the device (INFO: id, title, content, url, type).
 */
public class MessageUploadResponse extends BaseJSONRsponse {

	public List<Message> messages = new ArrayList<Message>();
	/** type of the newest message (the notification's channel) */
	public String type = "0";

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray info = bodyElement.optJSONArray("INFO");
		for (int i = 0; info != null && i < info.length(); i++) {
			JSONObject m = info.optJSONObject(i);
			Message message = new Message();
			message.id = m.optInt("id");
			message.title = m.optString("title");
			message.content = m.optString("content");
			message.url = m.optString("url");
			message.isNew = 1;
			messages.add(message);
			type = m.optString("type", type);
		}
		return true;
	}
}
