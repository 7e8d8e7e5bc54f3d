/*
 * Carries a "request finished" signal from one place to a waiting listener through an app-wide
 * broadcast. The static send fires an intent with a fixed action. Any Messenger registered for
 * that action then passes each receipt to its callback, so register must come before send.
 */
package com.sohu.auto.base.utils.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class Messenger extends BroadcastReceiver {

    private static final String ACTION = "com.sohu.auto.bridge";
    private final Context context;
    private final Callback callback;

    public static void send(Context context) {
        Intent intent = new Intent(ACTION);
        context.sendBroadcast(intent);
    }

    public Messenger(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(ACTION);
        this.context.registerReceiver(this, filter);
    }

    public void unregister() {
        this.context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; any broadcast with the action triggers the callback.
        this.callback.onCallback();
    }

    public interface Callback {
        void onCallback();
    }
}
