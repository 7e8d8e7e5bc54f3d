package com.sohu.auto.core.net;

import com.sohu.auto.framework.protocol.ErrorResponse;

/** Gets the error a request sent through {@link RequestManager} ended in (on the main thread). */
public interface ErrorListener {
	void onError(ErrorResponse error);
}
