/*
 * Wraps one received SmsMessage as an event; the constructor keeps the reference unchanged.
 */
package com.sohu.auto.helpernew.event;

import android.telephony.SmsMessage;

/**
 * 短信消息事件
 */
public class MessageEvent {

    public SmsMessage smsMessage;

    public MessageEvent(SmsMessage smsMessage) {
        this.smsMessage = smsMessage;
    }

}
