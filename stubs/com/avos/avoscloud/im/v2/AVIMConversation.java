// Stand-in for LeanCloud's instant-messaging SDK (com.avos.avoscloud.im.v2, not served by a
// registry): one conversation, whose messages are kept in this process. Sending stores the
// message with an id; a history query pages back from a message, oldest first. No other party
// answers, since the chat service is not rebuilt.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    private static final Map<String, AVIMConversation> CONVERSATIONS = new HashMap<String, AVIMConversation>();

    private final String conversationId;
    private final List<AVIMMessage> messages = new ArrayList<AVIMMessage>();

    private AVIMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    static synchronized AVIMConversation get(String conversationId) {
        AVIMConversation conversation = CONVERSATIONS.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(conversationId);
            CONVERSATIONS.put(conversationId, conversation);
        }
        return conversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        synchronized (messages) {
            message.messageId = conversationId + "-" + (messages.size() + 1);
            messages.add(message);
        }
        callback.done(null);
    }

    /**
     * Up to limit messages sent before the message msgId (or, with no id, before timestamp; with
     * neither, the newest), oldest first.
     */
    public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> page = new ArrayList<AVIMMessage>();
        synchronized (messages) {
            int end = messages.size();
            for (int i = 0; i < messages.size(); i++) {
                AVIMMessage m = messages.get(i);
                if (msgId != null ? msgId.equals(m.messageId) : timestamp > 0 && m.getTimestamp() >= timestamp) {
                    end = i;
                    break;
                }
            }
            page.addAll(messages.subList(Math.max(0, end - limit), end));
        }
        callback.done(page, null);
    }
}
