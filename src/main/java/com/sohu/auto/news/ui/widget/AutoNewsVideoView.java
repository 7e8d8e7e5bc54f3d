/*
 * Embeds a video screen with a play/pause button, a full-screen toggle, a seek bar and a thin
 * bottom progress bar, and sends every playback command to a manager object obtained through
 * getInstance. Player events arrive through the sohuPlayerMonitor field, which updates the
 * progress views and timings, shows or hides the controller, and pauses or resumes an optional
 * reward timer. When a logged-in user's video is prepared, the view asks the mission repository
 * for a video mission with code 0; onMissionStartSuccess then starts the timer, and the timer's
 * time-up sends a request with code 1. Callers set the source with setVideoSource or setVideoId,
 * call setTimer if rewards are wanted, then call playVideoAuto.
 */
package com.sohu.auto.news.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.TimerUtils;
import com.sohu.auto.base.widget.autonewsvideoview.FinalVideoLayout;
import com.sohuvideo.api.SohuPlayerError;
import com.sohuvideo.api.SohuPlayerItemBuilder;
import com.sohuvideo.api.SohuPlayerLoadFailure;
import com.sohuvideo.api.SohuPlayerMonitor;
import com.sohuvideo.api.SohuScreenView;

/**
 * Serves as its own click, seek bar and mission callback, so all three roles read and write the
 * same playback fields.
 */
public class AutoNewsVideoView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MissionRepository.RequestMissionCallback {

    private static final String SOHU_TAG = "AutoNewsVideoView";

    // views
    private FinalVideoLayout rlSohuVideoContainer;
    private RelativeLayout rlSohuVideoController; // video controller bar
    private SohuScreenView svSohuVideoScreen; // sohu player's surface view
    private ImageView ivPlayOrPause; // play/pause
    private TextView tvVideoCurrentTime, tvVideoDuration; // current time && total time
    private ImageView ivFullScreen; // full screen
    private SeekBar sbVideoSeek; // video seek bar
    private ProgressBar pbVideoProgress; // video bottom progress bar
    private ProgressBar pbVideoLoading; // video loading progress bar

    // playing video info
    private SohuVideoPlayerManager mSohuVideoPlayerManager; // sohu player
    private int mVideoId;
    private int mSourceVideoId; // id last set by the caller, kept across stops for replay
    private int mSite;
    private Context mContext;
    /**
     * Stays null when the context is not a BaseActivity, and every mission request checks for
     * that.
     */
    private MissionRepository mMissionRepository;

    /**
     * Sets both the playing id and the replay id; onVideoStop sets mVideoId to 0 but leaves
     * mSourceVideoId, which lets the play button restart the same video.
     */
    public void setVideoId(int videoId) {
        this.mVideoId = videoId;
        this.mSourceVideoId = videoId;
    }

    /**
     * 毫秒
     */
    private long mCurrentTime = 0;
    /**
     * Last position reported by the player, which does not move while the user drags, unlike
     * mCurrentTime, which follows the drag.
     */
    private long mPlayedTime;
    /**
     * Duration taken on the first progress update of a playback; unlike mDuration it is not
     * cleared on stop.
     */
    private long mTotalTime;
    /**
     * Zero means no duration is known yet; onVideoStop resets it so the next video's first
     * progress update fills it in along with the duration label.
     */
    private long mDuration = 0;
    // player info
    private boolean isFullScreen = false; // 是否是全屏
    private int position = -1; // 在列表中的位置
    private boolean isFromNotification;
    // player state
    private boolean isControllerVisible = false; // 视频控制条是否可见
    private boolean touchProgress = false; // 是否在触摸进度条

    // handler
    private Handler mHandler = new Handler();

    // runnable
    private Runnable mHideVideoControllerRunnable = new Runnable() {
        @Override
        public void run() {
            // Swaps the controller bar for the thin bottom progress bar.
            rlSohuVideoController.setVisibility(GONE);
            pbVideoProgress.setVisibility(VISIBLE);
        }
    };

    /**
     * Delay in milliseconds before the controller hides itself.
     */
    private int mMessageDelayed = 2500;
    // listener
    private OnVideoControllerListener onVideoControllerListener;

    public AutoNewsVideoView(Context context) {
        super(context);
        init(context);
    }

