/* Stand-in for LeanCloud's IM SDK (no registry serves it): a conversation kept in this process. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {

    private final String conversationId;
    private final List<AVIMMessage> messages = new ArrayList<>();

    AVIMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** Adds the message (with an id and the conversation's id) and tells the callback. */
    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        synchronized (messages) {
            message.setConversationId(conversationId);
            message.setMessageId(conversationId + "-" + (messages.size() + 1));
            messages.add(message);
        }
        if (callback != null) {
            callback.done(null);
        }
    }

    /**
     * Up to limit messages sent before the one with the id (the newest when the id is null),
     * oldest first.
     */
    public void queryMessages(String messageId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> page = new ArrayList<>();
        synchronized (messages) {
            int end = messages.size();
            if (messageId != null) {
                for (int i = 0; i < messages.size(); i++) {
                    if (messageId.equals(messages.get(i).getMessageId())) {
                        end = i;
                        break;
                    }
                }
            }
            page.addAll(messages.subList(Math.max(0, end - limit), end));
        }
        if (callback != null) {
            callback.done(page, null);
        }
    }
}
