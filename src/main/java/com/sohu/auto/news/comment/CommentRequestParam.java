/*
 * Holds every field of a new comment or reply; the constructor only copies its arguments and
 * checks none of them.
 */
package com.sohu.auto.news.comment;

/**
 * The body of a new comment or reply, sent as JSON.
 */
public class CommentRequestParam {

    public int client_id;

    public long topic_id;

    public long parent_id;

    public long to_reply_id;

    public int platform;

    public String content;

    /**
     * Latitude, longitude and ip are held as text, as passed in, not as numbers.
     */
    public String latitude;

    public String longitude;

    public String ip;

    public String city_code;

    /**
     * Arguments are taken in field order, and nulls are stored as they come.
     */
    public CommentRequestParam(int client_id, long topic_id, long parent_id, long to_reply_id, int platform,
                               String content, String latitude, String longitude, String ip, String city_code) {
        this.client_id = client_id;
        this.topic_id = topic_id;
        this.parent_id = parent_id;
        this.to_reply_id = to_reply_id;
        this.platform = platform;
        this.content = content;
        this.latitude = latitude;
        this.longitude = longitude;
        this.ip = ip;
        this.city_code = city_code;
    }
}
