/*
 * Runs one bridge request. It registers a Messenger on the source's context before asking
 * BridgeActivity for the permissions, so a broadcast sent during the request finds a receiver. On
 * receipt it unregisters and hands control to the request's callback.
 */
package com.sohu.auto.base.utils.permission;

public class RequestExecutor implements Messenger.Callback {

    private BridgeRequest request;
    private Messenger messenger;

    public RequestExecutor(BridgeRequest request) {
        this.request = request;
    }

    public void execute() {
        messenger = new Messenger(request.source.getContext(), this);
        messenger.register();

        BridgeActivity.requestPermissions(request.getPermissions());
    }

    @Override
    public void onCallback() {
        messenger.unregister();
        request.getCallback().onCallback();
    }
}
