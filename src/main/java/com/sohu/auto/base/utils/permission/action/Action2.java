/*
 * Callback with a handle the receiver uses to resume or stop.
 */
package com.sohu.auto.base.utils.permission.action;

public interface Action2<T> {
    void onAction(T t,Callback callback);

    public interface Callback {
        void continueAction();
        void interruptAction();
    }
}
