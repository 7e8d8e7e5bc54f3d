/*
 * Integer client identifiers, implicitly public static final as interface fields.
 */
package com.sohu.auto.news.entity;

public interface ClientID {

    public int TOPIC = 10001;
    public int HEADLINE = 10002;
    public int NEWS_V3 = 10005;
    public int VIDEO = 10004;
    public int VIOLATION = 10008;
}
