// Stand-in for LeanCloud's instant-messaging SDK (com.avos.avoscloud.im.v2, not served by a
// registry): a chat client per client id. The chat service is not rebuilt: opening a client
// succeeds (told on the main thread afterwards, as the SDK's callbacks come) and its conversations
// are kept in this process (AVIMConversation).
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {

    private static final Map<String, AVIMClient> CLIENTS = new HashMap<String, AVIMClient>();

    private final String clientId;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, clientId == null ? new AVIMException("no client id") : null);
            }
        });
    }

    public AVIMConversation getConversation(String conversationId) {
        return AVIMConversation.get(conversationId);
    }
}
