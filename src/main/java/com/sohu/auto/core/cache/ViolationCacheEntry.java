package com.sohu.auto.core.cache;

/** A cached violation answer: the time it was queried ("yyyyMMdd HH:mm:ss") and the answer's text. */
public class ViolationCacheEntry {

	public String queryTime;
	public String content;

	public ViolationCacheEntry(String queryTime, String content) {
		this.queryTime = queryTime;
		this.content = content;
	}
}
