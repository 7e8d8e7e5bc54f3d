package com.sohu.auto.helper.utils.Jsbridge;

/** Handles a message the page sends to a named handler; function answers it. */
public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
