package com.sohu.auto.helper.utils.Jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that passes messages between the page and the app. The page gets a
 * {@code WebViewJavascriptBridge} object (injected when a page has loaded) with
 * {@code callHandler(name, data, callback)} and {@code registerHandler(name, handler)}; the app
 * answers through the {@link BridgeHandler}s registered here and calls the page's handlers with
 * {@link #callHandler}. Messages are JSON: {handlerName, data, callbackId} one way and
 * {responseId, responseData} back.
 */
public class BridgeWebView extends WebView {

	static final String JS_INTERFACE = "AndroidJsBridge";
	static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var cbs={},hs={},n=0;window.WebViewJavascriptBridge={"
			+ "callHandler:function(h,d,cb){var m={handlerName:h,data:d};if(cb){var id='js_'+(++n);cbs[id]=cb;m.callbackId=id;}"
			+ AndroidJsBridgeSend() + "},"
			+ "send:function(d,cb){this.callHandler(null,d,cb);},"
			+ "registerHandler:function(h,f){hs[h]=f;},"
			+ "_handleMessageFromNative:function(s){var m=JSON.parse(s);if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];if(c)c(m.responseData);return;}"
			+ "var f=hs[m.handlerName];var r=function(d){if(m.callbackId)" + "window." + JS_INTERFACE
			+ ".send(JSON.stringify({responseId:m.callbackId,responseData:d}));};if(f)f(m.data,r);else r(null);}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})()";

	private static String AndroidJsBridgeSend() {
		return "window." + JS_INTERFACE + ".send(JSON.stringify(m));";
	}

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BridgeHandler defaultHandler = new DefaultHandler();
	private long uniqueId;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JsInterface(), JS_INTERFACE);
		setWebViewClient(new BridgeWebViewClient());
	}

	/** Told of each link the page opens, in place of loading it in this view. */
	public interface OnBridgeUrlLoadingListener {
		void onUrlLoading(WebView view, String url);
	}

	private OnBridgeUrlLoadingListener urlLoadingListener;

	public void setOnBridgeUrlLoadingListener(OnBridgeUrlLoadingListener listener) {
		urlLoadingListener = listener;
	}

	/**
	 * Injects the page's side of the bridge once a page has loaded; hands links to the
	 * {@link OnBridgeUrlLoadingListener} when one is set.
	 */
	public static class BridgeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view instanceof BridgeWebView && ((BridgeWebView) view).urlLoadingListener != null) {
				((BridgeWebView) view).urlLoadingListener.onUrlLoading(view, url);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			view.loadUrl(BRIDGE_JS);
		}
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			handlers.put(handlerName, handler);
		}
	}

	/** Handles the page's messages sent to no registered handler. */
	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	/** Calls the page's handler of that name with the data; callback gets its answer. */
	public void callHandler(String handlerName, String data, CallBackFunction callback) {
		JSONObject m = new JSONObject();
		try {
			m.put("handlerName", handlerName);
			m.put("data", data);
			if (callback != null) {
				String id = "java_" + (++uniqueId) + "_" + System.currentTimeMillis();
				callbacks.put(id, callback);
				m.put("callbackId", id);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		toPage(m.toString());
	}

	public void send(String data) {
		callHandler(null, data, null);
	}

	public void send(String data, CallBackFunction callback) {
		callHandler(null, data, callback);
	}

	private void toPage(String json) {
		loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json).replace("%", "%25") + ");");
	}

	/**
	 * A message from the page: an answer to one of ours (responseId), or a call of a handler
	 * (handlerName, data, callbackId) answered back when its callbackId is set.
	 */
	void receive(String json) {
		JSONObject m;
		try {
			m = new JSONObject(json);
		} catch (JSONException e) {
			return;
		}
		String responseId = m.optString("responseId", null);
		if (responseId != null) {
			CallBackFunction cb = callbacks.remove(responseId);
			if (cb != null) {
				cb.onCallBack(m.isNull("responseData") ? null : m.optString("responseData"));
			}
			return;
		}
		final String callbackId = m.optString("callbackId", null);
		CallBackFunction answer = new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				if (callbackId == null) {
					return;
				}
				JSONObject r = new JSONObject();
				try {
					r.put("responseId", callbackId);
					r.put("responseData", data);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				toPage(r.toString());
			}
		};
		String name = m.isNull("handlerName") ? null : m.optString("handlerName", null);
		BridgeHandler handler = name != null ? handlers.get(name) : null;
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler != null) {
			handler.handler(m.isNull("data") ? null : m.optString("data"), answer);
		}
	}

	private class JsInterface {
		@JavascriptInterface
		public void send(final String json) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					receive(json);
				}
			});
		}
	}
}
