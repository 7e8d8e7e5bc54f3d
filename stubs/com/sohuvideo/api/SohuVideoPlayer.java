/*
 * Stand-in for the video player SDK (com.sohuvideo.api) that the video screens play through. The
 * SDK is the app maker's own and no registry serves it, so this plain stand-in plays nothing: it
 * keeps the player's state and tells the monitor about each step, so the screens can run.
 */
package com.sohuvideo.api;

public class SohuVideoPlayer {

    private static final SohuPlayerMonitor NO_MONITOR = new SohuPlayerMonitor();

    private SohuScreenView mScreenView;
    private SohuPlayerMonitor mMonitor = NO_MONITOR;
    private SohuPlayerItemBuilder mDataSource;
    private boolean mPlaying;
    private boolean mPrepared;
    private int mPosition;

    public void setSohuScreenView(SohuScreenView screenView) {
        mScreenView = screenView;
    }

    public void setSohuPlayerMonitor(SohuPlayerMonitor monitor) {
        mMonitor = monitor == null ? NO_MONITOR : monitor;
    }

    /** A new source starts from its start position and has to be prepared again. */
    public void setDataSource(SohuPlayerItemBuilder builder) {
        mDataSource = builder;
        mPrepared = false;
        mPlaying = false;
        mPosition = builder == null ? 0 : (int) builder.startPosition;
    }

    public void play() {
        if (mDataSource == null) {
            mMonitor.onLoadFail(SohuPlayerLoadFailure.NO_SOURCE);
            return;
        }
        if (!mPrepared) {
            mMonitor.onStartLoading();
            mMonitor.onPreparing();
            mPrepared = true;
            mMonitor.onLoadSuccess();
            mMonitor.onPrepared();
        }
        mPlaying = true;
        mMonitor.onPlay();
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            mMonitor.onPause();
        }
    }

    public void stop(boolean closeAd) {
        mPlaying = false;
        mPrepared = false;
        mPosition = 0;
        mMonitor.onStop();
    }

    public void release() {
        mScreenView = null;
        mDataSource = null;
        mMonitor = NO_MONITOR;
        mPlaying = false;
        mPrepared = false;
    }

    public void seekTo(int position) {
        mPosition = Math.max(0, position);
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    /** The stand-in has no media, so the length is unknown (0). */
    public int getDuration() {
        return 0;
    }

    public boolean isPlaybackState() {
        return mPlaying;
    }

    /** The stand-in plays no adverts. */
    public boolean isAdvertInPlayback() {
        return false;
    }
}
