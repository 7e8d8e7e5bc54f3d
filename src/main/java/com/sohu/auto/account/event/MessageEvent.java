/*
 * Wraps one Android SmsMessage in a public field so it travels as one object.
 */
package com.sohu.auto.account.event;

import android.telephony.SmsMessage;

public class MessageEvent {
    public SmsMessage smsMessage;

    public MessageEvent(SmsMessage smsMessage) {
        this.smsMessage = smsMessage;
    }
}
