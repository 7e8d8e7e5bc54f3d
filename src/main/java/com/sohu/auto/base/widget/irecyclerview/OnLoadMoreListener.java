/*
 * Declares one no-argument callback, onLoadMore, that a listener implements.
 */
package com.sohu.auto.base.widget.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
