package com.sohu.auto.base.event;

/** Whether a newer version of the app is available. */
public class UpdateNewEvent {
    public boolean hasNew;

    public UpdateNewEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
