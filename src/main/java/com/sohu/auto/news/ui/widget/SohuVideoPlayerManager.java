/*
 * Wraps one SohuVideoPlayer in a lazily created, process-wide manager and logs each control call.
 * Most methods first check the player for null. A new item starts through the four-argument play,
 * which binds the screen view and monitor, sets the data source, then starts playback. The
 * no-argument play, pause and stopPlay then act on that same player. release frees the player and
 * clears INSTANCE, so the next getInstance builds a fresh manager and player. The position, type
 * and time fields are only stored for callers and are never read from the player.
 */
package com.sohu.auto.news.ui.widget;

import com.sohu.auto.base.utils.LogUtils;
import com.sohuvideo.api.SohuPlayerItemBuilder;
import com.sohuvideo.api.SohuPlayerMonitor;
import com.sohuvideo.api.SohuScreenView;
import com.sohuvideo.api.SohuVideoPlayer;

public class SohuVideoPlayerManager {
    private static final String DEBUG_TAG = "EXTRA_LONG_VIDEO_PLAY_TIME";
    private static SohuVideoPlayerManager INSTANCE = null;
    private SohuVideoPlayer mSohuVideoPlayer;//使用SohuVideoPlayer类来集中管理播放逻辑

    private long mCurrentTime = 0;           //记录当前video播放的时间
    /**
     * -1 means no item has been recorded; only setPos and setType change these, and getPos and
     * getType read them back.
     */
    private int mPos = -1;                   //记录当前播放列表中正在播放item的索引
    private int mType = -1;                  //记录当前播放item的类型
    private SohuVideoPlayerManager(){
        LogUtils.i(DEBUG_TAG, "createUri Player");
        mSohuVideoPlayer = new SohuVideoPlayer();
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building a
     * manager.
     */
    public static SohuVideoPlayerManager getInstance(){
        if(INSTANCE == null){
            synchronized (SohuVideoPlayerManager.class){
                if(INSTANCE == null){
                    INSTANCE = new SohuVideoPlayerManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isPlaying(){
        return mSohuVideoPlayer == null? false:mSohuVideoPlayer.isPlaybackState();
    }

    public void stopPlay(boolean closeAD){
        if(mSohuVideoPlayer != null){
            LogUtils.i(DEBUG_TAG, "player_Stop");
            mSohuVideoPlayer.stop(closeAD);
        } else{
            LogUtils.e(DEBUG_TAG, "mSohuVideoPlayer is null");
        }
    }

    public void play(){
        if(mSohuVideoPlayer != null){
            LogUtils.i(DEBUG_TAG, "player_Play");
            mSohuVideoPlayer.play();
        } else{
            LogUtils.e(DEBUG_TAG, "mSohuVideoPlayer is null");
        }
    }

    public boolean isPlaybackState(){
        return mSohuVideoPlayer.isPlaybackState();
    }

    /**
     * Reports paused only when neither content nor an advert is playing and both position and
     * duration are positive. A video that has just loaded sits at position 0 or has no duration,
     * so it counts as not paused. Example: not playing, position 12000, duration 60000 gives true;
     * position 0 gives false.
     */
    public boolean isPause(){
        boolean ifPause = false;
        if(mSohuVideoPlayer != null){
            if(!mSohuVideoPlayer.isPlaybackState() && !mSohuVideoPlayer.isAdvertInPlayback()){          //不在播放和广告
                LogUtils.i(DEBUG_TAG, "getCurrentPosition" + mSohuVideoPlayer.getCurrentPosition() + "_getDuration"+mSohuVideoPlayer.getDuration());
                if(mSohuVideoPlayer.getCurrentPosition() > 0 && mSohuVideoPlayer.getDuration() > 0){   //不是播放一个新的视频
                    ifPause = true;
                }
            }
        } else {
            LogUtils.e(DEBUG_TAG, "mSohuVideoPlayer is null");
        }
        return ifPause;
    }

    public boolean isAdvertInPlayback(){
        return mSohuVideoPlayer == null? false:mSohuVideoPlayer.isAdvertInPlayback();
    }

    /**
     * When preVideoAD is true the data source is left as it was, and only the view and monitor are
     * rebound before play starts the player. The view and monitor are set before play so that
     * rendering and callbacks go to the new targets. Any exception from play is caught and logged,
     * so the caller never sees a failure.
     */
    public void play(SohuScreenView sohuScreenView, SohuPlayerMonitor sohuPlayerMonitor, SohuPlayerItemBuilder sohuPlayerItemBuilder, boolean preVideoAD ){
        if(mSohuVideoPlayer == null){//防止未知原因的空指针异常
            LogUtils.e(DEBUG_TAG, "An unknown error cause mSohuVideoPlayer to null. Now createUri it ...");
            mSohuVideoPlayer = new SohuVideoPlayer();
        }

        LogUtils.i(DEBUG_TAG, "player_Play new video");
        mSohuVideoPlayer.setSohuScreenView(sohuScreenView);
        mSohuVideoPlayer.setSohuPlayerMonitor(sohuPlayerMonitor);
        if(!preVideoAD){
            mSohuVideoPlayer.setDataSource(sohuPlayerItemBuilder);
        }
        try{
            mSohuVideoPlayer.play();
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e(DEBUG_TAG, "crash!!!!!");
        }
    }

    public void pause(){
        if(mSohuVideoPlayer != null){
            LogUtils.i(DEBUG_TAG, "player_Pause");
            mSohuVideoPlayer.pause();
        }else {
            LogUtils.e(DEBUG_TAG, "mSohuVideoPlayer is null");
        }
    }

    /**
     * Negative times are clamped to 0, so seekTo(-500) seeks to 0.
     */
    public void seekTo(int time){
        mSohuVideoPlayer.seekTo(time < 0? 0 : time);
    }

    /**
     * Stops with closeAD false, frees the player, then nulls both the player and the singleton. A
     * later getInstance creates a new manager. A reference already held to this manager keeps a
     * null player, so its null-checked methods only log.
     */
    public void release(){
        if(mSohuVideoPlayer != null){
            mSohuVideoPlayer.stop(false);
            mSohuVideoPlayer.release();
            mSohuVideoPlayer = null;
        }
        INSTANCE = null;
        LogUtils.i(DEBUG_TAG, "SohuVideoPlayerManager release");
    }

    public long getCurrentTime(){
        return mCurrentTime;
    }

    public void setCurrentTime(long currentTime){
        mCurrentTime = currentTime;
    }

    public int getPos(){
        return mPos;
    }

    public void setPos(int pos){
        mPos = pos;
    }

    public void setType(int type){ mType = type;}

    public int getType(){
        return mType;
    }

    public long getDuration(){
        return mSohuVideoPlayer.getDuration();
    }
}
