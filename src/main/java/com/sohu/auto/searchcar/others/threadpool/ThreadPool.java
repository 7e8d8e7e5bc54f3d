package com.sohu.auto.searchcar.others.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's background worker for Tasks: one thread, taking the waiting task of the highest
 * priority (then the earliest) each time.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final AtomicLong mSequence = new AtomicLong();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, "searchcar-task");
                thread.setDaemon(true);
                return thread;
            });

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void addTask(final Task task) {
        task.mSequence = mSequence.incrementAndGet();
        mExecutor.execute(new Runner(task));
    }

    /** Keeps the task's order in the queue and tells it how its run ended. */
    private static class Runner implements Runnable, Comparable<Runner> {
        private final Task mTask;

        Runner(Task task) {
            mTask = task;
        }

        @Override
        public void run() {
            try {
                mTask.run();
                mTask.handleState(Task.STATE_FINISHED);
            } catch (RuntimeException e) {
                mTask.handleState(Task.STATE_FAILED);
            }
        }

        @Override
        public int compareTo(Runner other) {
            return mTask.compareTo(other.mTask);
        }
    }
}
