// Stand-in for LeanCloud's instant-messaging SDK (com.avos.avoscloud.im.v2, not served by a
// registry): the error a chat call hands its callback.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}
