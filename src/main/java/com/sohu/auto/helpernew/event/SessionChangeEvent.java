/*
 * Signals login or logout through type, matching LOGIN (100) or LOGOUT (101); the constructor
 * stores any int without checking it.
 */
package com.sohu.auto.helpernew.event;

/**
 * 用户登录退出事件
 *
 */
public class SessionChangeEvent {

    public int type;

    public static final int LOGIN = 100;
    public static final int LOGOUT = 101;

    public SessionChangeEvent(int type) {
        this.type = type;
    }
}
