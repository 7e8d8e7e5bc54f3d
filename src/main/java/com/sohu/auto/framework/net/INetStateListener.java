package com.sohu.auto.framework.net;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;

/** Follows a request on the wire: connection, bytes sent and received, cancel and net errors. */
public interface INetStateListener {
	/** Before the connection opens. */
	default void onStartConnect(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	/** Before the body is sent (contentLength -1 when unknown). */
	default void onStartSend(BaseHttpRequest request, ControlRunnable currentThread, int contentLength) {
	}

	/** Before the answer is read (contentLength -1 when unknown). */
	default void onStartRecv(BaseHttpRequest request, ControlRunnable currentThread, int contentLength) {
	}

	void onConnected(BaseHttpRequest request, ControlRunnable currentThread);

	void onSend(BaseHttpRequest request, ControlRunnable currentThread, int byteOffset);

	void onSendFinish(BaseHttpRequest request, ControlRunnable currentThread);

	void onRecv(BaseHttpRequest request, ControlRunnable currentThread, int byteOffset);

	void onRecvFinish(BaseHttpRequest request, ControlRunnable currentThread);

	void onCancel(BaseHttpRequest request, ControlRunnable currentThread);

	void onNetError(BaseHttpRequest request, ControlRunnable currentThread, ErrorResponse response);
}
