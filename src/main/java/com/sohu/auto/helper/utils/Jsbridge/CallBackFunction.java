package com.sohu.auto.helper.utils.Jsbridge;

/** Answers a message of the bridge (to the page, or from it). */
public interface CallBackFunction {
	void onCallBack(String data);
}
