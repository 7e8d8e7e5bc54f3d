/*
 * Stand-in for LeanCloud's IM SDK (no registry serves it; the chat service is not rebuilt): a
 * client of one user id whose conversations live in this process. Opening answers on the main
 * thread afterwards, as the SDK's callbacks come (the service chat builds its list after open()).
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {

    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    private static final Map<String, AVIMConversation> CONVERSATIONS = new HashMap<>();

    private final String clientId;
    private boolean open;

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

    /** Opens the client; an empty client id is refused. */
    public void open(final AVIMClientCallback callback) {
        AVIMException e = null;
        if (clientId == null || clientId.isEmpty()) {
            e = new AVIMException("no client id");
        } else {
            open = true;
        }
        if (callback != null) {
            final AVIMException error = e;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(AVIMClient.this, error);
                }
            });
        }
    }

    /** The conversation of the id (null while the client is not open). */
    public AVIMConversation getConversation(String conversationId) {
        if (!open) {
            return null;
        }
        synchronized (CONVERSATIONS) {
            AVIMConversation c = CONVERSATIONS.get(conversationId);
            if (c == null) {
                c = new AVIMConversation(conversationId);
                CONVERSATIONS.put(conversationId, c);
            }
            return c;
        }
    }
}
