/*
 * Views get their presenter, of the contract type T, through setPresenter.
 */
package com.sohu.auto.base.contract;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
