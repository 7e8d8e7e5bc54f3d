/* Stand-in for LeanCloud's IM SDK (no registry serves it): a message of a conversation. */
package com.avos.avoscloud.im.v2;

/**
 * Holds a message's fields unchecked; direction starts as incoming, and only this package sets id
 * and conversation id, as AVIMConversation.sendMessage does when adding it.
 */
public class AVIMMessage {

    public enum AVIMMessageIOType {
        AVIMMessageIOTypeIn, AVIMMessageIOTypeOut
    }

    private String messageId;
    private String conversationId;
    private String from;
    private String content;
    private long timestamp;
    private long receiptTimestamp;
    private AVIMMessageIOType ioType = AVIMMessageIOType.AVIMMessageIOTypeIn;

    public String getMessageId() {
        return messageId;
    }

    void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public AVIMMessageIOType getMessageIOType() {
        return ioType;
    }

    public void setMessageIOType(AVIMMessageIOType ioType) {
        this.ioType = ioType;
    }
}
