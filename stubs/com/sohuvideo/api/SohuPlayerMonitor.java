/*
 * Stand-in for the video player SDK (com.sohuvideo.api) that the video screens play through. The
 * SDK is the app maker's own and no registry serves it, so this plain stand-in plays nothing: it
 * keeps the player's state and tells the monitor about each step, so the screens can run.
 */
package com.sohuvideo.api;

/** Told about each step of playback; every step does nothing unless overridden. */
public class SohuPlayerMonitor {

    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onComplete() {
    }

    public void onBuffering(int percentage) {
    }

    public void onStartLoading() {
    }

    public void onLoadSuccess() {
    }

    public void onLoadFail(SohuPlayerLoadFailure failure) {
    }

    public void onError(SohuPlayerError error) {
    }

    public void onProgressUpdated(int currentTime, int duration) {
    }
}
