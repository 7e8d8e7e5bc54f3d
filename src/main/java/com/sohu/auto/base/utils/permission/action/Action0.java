/*
 * Argument-less callback, used for the finish notification.
 */
package com.sohu.auto.base.utils.permission.action;

public interface Action0 {
    void onAction();
}
