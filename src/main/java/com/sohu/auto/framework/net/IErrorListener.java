package com.sohu.auto.framework.net;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** Gets the error a request ended in (on the main thread). */
public interface IErrorListener {
	void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread);
}
