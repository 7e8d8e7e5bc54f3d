// Stand-in for the Umeng push SDK (not served by a registry): a push message; custom is the
// app's own JSON payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
