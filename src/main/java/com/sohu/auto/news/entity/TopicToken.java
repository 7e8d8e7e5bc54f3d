/*
 * Holds one topic token string behind a getter and setter.
 */
package com.sohu.auto.news.entity;

public class TopicToken {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
