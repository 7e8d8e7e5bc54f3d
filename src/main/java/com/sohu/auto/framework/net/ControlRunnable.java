package com.sohu.auto.framework.net;

import com.sohu.auto.framework.protocol.BaseHttpRequest;

/**
 * The handle of one request in flight: {@link ClientSession} runs it on its pool, and
 * {@link #cancel()} stops it, so that no listener hears of it any more.
 */
public class ControlRunnable implements Runnable {

	final BaseHttpRequest request;
	final IResponseListener responseListener;
	final IErrorListener errorListener;
	final INetStateListener stateListener;
	private volatile boolean canceled;

	ControlRunnable(BaseHttpRequest request, IResponseListener responseListener,
			IErrorListener errorListener, INetStateListener stateListener) {
		this.request = request;
		this.responseListener = responseListener;
		this.errorListener = errorListener;
		this.stateListener = stateListener;
	}

	public BaseHttpRequest getRequest() {
		return request;
	}

	public void cancel() {
		if (!canceled) {
			canceled = true;
			if (stateListener != null && request != null) {
				stateListener.onCancel(request, this);
			}
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void run() {
		if (request != null) {
			ClientSession.getInstance().execute(this);
		}
	}
}
