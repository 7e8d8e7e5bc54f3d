/*
 * Event naming one feed item by feed type and id, plus a string tag, all set once in the
 * constructor.
 */
package com.sohu.auto.news.event;

public class FeedItemDataChangeEvent {

    public int feedType;
    public long itemID;
    public String tag; //适配器的标识

    public FeedItemDataChangeEvent(int feedType, long itemID, String tag) {
        this.feedType = feedType;
        this.itemID = itemID;
        this.tag = tag;
    }
}
