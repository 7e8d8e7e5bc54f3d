// Stand-in for LeanCloud's instant-messaging SDK (not served by a registry): a text message.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class AVIMTextMessage extends AVIMMessage {

    public String getText() {
        return content;
    }

    public void setText(String text) {
        content = text;
    }
}
