package com.sohu.auto.helper.modules.home.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Retries after a failed violation query back off per query. */
public class RetryPolicyTest {

	@Test
	public void firstRetryIsImmediateThenTheWaitDoublesUpToTheCap() {
		String key = "京A12345@110000";
		assertTrue(RetryPolicy.isImmediate(key));
		assertFalse(RetryPolicy.isImmediate(key));
		assertEquals(2000, RetryPolicy.getDelay(key));
		assertEquals(4000, RetryPolicy.getDelay(key));
		for (int i = 0; i < 30; i++) {
			RetryPolicy.getDelay(key);
		}
		assertEquals(RetryPolicy.MAX_DELAY, RetryPolicy.getDelay(key));
		// another car's query is not held back
		assertTrue(RetryPolicy.isImmediate("京B54321@110000"));
	}
}
