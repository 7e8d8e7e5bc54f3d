/*
 * Presenter contract with one no-argument start method.
 */
package com.sohu.auto.helpernew;

public interface BasePresenter {

	void start();
}
