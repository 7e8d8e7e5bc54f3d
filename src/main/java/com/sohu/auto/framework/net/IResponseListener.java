package com.sohu.auto.framework.net;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/** Gets the parsed answer of a request (on the main thread). */
public interface IResponseListener {
	void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread);
}
