package com.sohu.auto.helper.modules.input;

/**
 * Host callback that receives typed text or an image file path to send.
 */
public interface OnSendListener {
	/*
	 * 发送文字
	 * */
	void onSend(String msg);
	/*
	 * 发送图片 参数：图片绝对路径
	 * */
	void onSendImage(String path);
}
