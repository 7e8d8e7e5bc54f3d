package com.sohu.auto.base.event;

/** Shows or hides the tab bar of the main screen. */
public class MainTabVisibleEvent {
    public boolean visible;

    public MainTabVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
