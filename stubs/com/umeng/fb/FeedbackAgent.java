// Stand-in for the Umeng feedback SDK (not served by a registry): one conversation per device,
// kept on the device (see Conversation); the SDK's own feedback screen is not rebuilt.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.UUID;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Conversation getDefaultConversation() {
        SharedPreferences p = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
        String id = p.getString("default_conversation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("default_conversation", id).commit();
        }
        return new Conversation(context, id);
    }

    /** The SDK's feedback screen is not rebuilt. */
    public void startFeedbackActivity() {
    }

    /** The contact details kept on the device, null when none were saved. */
    public UserInfo getUserInfo() {
        String json = prefs().getString("user_info", null);
        return json == null ? null : UserInfo.fromJson(json);
    }

    public void setUserInfo(UserInfo info) {
        prefs().edit().putString("user_info", info.toJson()).commit();
    }

    /** The service is not rebuilt: the details count as sent now. */
    public boolean updateUserInfo() {
        prefs().edit().putLong("user_info_update_at", System.currentTimeMillis()).commit();
        return true;
    }

    /** When the contact details were last sent, 0 when never. */
    public long getUserInfoLastUpdateAt() {
        return prefs().getLong("user_info_update_at", 0);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }
}
