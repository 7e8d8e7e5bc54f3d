package com.sohu.auto.base.event;

/** A tab of the main screen was tapped (again). */
public class TabClickEvent {
    private final int tabIndex;

    public TabClickEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
