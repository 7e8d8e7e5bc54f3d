package com.sohu.auto.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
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

		Object bridge = shadowOf(web).getJavascriptInterface("AndroidJsBridge");
		Method send = bridge.getClass().getMethod("send", String.class);
		send.setAccessible(true);
		send.invoke(bridge, "{\"handlerName\":\"feedback\",\"data\":\"\"}");
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConversationDetailActivity.class.getName(), started.getComponent().getClassName());
		assertNotNull(started.getStringExtra("conversation_id"));
	}
}
