/*
 * Declares one no-argument callback, onRefresh, that a listener implements.
 */
package com.sohu.auto.base.widget.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
