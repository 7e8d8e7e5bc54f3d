package com.sohu.auto.helpernew.listener;

/**
 * 回调监听Interface
 */
public interface OnSendListener {

    /**
     * 发送纯文本信息
     *
     * @param msg
     */
    void onSend(String msg);

    /**
     * 发送图片信息
     *
     * @param imagePath
     */
    void onSendImage(String imagePath);

}
