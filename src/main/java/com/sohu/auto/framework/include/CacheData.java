package com.sohu.auto.framework.include;

/**
 * One cached answer: keyed by url and userid, with the request text, the answer text, its length
 * and when it was stored ("yyyyMMdd HH:mm:SS").
 */
public class CacheData {
	public String url;
	public String request;
	public String response;
	public int len;
	public String createDate;
	public String userid;
}
