/*
 * Single-argument callback; requests pass it lists of permission names.
 */
package com.sohu.auto.base.utils.permission.action;

public interface Action<T> {
    void onAction(T t);
}
