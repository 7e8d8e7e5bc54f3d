/*
 * Tells receivers which account information changed: type carries EVENT_UPDATE_CHECK_IN (101) or
 * EVENT_UPDATE_MAINTENANCE_STATUS (102), and the constructor stores it without validation.
 */
package com.sohu.auto.helpernew.event;

/**
 * 更新个人帐户信息事件
 *
 */
public class UpdateAccountInfoEvent {

    public int type;

    public static final int EVENT_UPDATE_CHECK_IN = 101;
    public static final int EVENT_UPDATE_MAINTENANCE_STATUS = 102;

    public UpdateAccountInfoEvent(int type) {
        super();
        this.type = type;
    }
}
