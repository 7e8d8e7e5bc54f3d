package com.sohu.auto.base.manager;

/** The server's clock, from the Date of its last answer: local time corrected by the offset. */
public class TimeManager {

    private volatile long offset;

    private TimeManager() {
    }

    private static class Holder {
        private static final TimeManager INSTANCE = new TimeManager();
    }

    public static TimeManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    public long getServiceTime() {
        return System.currentTimeMillis() + offset;
    }
}
