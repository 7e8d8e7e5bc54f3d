/* Stand-in for LeanCloud's IM SDK (no registry serves it): hears the end of a conversation call. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
