package com.sohu.auto.base.listener;

/**
 * The return value tells the caller whether the back event still needs handling.
 */
public interface HandleBackInterface {
    /**
     * 回退事件
     *
     * @return true-已经处理， false-没有处理
     */
    boolean onBackPressed();
}
