package com.sohu.auto.helpernew.entity.account;

/**
 * What a verification code is asked for.
 */
public enum LoginType {
    REGISTER, RESET_PASSWORD, BIND_MOBILE, CHANGE_MOBILE
}
