// Stand-in for the old UMeng push SDK's message (not served by any registry).
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String custom;
    public String title;
    public String text;
}
