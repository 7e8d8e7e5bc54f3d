package com.sohu.auto.helpernew.listener;

import android.view.View;

/**
 * 输入框点击事件
 */
public interface OnInputViewClickListener {

    /**
     * 输入框点击事件
     *
     * @param v 输入框view
     */
    void onInputViewClick(View v);
}
