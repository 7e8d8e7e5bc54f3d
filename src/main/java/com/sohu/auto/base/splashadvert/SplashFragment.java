/*
 * Shows a splash advertisement, either a local video or a local image, with a skip ring that
 * counts down, behind an optional permission step. onInitView registers a completion listener with
 * AdHelper and starts loading. When the ad arrives it is shown at once if the permission gate is
 * open; otherwise it waits in mPendingAdInfo until the finish callback of requestPermission.
 * showAd checks the local file, clamps the duration and builds the timer, but the countdown starts
 * only after the picture has loaded or the first video frame renders. Each outcome (time up,
 * failure or a click) goes to the host through advertOperateHandler.
 */
package com.sohu.auto.base.splashadvert;

import android.Manifest;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.sohu.auto.base.R;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.TimerUtils;
import com.sohu.auto.base.utils.permission.PermissionManager;
import com.sohu.auto.base.widget.dialog.PermissionDialogFragment;

import java.io.File;

public class SplashFragment extends BaseFragment implements PermissionDialogFragment.ClickListener {

    private RoundProgressBar roundProgressBar;
    private TimerUtils.Timer myTimer;
    private VideoView vvAdVideo;
    private ImageView ivAdPic;
    private advertOperateHandler mAdvertOperateHandler;
    private View vAdVideoMask;
    private FrameLayout flMask;
    /**
     * Requested through PermissionManager once the rationale dialog has been acted on, or straight
     * away when its stored flag is already set.
     */
    private static final String[] PERMISSIONS_SHOULD_REQUEST = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionDialogFragment rationaleDialog;
    /**
     * True means a loaded ad may be shown at once. onCreate clears it only when the host is
     * SplashActivity, so other hosts skip the permission gate. The permission finish callback sets
     * it back to true.
     */
    private boolean isPermissionRequested = true;
    /**
     * Ad that arrived while the permission request was still open; the finish callback in
     * requestPermission shows it.
     */
    private AdInfo mPendingAdInfo;
    /**
     * Set as soon as AdHelper reports completion, even with a null ad. The permission callback
     * also requires mPendingAdInfo to be non-null before showing.
     */
    private boolean isAdInfoLoadSuccess = false;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    public interface advertOperateHandler {
        void onTimeUp();

        void onShowAdFail();

        void onAdvertClicked(AdInfo adInfo);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_ad;
    }

