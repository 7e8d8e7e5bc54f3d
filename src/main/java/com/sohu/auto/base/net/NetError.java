package com.sohu.auto.base.net;

/**
 * A failed request: the server's error code (e.g. "num_runs_out") and message, or, with code
 * "unknown_error", the throwable that stopped it.
 */
public class NetError {

    public static final String UNKNOWN_ERROR = "unknown_error";

    public String code;
    public String message;
    public Throwable throwable;

    public NetError() {
    }

    public NetError(String code, String message) {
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
