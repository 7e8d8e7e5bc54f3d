package com.sohu.auto.news.event;

/**
 * Posted by the home feeds as they scroll: which feed (type) and whether the home tab should
 * show its refresh state (isNeedNotifyHome).
 */
public class FeedRefreshEvent {

    public int type;

    public boolean isNeedNotifyHome;

    public FeedRefreshEvent(int type, boolean isNeedNotifyHome) {
        this.type = type;
        this.isNeedNotifyHome = isNeedNotifyHome;
    }
}
