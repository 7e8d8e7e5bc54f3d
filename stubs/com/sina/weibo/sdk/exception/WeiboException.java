// Stand-in for the old Weibo SDK auth API (not served; the served SDK dropped these classes).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
