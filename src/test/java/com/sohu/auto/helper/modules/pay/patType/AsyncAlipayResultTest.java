/*
 * Feeds raw pay-client result strings straight into AsyncAlipay.onPostExecute and records what its
 * handler receives on the main looper. Status 9000 gives message 1, 6001 gives 2, and 4000 gives 3
 * carrying "4000" as its object. A string without a readable status sends nothing.
 */
package com.sohu.auto.helper.modules.pay.patType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** How the answer of the Alipay client is told to the pay screen: 1 paid, 2 cancelled, 3 failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncAlipayResultTest {

	/**
	 * Copies are kept because the looper recycles each message once its handler returns.
	 */
	private final List<Message> messages = new ArrayList<Message>();

	/**
	 * A plain activity and an empty order JSON are enough, since only the result handling runs.
	 */
	private AsyncAlipay task() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			messages.add(Message.obtain(msg));
			return true;
		});
		return new AsyncAlipay(new JSONObject(), activity, handler);
	}

	@Test
	public void paidCancelledAndFailedAnswersGiveTheirMessages() {
		AsyncAlipay task = task();
		task.onPostExecute("resultStatus={9000};memo={};result={}");
		task.onPostExecute("resultStatus={6001};memo={};result={}");
		task.onPostExecute("resultStatus={4000};memo={};result={}");
		// Messages are only delivered once the main looper runs, which happens after all three
		// calls.
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages.get(0).what);
		assertEquals(2, messages.get(1).what);
		assertEquals(3, messages.get(2).what);
		assertEquals("4000", messages.get(2).obj);
	}

	@Test
	public void anUnreadableAnswerSendsNothing() {
		// Text with no resultStatus part must not reach the handler at all.
		task().onPostExecute("not an answer");
		ShadowLooper.idleMainLooper();
		assertTrue(messages.isEmpty());
	}
}
