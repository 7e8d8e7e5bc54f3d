// Stand-in for the Umeng feedback SDK (not served by a registry): the user's contact details
// (kind -> value, e.g. "plain" -> what was typed).
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }

    public String toJson() {
        return new JSONObject(contact == null ? new HashMap<String, String>() : contact).toString();
    }

    public static UserInfo fromJson(String json) {
        UserInfo info = new UserInfo();
        info.contact = new HashMap<String, String>();
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                info.contact.put(k, o.getString(k));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return info;
    }
}
