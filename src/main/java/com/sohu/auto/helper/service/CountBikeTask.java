package com.sohu.auto.helper.service;

import java.util.TimerTask;

/**
 * The message receiver's delayed pass: first the network check, then the message sync, then the
 * alarm's wake lock is released.
 */
class CountBikeTask extends TimerTask {

    private final AlertMessageReceiver receiver;

    CountBikeTask(AlertMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.checkNetwork();
        receiver.syncMessages();
        receiver.wakelock.release();
    }
}
