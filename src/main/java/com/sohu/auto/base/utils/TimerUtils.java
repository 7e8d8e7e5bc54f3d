/*
 * Counts up to a total on the main looper. Timer posts a Runnable every TICK ms that adds 100 ms,
 * reports the time passed, and either reposts itself or, at the total, stops and calls the time-up
 * listener. resume posts only when not already running, so repeated calls never queue a second
 * tick. pause removes the queued tick, and stop also resets the count.
 */
package com.sohu.auto.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Countdowns on the main thread: they report the time passed every 100 ms and when they are up.
 */
public class TimerUtils {

    private static final long TICK = 100;

    public interface OnTimeUpListener {
        void onTimeUp();
    }

    public interface OnTimeChangeListener {
        void onTimeChange(long currentTime, long totalTime);
    }

    /**
     * context is not used; every timer runs on the main looper.
     */
    public static Timer getTimer(long totalTime, Context context) {
        return new Timer(totalTime);
    }

    public static class Timer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long totalTime;
        private long passed;
        private boolean running;
        private OnTimeUpListener onTimeUpListener;
        private OnTimeChangeListener onTimeChangeListener;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                // Clamped so the last report equals totalTime; with a total of 250: 100, 200, 250.
                passed = Math.min(totalTime, passed + TICK);
                if (onTimeChangeListener != null) {
                    onTimeChangeListener.onTimeChange(passed, totalTime);
                }
                // With totalTime 0 or below, the first tick ends the countdown. A total shortened
                // by setTotalTime while running ends it at the next tick.
                if (passed >= totalTime) {
                    running = false;
                    if (onTimeUpListener != null) {
                        onTimeUpListener.onTimeUp();
                    }
                } else {
                    handler.postDelayed(this, TICK);
                }
            }
        };

        Timer(long totalTime) {
            this.totalTime = totalTime;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public void setOnTimeUpListener(OnTimeUpListener listener) {
            onTimeUpListener = listener;
        }

        public void setOnTimeChangeListener(OnTimeChangeListener listener) {
            onTimeChangeListener = listener;
        }

        public void start() {
            // On a running timer, start only resets passed; the tick already queued carries on.
            passed = 0;
            resume();
        }

        public void pause() {
            running = false;
            handler.removeCallbacks(tick);
        }

        public void resume() {
            if (!running) {
                running = true;
                handler.postDelayed(tick, TICK);
            }
        }

        /** Stops and resets the countdown; answers whether it was running. */
        public boolean stop() {
            boolean wasRunning = running;
            // Removing the callback keeps a queued tick from firing after stop.
            pause();
            passed = 0;
            return wasRunning;
        }
    }
}
