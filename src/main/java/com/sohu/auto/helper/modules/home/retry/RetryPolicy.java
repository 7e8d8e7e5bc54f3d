package com.sohu.auto.helper.modules.home.retry;

import java.util.HashMap;
import java.util.Map;

/**
 * When to query again after the traffic bureau's system failed: the first retry of a query goes
 * out at once, each later one waits twice as long as the one before (2 s, 4 s, 8 s ...), at most
 * five minutes.
 */
public class RetryPolicy {

	static final long MAX_DELAY = 5 * 60 * 1000L;

	private static final Map<Object, Integer> retries = new HashMap<Object, Integer>();

	/** True (and counted) for the first retry of this query. */
	public static synchronized boolean isImmediate(Object queryKey) {
		if (retries.containsKey(queryKey)) {
			return false;
		}
		retries.put(queryKey, 1);
		return true;
	}

	/** The wait before the next retry of this query, in milliseconds; counts the retry. */
	public static synchronized long getDelay(Object queryKey) {
		Integer done = retries.get(queryKey);
		int n = done == null ? 0 : done;
		retries.put(queryKey, n + 1);
		return n >= 20 ? MAX_DELAY : Math.min(1000L << n, MAX_DELAY);
	}
}
