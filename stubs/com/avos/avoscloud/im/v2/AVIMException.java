/* Stand-in for LeanCloud's IM SDK (no registry serves it): an IM error. */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
