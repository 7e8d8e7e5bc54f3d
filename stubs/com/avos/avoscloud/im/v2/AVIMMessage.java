// Stand-in for LeanCloud's instant-messaging SDK (com.avos.avoscloud.im.v2, not served by a
// registry): one chat message with its sender, direction and times. The chat service is not
// rebuilt; see AVIMConversation.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    public enum AVIMMessageIOType {
        AVIMMessageIOTypeIn, AVIMMessageIOTypeOut
    }

    String messageId;
    private String from;
    private long timestamp;
    private long receiptTimestamp;
    private AVIMMessageIOType ioType = AVIMMessageIOType.AVIMMessageIOTypeIn;
    protected String content;

    public String getMessageId() {
        return messageId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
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

    public String getContent() {
        return content;
    }
}
