package com.sohu.auto.location;

/** Locating the device failed (no permission, no provider, no fix). Posted on EventBus. */
public class LocateError {
    public final String message;

    public LocateError(String message) {
        this.message = message;
    }
}
