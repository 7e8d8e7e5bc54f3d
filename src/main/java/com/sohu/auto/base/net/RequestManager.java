package com.sohu.auto.base.net;

/**
 * Another name some older screens use for {@link com.sohu.auto.core.net.RequestManager}:
 * {@code getInstance()} hands out that one instance, so the session and the sending are kept once.
 */
public class RequestManager extends com.sohu.auto.core.net.RequestManager {

	protected RequestManager() {
	}
}