    /**
     * The dialog is built with this fragment as its listener, so confirmClick or dismissClick can
     * start the permission request.
     */
    public SplashFragment() {
        rationaleDialog = PermissionDialogFragment.getInstance(PermissionDialogFragment.Type.TYPE_FIRST_START, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 授权处理
        if (getHoldingActivity() instanceof SplashActivity) {
            isPermissionRequested = false;
            handlePermissionIfNeeded();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        roundProgressBar = (RoundProgressBar) findViewById(R.id.progress);
        vvAdVideo = (VideoView) findViewById(R.id.vv_ad_video);
        ivAdPic = (ImageView) findViewById(R.id.iv_ad_pic);
        vAdVideoMask = findViewById(R.id.v_ad_video_mask);
        flMask = (FrameLayout) findViewById(R.id.fl_splash_mask);

        // Tapping the ring skips the ad by reporting time up straight away.
        roundProgressBar.setOnClickListener(new ProgressBarOnClickListener());
        vvAdVideo.setOnPreparedListener(new VideoViewOnPreparedListener());

        // 首先注册接口，然后拉取广告。
        AdHelper.getInstance().registerCompletedListener(new AdGetCompletedListener());
        // The "remote" flag defaults to true when the key is absent. getArguments() is
        // dereferenced directly, so arguments must be set on the fragment before its view is
        // initialised.
        boolean remote = getArguments().getBoolean("remote", true);
        AdHelper.getInstance().loadAd(remote);
    }

    private class AdGetCompletedListener implements AdHelper.OnCompletedListener {
        @Override
        public void Completed(AdInfo adInfo) {
            // Any exception thrown while showing the ad is reported as onShowAdFail rather than
            // propagated to AdHelper.
            try {
                isAdInfoLoadSuccess = true;
                if (!isPermissionRequested) {
                    mPendingAdInfo = adInfo;
                } else {
                    showAd(adInfo);
                }
            } catch (Exception e) {
                if (mAdvertOperateHandler != null) {
                    mAdvertOperateHandler.onShowAdFail();
                }
            }
        }
    }


    private class ProgressBarOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mAdvertOperateHandler != null) {
                mAdvertOperateHandler.onTimeUp();
            }
        }
    }

    private class VideoViewOnPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Video ads play muted, with both channel volumes set to zero.
            mp.setVolume(0f, 0);
            // The ring, the label and the countdown appear only once the first frame actually
            // renders. Returning true marks that info event as handled.
            mp.setOnInfoListener((player, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showVideoAd();
                }
                return what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
            });
        }
    }

    public SplashFragment withAdvertOperateHandler(advertOperateHandler handler) {
        mAdvertOperateHandler = handler;
        return this;
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared so a timer that is still running cannot call back into a destroyed
        // fragment. The AdHelper listener is unset for the same reason.
        if (myTimer != null) {
            myTimer.setOnTimeUpListener(null);
            myTimer.setOnTimeChangeListener(null);
            myTimer = null;
        }
        AdHelper.getInstance().registerCompletedListener(null);
        super.onDestroy();
    }

    /**
     * Does nothing when showAd never built a timer, for example after a failure or an unknown ad
     * type.
     */
    private void startTimerTask() {
        if (myTimer != null) {
            // Progress is the elapsed fraction times the ring maximum. For example, 1500 of 3000
            // with max 3000 gives 1500, a half-full ring labelled "跳过". post() runs the update on
            // the UI thread.
            myTimer.setOnTimeChangeListener((currentTime, totalTime) -> roundProgressBar.post(() -> roundProgressBar.setProgress((int) (((float) currentTime / totalTime) * roundProgressBar.getMax()), "跳过")));
            myTimer.setOnTimeUpListener(() -> {
                if (mAdvertOperateHandler != null) {
                    mAdvertOperateHandler.onTimeUp();
                }
            });
            myTimer.start();
        }
    }

    /**
     * While the stored flag is false, the rationale dialog is shown, with the isAdded check
     * preventing a second copy. Once either dialog button has stored the flag, the permissions are
     * requested directly.
     */
    private void handlePermissionIfNeeded() {
        if (SharedPreferencesUtils.getPermissionSplashFlag(getHoldingActivity())) {
            requestPermission();
        } else {
            if (!rationaleDialog.isAdded()) {
                rationaleDialog.show(getChildFragmentManager(), "permission");
            }
        }
    }

    private void requestPermission() {
        PermissionManager.getInstance().with(this)
                .permissions(PERMISSIONS_SHOULD_REQUEST)
                .finishRequestPermission(() -> {
                    // Opens the gate and shows any ad that arrived while the request was pending.
                    isPermissionRequested = true;
                    if (mPendingAdInfo != null && isAdInfoLoadSuccess) {
                        showAd(mPendingAdInfo);
                    }
                })
                .start();
    }

    /**
     * Reports failure and returns when the ad, its local path or the file itself is missing.
     * Otherwise it hides the fixed background and takes the video branch (type 1) or the image
     * branch (type 0). Any other type reports failure after the background is already hidden.
     */
    private void showAd(AdInfo adInfo) {
        if (adInfo == null || StringUtils.isEmpty(adInfo.localPath)) {
            if (mAdvertOperateHandler != null) {
                mAdvertOperateHandler.onShowAdFail();
            }
            return;
        }

        File pic = new File(adInfo.localPath);
        if (!pic.exists()) {
            if (mAdvertOperateHandler != null) {
                mAdvertOperateHandler.onShowAdFail();
            }
            return;
        }

        // 隐藏默认的固定背景
        flMask.setVisibility(View.GONE);

        // 1: 视频广告
        if (adInfo.type == 1) {
            Uri uri = Uri.parse(adInfo.localPath);
            vvAdVideo.setVisibility(View.VISIBLE);
            vAdVideoMask.setVisibility(View.VISIBLE);

            // A touch stops the countdown, pauses playback and reports the click. Returning true
            // consumes ACTION_DOWN; myTimer is assigned below, before playback starts.
            vvAdVideo.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    myTimer.stop();
                    vvAdVideo.pause();
                    if (mAdvertOperateHandler != null) {
                        mAdvertOperateHandler.onAdvertClicked(adInfo);
                    }
                    return true;
                }
                return false;
            });
            // Durations outside 1..5 seconds fall back to 3. For example, 8 becomes 3, giving a
            // ring max and a timer length of 3000 ms.
            if (adInfo.duration <= 0 || adInfo.duration > 5) {
                adInfo.duration = 3;
            }
            roundProgressBar.setMax(adInfo.duration * 1000);
            // The timer is only built here; showVideoAd starts it once rendering begins.
            myTimer = TimerUtils.getTimer(adInfo.duration * 1000, getHoldingActivity());
            vvAdVideo.setVideoURI(uri);
            vvAdVideo.start();
        // 0: 图片广告
        } else if (adInfo.type == 0) {
            // The click handler is attached only when the ad has an image value, while the picture
            // itself always comes from localPath.
            if (!StringUtils.isEmpty(adInfo.image)) {
                ivAdPic.setOnClickListener(view -> {
                    myTimer.stop();
                    if (mAdvertOperateHandler != null) {
                        mAdvertOperateHandler.onAdvertClicked(adInfo);
                    }
                });
            }
            if (adInfo.duration <= 0 || adInfo.duration > 5) {
                adInfo.duration = 3;
            }
            roundProgressBar.setMax(adInfo.duration * 1000);
            myTimer = TimerUtils.getTimer(adInfo.duration * 1000, getHoldingActivity());
            // Loads the local file center-cropped. showPicAd, which starts the countdown, runs
            // only from onResourceReady, so the timer begins once the drawable is ready.
            Glide.with(this).load(new File(adInfo.localPath)).centerCrop().into(new GlideDrawableImageViewTarget(ivAdPic) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    showPicAd(resource);
                }
            });
        } else {
            if (mAdvertOperateHandler != null) {
                mAdvertOperateHandler.onShowAdFail();
            }
        }
    }

    /**
     * Reveals the ad label, the skip ring and the picture, hides both video views, then starts the
     * countdown.
     */
    private void showPicAd(GlideDrawable resource) {
        findViewById(R.id.tv_ad).setVisibility(View.VISIBLE);
        roundProgressBar.setVisibility(View.VISIBLE);

        ivAdPic.setVisibility(View.VISIBLE);
        vvAdVideo.setVisibility(View.GONE);
        vAdVideoMask.setVisibility(View.GONE);
        ivAdPic.setImageDrawable(resource);
        startTimerTask();
    }

    /**
     * Hides the picture and the mask that covered the video, so the rendered frame shows, then
     * starts the countdown.
     */
    private void showVideoAd() {
        findViewById(R.id.tv_ad).setVisibility(View.VISIBLE);
        roundProgressBar.setVisibility(View.VISIBLE);

        ivAdPic.setVisibility(View.GONE);
        vAdVideoMask.setVisibility(View.GONE);

        startTimerTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible, playing video is paused; onResume restarts a visible one, so image ads
        // are unaffected.
        if (vvAdVideo.getVisibility() == View.VISIBLE && vvAdVideo.isPlaying()) {
            vvAdVideo.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vvAdVideo.getVisibility() == View.VISIBLE && !vvAdVideo.isPlaying()) {
            vvAdVideo.start();
        }
    }

    @Override
    public void confirmClick() {
        // Both buttons store the flag, so the rationale dialog is not shown on later launches, and
        // both go on to request the permissions.
        SharedPreferencesUtils.setPermissionSplashFlag(getHoldingActivity(), true);
        requestPermission();
    }

    @Override
    public void dismissClick() {
        SharedPreferencesUtils.setPermissionSplashFlag(getHoldingActivity(), true);
        requestPermission();
    }
}
