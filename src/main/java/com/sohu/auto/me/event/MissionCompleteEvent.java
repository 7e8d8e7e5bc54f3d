/*
 * Event carrying one int type; the no-arg constructor leaves it 0.
 */
package com.sohu.auto.me.event;

public class MissionCompleteEvent {
    public int type;

    public MissionCompleteEvent() {
    }

    public MissionCompleteEvent(int type) {
        this.type = type;
    }
}
