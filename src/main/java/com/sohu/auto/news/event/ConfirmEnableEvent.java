/*
 * Event carrying an int tag, which is meant to be one of the two follow constants.
 */
package com.sohu.auto.news.event;

public class ConfirmEnableEvent {

    public static final int INCREASE_FOLLOW = 0;
    public static final int DECREASE_FOLLOW = 1;

    /**
     * The -1 default never survives, because the only constructor assigns tag.
     */
    public int tag = -1;


    public ConfirmEnableEvent(int tag) {
        this.tag = tag;
    }
}
