package com.sohu.auto.core.net;

/** Gets the parsed answer of a request sent through {@link RequestManager} (on the main thread). */
public interface ResponseListener<T> {
	void onResponse(T response);
}
