package com.sohu.auto.searchcar.others.threadpool;

/**
 * A piece of background work for ThreadPool. Tasks of a higher priority run first, tasks of the
 * same priority in the order they were added; handleState hears how the run ended.
 */
public abstract class Task implements Runnable, Comparable<Task> {

    public static final int STATE_FINISHED = 0;
    public static final int STATE_FAILED = 1;

    private final int mPriority;
    long mSequence;

    public Task() {
        this(0);
    }

    public Task(int priority) {
        mPriority = priority;
    }

    protected abstract void handleState(int code);

    @Override
    public int compareTo(Task other) {
        if (mPriority != other.mPriority) {
            return mPriority > other.mPriority ? -1 : 1;
        }
        return Long.compare(mSequence, other.mSequence);
    }
}
