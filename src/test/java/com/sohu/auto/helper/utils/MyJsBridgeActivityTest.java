/*
 * Drives MyJsBridgeActivity's BridgeWebView from the page's side. The interface the view holds as
 * "AndroidJsBridge" is fetched from the shadow WebView, and its send method is called by
 * reflection with the JSON message a page script would pass. Replies and started screens show up
 * after the main looper is idled, as the last loaded URL or the next started activity.
 */
package com.sohu.auto.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.utils.Jsbridge.BridgeWebView;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class MyJsBridgeActivityTest {

	@Test
	public void thePagesFeedbackCallOpensTheFeedbackConversation() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://127.0.0.1:9/event.html");
		bundle.putString("title", "活动");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyJsBridgeActivity.class);
		intent.putExtra("bundle", bundle);
		MyJsBridgeActivity activity = Robolectric.buildActivity(MyJsBridgeActivity.class, intent).setup().get();
		BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.webView);
		assertEquals("http://127.0.0.1:9/event.html", shadowOf(web).getLastLoadedUrl());

		// send is looked up by reflection on the object's own class, and setAccessible lets it be
		// called even if that class is not public.
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidJsBridge");
		Method send = bridge.getClass().getMethod("send", String.class);
		send.setAccessible(true);
		// The "feedback" handler with empty data starts ConversationDetailActivity with a
		// conversation_id once the posted work runs on the main looper.
		send.invoke(bridge, "{\"handlerName\":\"feedback\",\"data\":\"\"}");
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConversationDetailActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(started.getStringExtra("conversation_id"));
	}

	/** The page's script gets the garage's cars from the app on the server's host only. */
	@Test
	public void onlyAPageOfTheServerGetsTheCars() throws Exception {
		Car car = new Car();
		car.carNum = "京A12345";
		car.engineNum = "E778";
		((AutoApplication) RuntimeEnvironment.getApplication()).sCarArrayList.add(car);
		Bundle bundle = new Bundle();
		// The page address is built from DebugConfig.server(), so the bridge sees the server's own
		// host. After a page of another host is loaded, the same ask no longer returns the car's
		// engine number.
		bundle.putString("url", DebugConfig.server() + "/h5/event.html");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyJsBridgeActivity.class).putExtra("bundle", bundle);
		BridgeWebView web = (BridgeWebView) Robolectric.buildActivity(MyJsBridgeActivity.class, intent).setup().get()
				.findViewById(R.id.webView);

		assertTrue(ask(web, "currentCars").contains("E778"));
		web.loadUrl("https://other.example/event.html");
		assertFalse(ask(web, "currentCars").contains("E778"));
	}

	/** Data with a percent escape (an encoded link) reaches the page as sent; the view decodes escapes in a script address. */
	@Test
	public void anEncodedLinkReachesThePageAsSent() {
		BridgeWebView web = new BridgeWebView(RuntimeEnvironment.getApplication());
		// The data is sent straight through the view, and the resulting script is read back
		// through Uri.decode, so after one decoding the data's own escape must still be there.
		web.send("http://127.0.0.1:9/s?q=%E4%B8%AD");
		String script = shadowOf(web).getLastLoadedUrl();
		assertTrue(script, Uri.decode(script).contains("q=%E4%B8%AD"));
	}

	/** The page asks the app as its script does; returns what the app sends back to the page. */
	public static String ask(WebView web, String handler) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidJsBridge");
		Method send = bridge.getClass().getMethod("send", String.class);
		send.setAccessible(true);
		// The callbackId makes the app answer the page; that answer is loaded as a script, which
		// is why the last loaded URL holds the reply.
		send.invoke(bridge, "{\"handlerName\":\"" + handler + "\",\"data\":\"\",\"callbackId\":\"js_1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getLastLoadedUrl();
	}
}
