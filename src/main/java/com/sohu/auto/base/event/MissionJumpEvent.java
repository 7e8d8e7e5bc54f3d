package com.sohu.auto.base.event;

/** Asks the main screen to go to the place of a mission (type says which). */
public class MissionJumpEvent {
    public int type;

    public MissionJumpEvent(int type) {
        this.type = type;
    }
}
