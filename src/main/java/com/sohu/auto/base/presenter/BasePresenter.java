/*
 * Declares one method, start(), which every presenter that implements it must provide.
 */
package com.sohu.auto.base.presenter;

public interface BasePresenter {

    void start();
}
