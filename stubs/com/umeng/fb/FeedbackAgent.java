// Stand-in for the Umeng feedback SDK (not served by a registry): one conversation per device,
// kept on the device (see Conversation); the SDK's own feedback screen is not rebuilt.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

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
}