    public AutoNewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoNewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here; the inflated layout must contain every id looked up below,
     * otherwise a field stays null and the listener setup that follows throws.
     */
    private void init(final Context context) {
        mContext = context;
        inflate(context, R.layout.auto_news_video_view, this);
        rlSohuVideoContainer = findViewById(R.id.rl_auto_video_container);
        rlSohuVideoController = findViewById(R.id.rl_auto_sohu_video_controller);
        svSohuVideoScreen = findViewById(R.id.sv_auto_sohu_screen);
        ivPlayOrPause = findViewById(R.id.iv_auto_play_pause);
        tvVideoCurrentTime = findViewById(R.id.tv_auto_video_current_time);
        tvVideoDuration = findViewById(R.id.tv_auto_video_duration);
        ivFullScreen = findViewById(R.id.iv_auto_video_full_screen);
        sbVideoSeek = findViewById(R.id.sb_auto_video_seek);
        pbVideoProgress = findViewById(R.id.pb_auto_video_progress);
        pbVideoLoading = findViewById(R.id.pb_video_loading_progress);

        svSohuVideoScreen.setOnClickListener(this);
        ivPlayOrPause.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        sbVideoSeek.setOnSeekBarChangeListener(this);

        // The view keeps no player of its own, so its commands act on whatever state this shared
        // manager holds.
        mSohuVideoPlayerManager = SohuVideoPlayerManager.getInstance();

        // Mission requests need a BaseActivity; any other context leaves the repository null and
        // reward requests are skipped.
        if (context instanceof BaseActivity) {
            mMissionRepository = new MissionRepository((BaseActivity) context);
        } else {
            Log.e(SOHU_TAG, "network requests can not be made without binding BaseActivity");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sv_auto_sohu_screen) {
            // video screen click event
            clickSohuScreenView();
        } else if (id == R.id.iv_auto_play_pause) {
            // video play/pause state change
            playVideo();
        } else if (id == R.id.iv_auto_video_full_screen) {
            // video full screen state change
            fullScreen();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //fromUser true是手动拖动 false是自动跟着播放网动
        LogUtils.i(SOHU_TAG, "onProgressChanged:" + progress);
        // Runs for user drags and for setProgress calls from updateProgress alike, and mirrors the
        // value into the bottom bar as well.
        setProgress(progress);
        // Progress is a 0 to 100 percentage, so with mDuration 180000 ms a progress of 25 gives
        // mCurrentTime 45000 and the label 00:45.
        mCurrentTime = mDuration * progress / 100;
        tvVideoCurrentTime.setText(TimeUtils.formatDate(mCurrentTime, "mm:ss"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtils.i(SOHU_TAG, "onStartTrackingTouch()");
        // While this is true, updateProgress stops overwriting mCurrentTime and the bars, so
        // playback updates do not fight the drag.
        touchProgress = true;
        // Drops a pending auto-hide so the controller stays up during the drag.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        LogUtils.i(SOHU_TAG, "onStopTrackingTouch()");
        // remove previous messages
        // when touching on seek bar
        // remove hideVideoControllerRunnable
        // whether controller is visible or not
        if (mTimer != null) {
            // Holds the reward timer during the seek; the monitor's onPlay resumes it.
            mTimer.pause();
        }
        // mCurrentTime is the dragged position in ms from onProgressChanged, or, when called from
        // onPrepared, a value set through setCurrentTime.
        mSohuVideoPlayerManager.seekTo((int) mCurrentTime);

        // when seeking to the target progress
        // we delay hideVideoControllerRunnable with mMessageDelayed
        // in order to hide the controller
        mHandler.postDelayed(mHideVideoControllerRunnable, mMessageDelayed);
        // Cleared after the seek so progress updates drive the views again.
        touchProgress = false;
    }

    /**
     * The site goes with the id into the player item built in playVideoAuto.
     */
    public void setVideoSource(int vid, int site) {
        this.mVideoId = vid;
        this.mSourceVideoId = vid;
        this.mSite = site;
    }

    private TimerUtils.Timer mTimer;

    /**
     * Creates the reward timer with a 30 s total but does not start it; onMissionStartSuccess
     * starts it, and its time-up requests the mission with code 1 for the current mVideoId.
     */
    public void setTimer(final int vid) {
        mTimer = TimerUtils.getTimer(10 * 1000, getContext());
        mTimer.setTotalTime(30 * 1000);
        mTimer.setOnTimeUpListener(
                () -> {
                    if (mMissionRepository != null) {
                        mMissionRepository.requestVideoMission(mVideoId, 1, this);
                    }
                });
    }

    public int getVideoID() {
        return mVideoId;
    }

    /**
     * Plays mVideoId from the start: takes audio focus, clears the manager's stored time, hides
     * the controller, shows the play icon and the loading spinner, then passes the screen, the
     * monitor and isAd to the manager.
     */
    public void playVideoAuto(boolean isAd) {
        requestAudioFocus();
        mSohuVideoPlayerManager.setCurrentTime(0);
        ivPlayOrPause.setImageResource(R.drawable.v_video_play);
        rlSohuVideoController.setVisibility(GONE);
        pbVideoProgress.setVisibility(VISIBLE);
        pbVideoLoading.setVisibility(VISIBLE);
        mSohuVideoPlayerManager.play(svSohuVideoScreen, sohuPlayerMonitor, new SohuPlayerItemBuilder(null, 0, mVideoId, mSite), isAd);
    }

    /**
     * Continues the manager's current item without building a new one, unlike playVideoAuto.
     */
    public void resume() {
        mSohuVideoPlayerManager.play();
    }


    /**
     * A positive value makes onPrepared seek to it, which restores a position once the new item is
     * ready.
     */
    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }


    public void setType(int type) {
        mSohuVideoPlayerManager.setType(type);
    }

    public int getType() {
        return mSohuVideoPlayerManager.getType();
    }

    public void pause() {
        mSohuVideoPlayerManager.pause();
    }

    public void stopPlay(boolean isSaveHistory) {
        mSohuVideoPlayerManager.stopPlay(isSaveHistory);
    }

    // pos in list
    public void setPositionInList(int pos) {
        LogUtils.d("test", "setPos:" + pos);
        position = pos;
    }

    public int getPositionInList() {
        return position;
    }

    public boolean isPlaying() {
        return mSohuVideoPlayerManager.isPlaying();
    }

    public boolean isPausing() {
        return mSohuVideoPlayerManager.isPause();
    }

    public boolean isAdvertInPlayback() {
        return mSohuVideoPlayerManager.isAdvertInPlayback();
    }

    /**
     * Inverts the flag first because fullScreen toggles: passing true sets it to false, so the
     * toggle enters full screen; passing false makes the toggle leave it.
     */
    public void fullScreenForce(boolean fullScreen) { //true 需要设置为非全屏
        this.isFullScreen = !fullScreen;
        fullScreen();
    }

    public void hideFullScreenIcon() {
        this.ivFullScreen.setVisibility(View.GONE);
    }


    /**
     * 从父布局移除
     */
    public void removeFromParent() {
        // A failed cast or removal is logged, and a parent that was cast is invalidated either
        // way.
        if (this.getParent() != null) {
            ViewGroup child = null;
            try {
                child = (ViewGroup) this.getParent();
                child.removeView(this);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("test", "del fail!");
            }

            if (child != null)
                child.postInvalidate();
        }
    }


    public void release() {

    }

    /**
     * 申请音频焦点
     */
    private void requestAudioFocus() {
        // Requests transient focus on the music stream; the listener stops playback only on a
        // permanent loss.
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }


    private void clickSohuScreenView() {
        // remove  callbacks
        // if screen is clicked
        if (isControllerVisible && !mSohuVideoPlayerManager.isAdvertInPlayback()) {
            // Toggling works only once onVideoPlay has set isControllerVisible and no ad is
            // playing; otherwise a tap just hides the bar.
            mHandler.removeCallbacksAndMessages(null);
            // show/hide controller
            if (rlSohuVideoController.getVisibility() == View.VISIBLE) {
                rlSohuVideoController.setVisibility(View.GONE);
                pbVideoProgress.setVisibility(View.VISIBLE);
            } else {
                rlSohuVideoController.setVisibility(View.VISIBLE);
                pbVideoProgress.setVisibility(View.GONE);
                // Showing starts a new auto-hide countdown; hiding needs none because the old one
                // was removed above.
                mHandler.postDelayed(mHideVideoControllerRunnable, mMessageDelayed);
            }
        } else {
            rlSohuVideoController.setVisibility(View.GONE);
        }
    }


    /**
     * Playing pauses and paused resumes; in any other state, such as after a stop or before the
     * first play, it restarts from mSourceVideoId, because onVideoStop set mVideoId to 0.
     */
    private void playVideo() {
        // check current video's state
        if (mSohuVideoPlayerManager.isPlaybackState()) {
            // video is playing
            // so stop it
            mSohuVideoPlayerManager.pause();
            ivPlayOrPause.setImageResource(R.drawable.v_video_play);
        } else if (mSohuVideoPlayerManager.isPause()) {
            // pause so start it
            mSohuVideoPlayerManager.play();
            ivPlayOrPause.setImageResource(R.drawable.v_video_pause);
        } else {
            // video is stopped
            // so init it and play it
            LogUtils.d("test", "stop and replay");
            mSohuVideoPlayerManager.stopPlay(false);
            mVideoId = mSourceVideoId;
            playVideoAuto(false);
        }
    }

    /**
     * Every callback calls super first; apart from logging, the ones that change state are
     * onPrepared, onStop, onBuffering, onPause, onPlay and onProgressUpdated.
     */
    SohuPlayerMonitor sohuPlayerMonitor = new SohuPlayerMonitor() {
        @Override
        public void onPreparing() {
            super.onPreparing();
            LogUtils.i(SOHU_TAG, "onPreparing(),VideoID:" + getVideoID());
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            // Skipped when the user is logged out or the view was opened from a notification.
            if (mMissionRepository != null && Session.getInstance().isLogin() && !isFromNotification) {
                mMissionRepository.requestVideoMission(mVideoId, 0, AutoNewsVideoView.this);
            }
            LogUtils.i(SOHU_TAG, "onPrepared vID:" + getVideoID());


            // Reuses the seek path to jump to a preset position, which also pauses the timer and
            // posts an auto-hide.
            if (mCurrentTime > 0) {
                onStopTrackingTouch(sbVideoSeek);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            LogUtils.i(SOHU_TAG, "onStop(),vid:" + getVideoID());
            // Views and audio focus are reset before the timer is stopped; the timer's stop result
            // is only logged.
            onVideoStop();

            if (mTimer != null) {
                LogUtils.i(SOHU_TAG, "onStop(),mTimer:" + mTimer.stop());
            }
            // Clears the manager's stored position so the next play starts at zero.
            mSohuVideoPlayerManager.setCurrentTime(0);

        }

        @Override
        public void onComplete() {
            super.onComplete();
            LogUtils.i(SOHU_TAG, "onComplete()");
        }

        @Override
        public void onBuffering(int percentage) {
            super.onBuffering(percentage);
            // Buffering goes to both bars as secondary progress, on the same 0 to 100 scale as the
            // primary progress.
            setSecondaryProgress(percentage);
        }

        @Override
        public void onPause() {
            super.onPause();
            LogUtils.i(SOHU_TAG, "onPause(),vid:" + getVideoID());
            onVideoPause();
            if (mTimer != null) {
                mTimer.pause();
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            LogUtils.i(SOHU_TAG, "onPlay(),vid:" + getVideoID());
            onVideoPlay();
            if (mTimer != null) {
                mTimer.resume();
            }
        }

        @Override
        public void onStartLoading() {
            super.onStartLoading();
            LogUtils.i(SOHU_TAG, "onStartLoading(),vid:" + getVideoID());
        }

        @Override
        public void onLoadSuccess() {
            super.onLoadSuccess();
            LogUtils.i(SOHU_TAG, "onLoadSuccess(),vid:" + getVideoID());
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure errorEvent) {
            super.onLoadFail(errorEvent);
            LogUtils.i(SOHU_TAG, "onLoadFail()" + errorEvent.toString());
        }

        @Override
        public void onError(SohuPlayerError error) {
            super.onError(error);
            LogUtils.i(SOHU_TAG, "onError() error = " + error.toString());
        }


        @Override
        public void onProgressUpdated(int currentTime, int duration) {
            super.onProgressUpdated(currentTime, duration);
            updateProgress(currentTime, duration);
            // The position is stored in the manager too, and getCurrentTime reads it from there.
            mSohuVideoPlayerManager.setCurrentTime(currentTime);

        }
    };

    /**
     * Times are in ms; mDuration is set only by the first update after a stop and is then kept for
     * the drag math in onProgressChanged.
     */
    private void updateProgress(int currentTime, int duration) {

        if (mDuration == 0) {// 第一次值
            mDuration = duration;
            mTotalTime = duration;
            tvVideoDuration.setText(TimeUtils.formatDate(duration, "mm:ss"));
        }

        // update current time && total time
        if (!touchProgress) {
            // video current position
            this.mCurrentTime = currentTime;
            mPlayedTime = currentTime;

            tvVideoCurrentTime.setText(TimeUtils.formatDate(currentTime, "mm:ss"));

            // Integer division truncates: 45000 of 180000 gives 25, but 44999 gives 24.
            int progress = (int) (currentTime * 100 / duration);
            // show current progress
            setProgress(progress);
        }
        // Checked even while dragging: once less than 1000 ms remain, for example at 179500 of
        // 180000, playback is stopped without saving history.
        if (duration - currentTime < 1 * 1000) {
            LogUtils.d("test", "complete!!!");
            stopPlay(false);
        }

    }

    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Only a permanent loss stops playback; transient losses and gains fall through to
                // default and are ignored.
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtils.i(SOHU_TAG, "loss");
                    if (mSohuVideoPlayerManager != null) {
                        mSohuVideoPlayerManager.stopPlay(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Flips the flag, tells the container layout, swaps the icon and notifies the listener, in the
     * same order for both directions.
     */
    private void fullScreen() {
        // full screen state change
        // this state must be handled in activity
        if (!isFullScreen) {
            ///////////////////////////////
            // set full screen
            ///////////////////////////////
            isFullScreen = true;
            rlSohuVideoContainer.setFullScreen(isFullScreen);
            ivFullScreen.setImageResource(R.drawable.v_video_narrow);

            // call listener
            if (onVideoControllerListener != null) {
                onVideoControllerListener.onSetFullScreen();
            }
        } else {
            ///////////////////////////////
            // set half screen
            ///////////////////////////////
            isFullScreen = false;
            rlSohuVideoContainer.setFullScreen(isFullScreen);
            ivFullScreen.setImageResource(R.drawable.v_video_full_screen);

            // call listener
            if (onVideoControllerListener != null) {
                onVideoControllerListener.onSetDefaultScreen();
            }
        }

    }

    private void onVideoPlay() {
        // when loaded the ad
        // set video loading progress invisible
        // it will be shown again when resources are loading
        pbVideoLoading.setVisibility(GONE);
        // Enables the tap-to-toggle branch in clickSohuScreenView once playback has begun.
        isControllerVisible = true;
        ivPlayOrPause.setImageResource(R.drawable.v_video_pause);
        if (onVideoControllerListener != null) {
            onVideoControllerListener.onVideoPlay();
        }
    }

    private void onVideoPause() {
        // On pause the controller stays shown in place of the bottom bar.
        rlSohuVideoController.setVisibility(View.VISIBLE);
        pbVideoProgress.setVisibility(View.GONE);
        ivPlayOrPause.setImageResource(R.drawable.v_video_play);
    }

    private void onVideoStop() {
        LogUtils.i("=====Video", "Auto Stop");
        // Cancels any pending auto-hide before the views are reset.
        mHandler.removeCallbacksAndMessages(null);
        // reset views
        mDuration = 0;
        // Clearing the id is why playVideo restores mSourceVideoId before replaying.
        mVideoId = 0;
        ivPlayOrPause.setImageResource(R.mipmap.ic_video_play);
        pbVideoProgress.setProgress(0);
        pbVideoProgress.setVisibility(GONE);
        sbVideoSeek.setProgress(0);
        pbVideoLoading.setVisibility(GONE);
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        // Leaves full screen through the same toggle, so the listener hears onSetDefaultScreen
        // before onVideoStop.
        if (isFullScreen) {
            fullScreen();
        }
        if (onVideoControllerListener != null) {
            onVideoControllerListener.onVideoStop();
        }
    }

    private void setSecondaryProgress(int secondaryProgress) {
        sbVideoSeek.setSecondaryProgress(secondaryProgress);
        pbVideoProgress.setSecondaryProgress(secondaryProgress);
    }

    private void setProgress(int i) {
        sbVideoSeek.setProgress(i);
        pbVideoProgress.setProgress(i);
    }

    public void setOnVideoControllerListener(OnVideoControllerListener listener) {
        this.onVideoControllerListener = listener;
    }

    public void setIsFromNotification(boolean fromNotification) {
        isFromNotification = fromNotification;
    }

    private String pushMsgId;

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    public interface OnVideoControllerListener {
        void onSetFullScreen();

        void onSetDefaultScreen();

        void onVideoStop();

        void onVideoPlay();
    }

    @Override
    public void onMissionCompleteSuccess(MissionResponse missionResponse) {
        // Plays the coin animation with the coin count from the response.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void onMissionStartSuccess() {
        if (mTimer != null) {
            // shorter videos cap the timer at their own duration
            if (mSohuVideoPlayerManager.getDuration() < 30 * 1000) {
                // A 20000 ms video sets the total to 20000 instead of 30000.
                mTimer.setTotalTime(mSohuVideoPlayerManager.getDuration());
            }
            mTimer.start();
        }
    }

    @Override
    public void onMissionFail(NetError error) {
    }

    /**
     * Reads the manager's stored position rather than mCurrentTime; onProgressUpdated sets that
     * position, and onStop and playVideoAuto reset it to 0.
     */
    public long getCurrentTime() {
        return mSohuVideoPlayerManager.getCurrentTime();
    }

    public long getPlayedTime() {
        return mPlayedTime;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public void setPlayPos(int pos) {
        mSohuVideoPlayerManager.setPos(pos);
    }

    public int getPlayPos() {
        return mSohuVideoPlayerManager.getPos();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
}
