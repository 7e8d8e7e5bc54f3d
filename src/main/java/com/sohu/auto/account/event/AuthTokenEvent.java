/*
 * Wraps a single auth token string in a public field.
 */
package com.sohu.auto.account.event;

public class AuthTokenEvent {
    public String authToken;

    public AuthTokenEvent(String authToken) {
        this.authToken = authToken;
    }
}
