package com.sohu.auto.base.utils.permission;

/** One request for permissions handed to BridgeActivity: from where, which, and who hears the end. */
public class BridgeRequest {

    public interface Callback {
        void onCallback();
    }

    final Source source;
    private String[] permissions;
    private Callback callback;

    public BridgeRequest(Source source) {
        this.source = source;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
