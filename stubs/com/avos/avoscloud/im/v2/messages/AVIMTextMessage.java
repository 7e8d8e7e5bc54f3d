/* Stand-in for LeanCloud's IM SDK (no registry serves it): a text message (its text is its content). */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class AVIMTextMessage extends AVIMMessage {

    public String getText() {
        return getContent();
    }

    public void setText(String text) {
        setContent(text);
    }
}
