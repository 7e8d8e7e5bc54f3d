package com.sohu.auto.helper.service;

/**
 * A screen told when new messages arrive (AutoApplication.addMessageListener).
 */
public interface MessageListener {
    void onMessageArrived(int type);
}
