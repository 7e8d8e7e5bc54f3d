/*
 * Keeps a process-wide map from URL to a running flag so image loads can skip a URL already in
 * progress; an unknown URL counts as not running, and every method locks on the class.
 */
package com.sohu.auto.helper.utils.bigimageload;

import java.util.HashMap;
import java.util.Map;

public class  JudgeUrlRun {
	private static Map<String, Boolean> mHashMap = new HashMap<String, Boolean>();
	
	public static synchronized boolean isUrlRun(String urlString) {
		return (mHashMap.get(urlString) != null) && (mHashMap.get(urlString).booleanValue());
	}
	
	public static synchronized void startUrlRun(String urlString) {
		mHashMap.put(urlString, true);
	}
	
	public static synchronized void stopUrlRun(String urlString) {
		mHashMap.put(urlString, false);
	}
	
	public static synchronized void clearUrlMap() {
		mHashMap.clear();
	}
}
