/*
 * Turns the body's LIST array into Subject objects, one per entry in array order, each holding its
 * cid and the Message objects parsed from its INFO array. Every message key is read with a
 * throwing getter, so one incomplete message stops the whole parse.
 */
package com.sohu.auto.helper.protocol.inbox;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Message;
import com.sohu.auto.helper.entitys.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResponse extends BaseJSONRsponse {

	public List<Subject> subjects = new ArrayList<Subject>(); 
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray listJsonArray;
		// One JSONException ends parsing. Subjects added before it are kept, later ones are
		// dropped, and false is returned.
		try {
			listJsonArray = bodyElement.getJSONArray("LIST");
			if (listJsonArray != null) {
				int len = listJsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject infoObject = listJsonArray.getJSONObject(i);
					
					Subject subject = new Subject();
					String cid = infoObject.getString("cid");
					subject.cid = cid;
					// A subject is still added when its INFO array is empty.
					JSONArray jsonArray = infoObject.getJSONArray("INFO");
					if (jsonArray != null) {
						List<Message> messageList = new ArrayList<Message>();
						int jlen = jsonArray.length();
						for (int j = 0; j < jlen; j++) {
							JSONObject jsonObject = jsonArray.getJSONObject(j);
							Message message = new Message();
							message.id = jsonObject.getInt("id");
							message.url = jsonObject.getString("url");
							message.title = jsonObject.getString("title");
							message.author = jsonObject.getString("author");
							message.pubdate = jsonObject.getString("pubdate");
							// Every message from this reply is marked new, whatever its date.
							message.isNew = 1;
							messageList.add(message);
						}
						// the first message carries the newest id of the subject
						if (!messageList.isEmpty()) {
							// For INFO ids [42, 40], lastid becomes 42; an empty INFO leaves
							// lastid unset and messageList an empty list.
							subject.lastid = messageList.get(0).id;
						}
						subject.messageList = messageList;
					}
					subjects.add(subject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
