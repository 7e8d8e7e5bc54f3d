/*
 * Holds a WeChat account name that is fixed at construction and exposed read-only through a
 * getter.
 */
package com.sohu.auto.account.event;

public class WeChatNameEvent {
    private String weChatName;
    public WeChatNameEvent(String weChatName) {
        this.weChatName = weChatName;
    }

    public String getWeChatName() {
        return weChatName;
    }
}
