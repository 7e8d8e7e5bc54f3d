// Stand-in for LeanCloud's instant-messaging SDK (not served by a registry): told when a message is sent.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
