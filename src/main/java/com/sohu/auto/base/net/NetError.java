package com.sohu.auto.base.net;

/**
 * A failed request: the server's error code and message, or the throwable that stopped it.
 */
public class NetError {

    public int code;
    public String message;
    public Throwable throwable;

    public NetError() {
    }

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorDesc() {
        if (message != null) {
            return message;
        }
        return throwable == null ? null : throwable.getMessage();
    }

    @Override
    public String toString() {
        return "NetError{code=" + code + ", message=" + getErrorDesc() + "}";
    }
}
