// Stand-in for the Umeng feedback SDK (not served by a registry): the feedback service is not
// rebuilt; the conversation keeps the user's messages on the device (preferences), and a sync
// reports the ones not sent yet as sent and no developer replies.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final SharedPreferences prefs;
    private final String id;

    public Conversation(Context context, String id) {
        this.prefs = context.getSharedPreferences("umeng_fb_" + id, Context.MODE_PRIVATE);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addUserReply(String content) {
        JSONArray all = load("replies");
        JSONObject r = new JSONObject();
        try {
            r.put("content", content);
            r.put("type", Reply.TYPE_USER_REPLY);
            r.put("created_at", System.currentTimeMillis());
            r.put("sent", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        all.put(r);
        prefs.edit().putString("replies", all.toString()).commit();
    }

    public List<Reply> getReplyList() {
        List<Reply> out = new ArrayList<Reply>();
        JSONArray all = load("replies");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.optJSONObject(i);
            out.add(new Reply(r.optString("content"), r.optString("type"), r.optLong("created_at")));
        }
        return out;
    }

    /**
     * Unlike the Umeng service, which uploads pending messages and fetches developer replies over
     * the network, this stub contacts no server and calls the listener before it returns.
     */
    public void sync(SyncListener listener) {
        JSONArray all = load("replies");
        List<Reply> sent = new ArrayList<Reply>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.optJSONObject(i);
            if (!r.optBoolean("sent")) {
                sent.add(new Reply(r.optString("content"), r.optString("type"), r.optLong("created_at")));
                try {
                    r.put("sent", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        prefs.edit().putString("replies", all.toString()).commit();
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }

    private JSONArray load(String key) {
        try {
            return new JSONArray(prefs.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
