package com.sohu.auto.helper.utils.Jsbridge;

/** Handles messages sent to no named handler: answers that nothing handled them. */
public class DefaultHandler implements BridgeHandler {

	public static final String RESPONSE = "DefaultHandler response data";

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack(RESPONSE);
		}
	}
}
