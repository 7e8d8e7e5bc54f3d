package com.sohu.auto.base.net.session;

/** The signed-in user or token changed. */
public class UpdateSessionEvent {
    public User user;
    public String authToken;

    public UpdateSessionEvent(User user, String authToken) {
        this.user = user;
        this.authToken = authToken;
    }
}
