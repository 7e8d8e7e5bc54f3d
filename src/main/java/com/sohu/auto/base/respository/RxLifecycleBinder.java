package com.sohu.auto.base.respository;

import com.trello.rxlifecycle.LifecycleTransformer;

/**
 * A screen whose lifecycle ends the subscriptions made for it.
 */
public interface RxLifecycleBinder {

    <T> LifecycleTransformer<T> bindLifecycle();
}
