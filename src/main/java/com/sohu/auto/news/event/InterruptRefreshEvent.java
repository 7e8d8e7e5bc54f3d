/*
 * Event carrying a single flag for whether refreshing is allowed.
 */
package com.sohu.auto.news.event;

public class InterruptRefreshEvent {

    public boolean refreshable;

    public InterruptRefreshEvent(boolean refreshable) {
        this.refreshable = refreshable;
    }
}
