package com.sohu.auto.core.net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The older screens' one entry for requests and for the signed-in session they carry (user id,
 * session key, client and device ids). A {@link BaseHttpRequest} is sent through
 * {@link ClientSession}; a Volley {@link Request} (the screens that build them) goes through a
 * Volley queue whose URLs the requests build with {@link ClientSession#serverUrl(String)}. Either
 * way the {@code auto.server} setting points them at this machine.
 * <p>
 * The listeners may be the framework's {@link IResponseListener}/{@link IErrorListener}/
 * {@link INetStateListener}, this package's {@link ResponseListener}/{@link ErrorListener} or
 * Volley's {@link Response.Listener}/{@link Response.ErrorListener}; each gets the answer in its
 * own form. The other RequestManager names ({@code common.net}, {@code net.http},
 * {@code base.net}) hand out this same instance.
 */
public class RequestManager {

	private static RequestManager sInstance;

	public String userId = "";
	public String userName = "";
	public String password = "";
	public String sessionKey = "";
	public String clientId = "";
	public String deviceId = "";
	public String token = "";
	/** Time of the last located query, as the server gave it ("" before any). */
	public String location = "";
	/** Time of the last car-wash query, as the server gave it ("" before any). */
	public String timestamp = "";

	private RequestQueue mQueue;
	private final Map<Request<?>, Object[]> mVolleyListeners = new IdentityHashMap<>();

	/** Starts from the session the framework's client keeps (device id, user, session, token). */
	protected RequestManager() {
		ClientSession session = ClientSession.getInstance();
		deviceId = orEmpty(session.IMEI);
		userId = orEmpty(session.getNewuserid());
		userName = orEmpty(session.getUserName());
		password = orEmpty(session.getPassword());
		sessionKey = orEmpty(session.getSessionId());
		token = orEmpty(session.getToken());
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	public static synchronized RequestManager getInstance() {
		if (sInstance == null) {
			sInstance = new RequestManager();
		}
		return sInstance;
	}

	// ---- requests of the framework ----

	public ControlRunnable execute(BaseHttpRequest request, Object listener) {
		return execute(request, listener, null, null);
	}

	public ControlRunnable execute(BaseHttpRequest request, Object listener, Object errorListener) {
		return execute(request, listener, errorListener, null);
	}

	public ControlRunnable execute(BaseHttpRequest request, final Object listener, final Object errorListener,
			Object stateListener) {
		IResponseListener onResponse = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest req, ControlRunnable currentThread) {
				deliver(listener, response, req, currentThread);
			}
		};
		IErrorListener onError = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest req, ControlRunnable currentThread) {
				deliverError(errorListener != null ? errorListener : listener, error, req, currentThread);
			}
		};
		return ClientSession.getInstance().asynGetResponse(request, onResponse, onError,
				stateListener instanceof INetStateListener ? (INetStateListener) stateListener : null);
	}

	public ControlRunnable add(BaseHttpRequest request, Object listener) {
		return execute(request, listener, null, null);
	}

	public ControlRunnable add(BaseHttpRequest request, Object listener, Object errorListener) {
		return execute(request, listener, errorListener, null);
	}

	public ControlRunnable add(BaseHttpRequest request, Object listener, Object errorListener, Object stateListener) {
		return execute(request, listener, errorListener, stateListener);
	}

	public ControlRunnable addWithErrorListener(BaseHttpRequest request, Object listener, Object errorListener) {
		return execute(request, listener, errorListener, null);
	}

	public ControlRunnable send(BaseHttpRequest request, Object listener) {
		return execute(request, listener, null, null);
	}

	public ControlRunnable send(BaseHttpRequest request, Object listener, Object errorListener) {
		return execute(request, listener, errorListener, null);
	}

	public ControlRunnable sendRequest(BaseHttpRequest request, Object listener, Object errorListener) {
		return execute(request, listener, errorListener, null);
	}

	public ControlRunnable sendRequest(BaseHttpRequest request, Object listener, Object errorListener,
			Object stateListener) {
		return execute(request, listener, errorListener, stateListener);
	}

	/** As execute; the error goes to the screens' default error receiver when no error listener is given. */
	public ControlRunnable sendWithErrorHandler(BaseHttpRequest request, Object listener, Object errorListener,
			Object stateListener) {
		return execute(request, listener, errorListener, stateListener);
	}

	/** Hands an answer to a listener of any of the kinds {@link #execute} takes. */
	public static void notifyResponse(Object listener, BaseHttpResponse response, BaseHttpRequest request,
			ControlRunnable currentThread) {
		deliver(listener, response, request, currentThread);
	}

	/** Hands an error to a listener of any of the kinds {@link #execute} takes. */
	public static void notifyError(Object listener, ErrorResponse error, BaseHttpRequest request,
			ControlRunnable currentThread) {
		deliverError(listener, error, request, currentThread);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void deliver(Object listener, BaseHttpResponse response, BaseHttpRequest request,
			ControlRunnable currentThread) {
		if (listener instanceof IResponseListener) {
			((IResponseListener) listener).onResponse(response, request, currentThread);
		} else if (listener instanceof ResponseListener) {
			((ResponseListener) listener).onResponse(response);
		} else if (listener instanceof Response.Listener) {
			((Response.Listener) listener).onResponse(response);
		}
	}

	private static void deliverError(Object listener, ErrorResponse error, BaseHttpRequest request,
			ControlRunnable currentThread) {
		if (listener instanceof IErrorListener) {
			((IErrorListener) listener).onError(error, request, currentThread);
		} else if (listener instanceof ErrorListener) {
			((ErrorListener) listener).onError(error);
		} else if (listener instanceof Response.ErrorListener) {
			((Response.ErrorListener) listener).onErrorResponse(new VolleyError(error.getErrorDesc()));
		}
	}

	// ---- Volley requests ----

	public <T> Request<T> add(Request<T> request, Object listener) {
		return add(request, listener, null, null);
	}

	public <T> Request<T> add(Request<T> request, Object listener, Object errorListener) {
		return add(request, listener, errorListener, null);
	}

	/** Sends a Volley request; the state listener is not used for these. */
	public synchronized <T> Request<T> add(Request<T> request, Object listener, Object errorListener,
			Object stateListener) {
		if (mQueue == null) {
			mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 2, new Delivery());
			mQueue.start();
		}
		for (Iterator<Request<?>> it = mVolleyListeners.keySet().iterator(); it.hasNext();) {
			if (it.next().isCanceled()) {
				it.remove();
			}
		}
		mVolleyListeners.put(request, new Object[] { listener, errorListener != null ? errorListener : listener });
		return mQueue.add(request);
	}

	private synchronized Object[] takeListeners(Request<?> request) {
		return mVolleyListeners.remove(request);
	}

	/** Hands each Volley answer to the listeners given to {@link #add(Request, Response.Listener)}. */
	private class Delivery implements ResponseDelivery {
		private final Handler mHandler = new Handler(Looper.getMainLooper());

		@Override
		public void postResponse(Request<?> request, Response<?> response) {
			postResponse(request, response, null);
		}

		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Object[] listeners = takeListeners(request);
					if (listeners != null && !request.isCanceled()) {
						if (response.isSuccess()) {
							if (listeners[0] instanceof Response.Listener) {
								((Response.Listener) listeners[0]).onResponse(response.result);
							} else if (listeners[0] instanceof ResponseListener) {
								((ResponseListener) listeners[0]).onResponse(response.result);
							}
						} else if (listeners[1] instanceof Response.ErrorListener) {
							((Response.ErrorListener) listeners[1]).onErrorResponse(response.error);
						} else if (listeners[1] instanceof ErrorListener) {
							((ErrorListener) listeners[1]).onError(new ErrorResponse(ErrorResponse.ERROR_NETWORK,
									String.valueOf(response.error)));
						}
					}
					if (runnable != null) {
						runnable.run();
					}
				}
			});
		}

		@Override
		public void postError(Request<?> request, VolleyError error) {
			postResponse(request, Response.error(error), null);
		}
	}

	// ---- the session ----

	public String getLocation() {
		return location;
	}

	public String getTimestamp() {
		return timestamp;
	}

	/** The account signed in with: it is also the name the session's Basic authorization carries. */
	public void setUserId(String userId) {
		this.userId = userId;
		ClientSession.getInstance().setNewuserid(userId);
		ClientSession.getInstance().setUserName(userId);
	}

	public void setUserName(String userName) {
		this.userName = userName;
		ClientSession.getInstance().setUserName(userName);
	}

	public void setPassword(String password) {
		this.password = password;
		ClientSession.getInstance().setPassword(password);
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
		ClientSession.getInstance().setSessionId(sessionKey);
	}
}
