/*
 * Shows at most one full-screen image ad at a time in a PopupWindow over an activity's content
 * view, picking the ad by a tag. init fetches the server list, merges it by id with the entries in
 * the local database, and then replays show requests that arrived while the fetch was running.
 * showAd checks the network, the per-tag showing record and the entry's time window and show
 * limit. It then sizes the image to the screen, builds the views and loads the image with Glide.
 * Only when the image is ready does the popup appear with a fade-and-scale animation, and the show
 * is counted in the database.
 */
package com.sohu.auto.base.InterstitialAd;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialManager {
    /**
     * Created on first use by getInstance; every field below is shared by all activities through
     * this one instance.
     */
    private static InterstitialManager instance;
    private PopupWindow mAdPopupWindow;
    private ValueAnimator mShadowAnimation;
    /**
     * Tags already shown since the last resetShowingState; a true value blocks further shows of
     * that tag. It is created by init or resetShowingState.
     */
    private Map<String, Boolean> mShowingRecord;
    /**
     * Tag being loaded or shown; set by showAd and cleared on dismiss. onAllSourceReady shows the
     * popup only while its tag is still this one.
     */
    private String currentShowingTag;
    /**
     * The views are rebuilt by getView on every show and dropped again on dismiss or when their
     * activity is destroyed.
     */
    private FrameLayout rootView;
    private View contentView;
    private View maskView;
    /**
     * Show requests made while init's fetch runs, keyed by tag, so a later request for the same
     * tag replaces the earlier one; weak references avoid keeping finished activities alive.
     */
    private Map<String, WeakReference<Activity>> mPendingRecord;
    /**
     * True while init's fetch is in flight; showAdInternal parks requests during that time, and
     * further init calls are ignored.
     */
    private boolean isIniting;

    private InterstitialManager() {
    }

    /**
     * The class lock makes concurrent first calls still create a single instance.
     */
    public static InterstitialManager getInstance() {
        synchronized (InterstitialManager.class) {
            if (instance == null) {
                instance = new InterstitialManager();
            }
        }
        return instance;
    }

    public void init() {
        if (!isIniting) {
            isIniting = true;
            if (mShowingRecord == null) {
                mShowingRecord = new HashMap<>();
            }
            getRequestFromNet(new GetInterstitialCallback() {
                @Override
                public void onGetInterstitialSuccess(List<Interstitial> data) {
                    // Each server entry is swapped for the stored entry with the same id, so the
                    // local repeatTime and lastShowTime carry over. Example: server ids [1,2] and
                    // local ids [1,3] give [local 1, server 2], with isChanged true.
                    List<Interstitial> list = InterstitialDBManager.getInstance().getAllInterstitial();
                    List<Interstitial> resultList = new ArrayList<>();
                    boolean isChanged = false;
                    for (int i = 0; i < data.size(); i++) {
                        boolean isMatch = false;
                        for (int j = 0; j < list.size(); j++) {
                            if (data.get(i).getId() == list.get(j).getId()) {
                                resultList.add(list.get(j));
                                isMatch = true;
                                break;
                            }
                        }
                        if (!isMatch) {
                            isChanged = true;
                            resultList.add(data.get(i));
                            // When a newly added entry uses the tag now on screen, the popup is
                            // dismissed and the tag is marked not shown, so it can appear again.
                            if (currentShowingTag != null && currentShowingTag.equals(data.get(i).getLabel())) {
                                resetPopupWindow();
                                mShowingRecord.put(data.get(i).getLabel(), false);
                            }
                        }
                    }
                    // A size change catches entries that were only dropped. Example: server [1]
                    // and local [1,2] add nothing new, but 1 differs from 2, so the table is
                    // rewritten.
                    if (isChanged || resultList.size() != list.size()) {
                        InterstitialDBManager.getInstance().deleteAllInterstitial();
                        InterstitialDBManager.getInstance().insertOrReplaceInterstitialList(resultList);
                    }
                    // The flag is cleared before replaying, so the replayed requests pass the
                    // isIniting check instead of being parked again.
                    isIniting = false;
                    executePendingRecord();
                }

                @Override
                public void onGetInterstitialFail() {
                    // On failure the stored list is kept, and pending requests are still served
                    // from it.
                    isIniting = false;
                    executePendingRecord();
                }
            });
        }
    }

    private void initPopupWindow() {
        // Full screen and focusable, with outside touches ignored, so the ad covers the whole
        // activity.
        mAdPopupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mAdPopupWindow.setFocusable(true);
        mAdPopupWindow.setOutsideTouchable(false);
    }

    private void initAnimation() {
        // Runs from 0 to 1 over 300 ms; each frame maps the fraction to a mask alpha of 0 to 0.7
        // and a content scale of 0.8 to 1.
        mShadowAnimation = ValueAnimator.ofFloat(0f, 1f);
        mShadowAnimation.setDuration(300);
        mShadowAnimation.addUpdateListener(animation -> {
            float rate = (Float) animation.getAnimatedValue();
            if (mAdPopupWindow != null) {
                setBackgroundAlpha(rate);
                setContentScale(rate);
            }
        });
        // 显示动画时使用硬件加速，显示完成后，关闭硬件加速
        mShadowAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (contentView != null) {
                    maskView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (contentView != null) {
                    maskView.setLayerType(View.LAYER_TYPE_NONE, null);
                    contentView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 下次展示interstitial时，需要重置showing状态
     */
    private void resetPopupWindow() {
        // Acts only while the popup is on screen; it resets the mask to transparent, so the next
        // show fades in from zero.
        if (mAdPopupWindow != null && mAdPopupWindow.isShowing()) {
            mAdPopupWindow.dismiss();
            this.currentShowingTag = null;
            if(rootView.getContext() != null) {
                setBackgroundAlpha(0f);
            }
        }
    }

    public void showAd(Activity activity, String tag) {
        // Without a network nothing happens, and currentShowingTag keeps its old value.
        if (DeviceInfo.isNetworkAvailable(activity.getApplicationContext())) {
            // Set before the checks, so an image callback still pending for an earlier tag no
            // longer matches and does not show.
            currentShowingTag = tag;
            showAdInternal(activity, tag);
        }
    }

    private void showAdInternal(Activity activity, String tag) {
        if (mAdPopupWindow != null) {
            // 处理Activity意外销毁后，Interstitial没有正常dismiss的bug
            if (rootView != null && ((Activity) rootView.getContext()).isDestroyed()) {
                // Dropping the window makes updatePopupWindow build a new one rather than reuse
                // one tied to a destroyed activity.
                mAdPopupWindow = null;
            } else if (mAdPopupWindow.isShowing() || isShowed(tag)) {
                return;
            }
        }
        if (isIniting) {
            // Parked here and replayed by executePendingRecord once init's fetch ends.
            storeInPendingRecord(activity, tag);
        } else {
            // The ad comes only from the local database; a missing entry, or one outside its time
            // or show limits, shows nothing.
            Interstitial localEntity = InterstitialDBManager.getInstance().getInterstitial(tag);
            if (localEntity != null && isValid(localEntity)) {
                formatWidthAndHeight(activity, localEntity);
                updatePopupWindow(activity, localEntity, tag);
            }
        }
    }

    private void storeInPendingRecord(Activity activity, String tag) {
        if (mPendingRecord == null) {
            mPendingRecord = new HashMap<>();
        }
        mPendingRecord.put(tag, new WeakReference<>(activity));
    }

    private void executePendingRecord() {
        if (mPendingRecord != null) {
            for (Map.Entry<String, WeakReference<Activity>> entry : mPendingRecord.entrySet()) {
                BaseActivity activity = (BaseActivity) entry.getValue().get();
                // Requests whose activity was collected or is no longer active are dropped. The
                // rest go back through showAd, so the network and showing checks run again.
                if (activity != null && activity.isActivityActive()) {
                    showAd(activity, entry.getKey());
                }
            }
            // Cleared after the loop, so each parked request is tried only once.
            mPendingRecord.clear();
        }
    }

    private View getActivityContentView(Activity activity) {
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    private void updatePopupWindow(Activity activity, Interstitial data, String tag) {
        if (activity != null) {
            if (mAdPopupWindow == null) {
                /* 仅初始化一次 */
                initPopupWindow();
                initAnimation();
            }
            getView(data, activity, tag);
            // Consumes the back key while the root view has focus, so back presses do not reach
            // other handlers during the ad.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * Called when Glide delivers the image. It shows only if the tag is still the current one and
     * the activity is active, and it posts the work to the content view's queue so the popup is
     * attached on the UI thread after pending layout.
     */
    private void onAllSourceReady(Context context, String tag, Interstitial data) {
        if (context instanceof BaseActivity) {
            if (currentShowingTag == tag && ((BaseActivity) context).isActivityActive()) {
                ((BaseActivity) context).findViewById(android.R.id.content).post(
                        () -> {
                            mAdPopupWindow.setContentView(rootView);
                            mAdPopupWindow.showAtLocation(getActivityContentView((Activity) context), Gravity.NO_GRAVITY, 0, 0);
                            mShadowAnimation.start();
                            // The show is recorded on display, not on load, so a load that never
                            // finishes counts nothing.
                            onPopupWindowShow(tag, data);
                        }
                );
            }
        }
    }

    /**
     * Runs after a dismiss by the close button or an image click. It marks the tag shown and drops
     * the views, so the next show inflates fresh ones.
     */
    private void onPopupWindowDismiss(String tag) {
        currentShowingTag = null;
        updateShowingState(tag);
        setBackgroundAlpha(0);
        mAdPopupWindow.setContentView(null);
        rootView = null;
        contentView = null;
    }

    /**
     * Counts the show and saves the entry. Frequency 0 counts all-time shows, while any other
     * frequency restarts at 1 on the first show of a day. Example: with frequency 1 and repeatTime
     * 3, a lastShowTime of yesterday saves 1, and one from earlier today saves 4.
     */
    private void onPopupWindowShow(String tag, Interstitial data) {
        updateShowingState(tag);
        Interstitial newData = new Interstitial(data);
        if (data.getFrequency() == 0) {
            newData.repeatTime++;
        } else {
            if (data.lastShowTime == 0 || TimeUtils.beforeToday(data.lastShowTime)) {//tomorrow
                newData.repeatTime = 1;
            } else {
                newData.repeatTime++;
            }
        }
        newData.lastShowTime = System.currentTimeMillis();
        InterstitialDBManager.getInstance().insertOrReplaceInterstitial(newData);
    }

    private View getView(Interstitial data, Context context, String tag) {
        // Inflated without a parent because the root becomes the popup's content view.
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popup_window_ad_root, null);
        maskView = rootView.findViewById(R.id.view_mask);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_ad_normal, rootView, false);
        ImageView ivAd = (ImageView) contentView.findViewById(R.id.iv_ad);
        ivAd.setOnClickListener(v -> {
                    // A click does nothing when the entry has no uri. Otherwise it routes to the
                    // uri, and only if the popup is showing does it dismiss and log the analytics
                    // event.
                    if (!TextUtils.isEmpty(data.getUriString())) {
                        RouterManager.getInstance().startActivity(Uri.parse(data.getUriString()));
                        if (mAdPopupWindow.isShowing()) {
                            mAdPopupWindow.dismiss();
                            onPopupWindowDismiss(tag);
                            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), data.eventId, data.eventArgs.toMap());
                        }
                    }
                }
        );
        // The load starts here, but the popup appears only from its ready callback; the size set
        // below matches the override used by the request.
        loadAdImage(context, data, ivAd, tag);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivAd.getLayoutParams();
        lp.height = data.getFormatHeight();
        lp.width = data.getFormatWidth();
        ivAd.setLayoutParams(lp);
        contentView.findViewById(R.id.close).setOnClickListener(v -> {
                    if (mAdPopupWindow.isShowing()) {
                        mAdPopupWindow.dismiss();
                        onPopupWindowDismiss(tag);
                    }
                }
        );
        rootView.addView(contentView);
        return rootView;
    }

    private void loadAdImage(Context context, Interstitial data, ImageView iv, String tag) {
        // SOURCE caching keeps the original download on disk, while override and centerCrop fit it
        // to the size from formatWidthAndHeight.
        Glide.with(context).load(data.image).override(data.getFormatWidth(), data.getFormatHeight()).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(iv) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                onAllSourceReady(context, tag, data);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                // Drops an unshown view tree when its activity goes away (a stop also clears a
                // load that is still running, and resumes it later).
                if (rootView != null && rootView.getContext() == context && ((Activity) context).isDestroyed()
                        && (mAdPopupWindow == null || !mAdPopupWindow.isShowing())) {
                    rootView = null;
                    contentView = null;
                    maskView = null;
                }
            }
        });
    }

    private void setBackgroundAlpha(float rate) {
        if (mAdPopupWindow != null && rootView != null) {
            // A rate of 0 gives a transparent mask and a rate of 1 gives alpha 0.7.
            maskView.setAlpha(0f + 0.7f * rate);
        }
    }

    private void setContentScale(float rate) {
        if (mAdPopupWindow != null && rootView != null && contentView != null) {
            contentView.setScaleX(0.8f + 0.2f * rate);
            contentView.setScaleY(0.8f + 0.2f * rate);
        }

    }

    /**
     * Lets init react to the fetch result; both outcomes end the fetch and replay pending
     * requests.
     */
    private interface GetInterstitialCallback {
        void onGetInterstitialSuccess(List<Interstitial> data);

        void onGetInterstitialFail();
    }

    private void getRequestFromNet(final GetInterstitialCallback callback) {
        // The first argument depends on the build flavor.
        InterstitialApi.getInstance().getInterstitial(DebugConfig.FLAVOR == "auto" ? 1 : 2, 1).compose(TransformUtils.defaultNetConfig()).subscribe(new NetSubscriber<List<Interstitial>>() {
            @Override
            public void onSuccess(List<Interstitial> interstitials) {
                // A null body is treated like a network failure, so init still finishes.
                if (interstitials != null) {
                    callback.onGetInterstitialSuccess(interstitials);
                } else {
                    callback.onGetInterstitialFail();
                }
            }

            @Override
            public void onFailure(NetError error) {
                callback.onGetInterstitialFail();
            }
        });
    }

    /**
     * Computes the pixel size once per entry and skips entries whose sizes are already positive.
     * Half the image size is taken as dp. It is shrunk by the larger ratio to the usable area:
     * screen width minus 40 dp, and screen height minus 120 dp and the close button's margin and
     * height. It is never enlarged. Example: a 1200x1600 image becomes 600x800 dp; on a 360x640 dp
     * screen with 40 dp of close parts, the widthRate is 600/320=1.875 and the heightRate is
     * 800/480≈1.67. The result is 320x427 dp, then converted to px.
     */
    private void formatWidthAndHeight(Activity activity, Interstitial data) {
        if (data.formatWidth <= 0 || data.formatHeight <= 0) {
            int interstitialWidth = data.getWidth() / 2;
            int interstitialHeight = data.getHeight() / 2;
            int screenWidth = DeviceInfo.getScreenWidth(activity);
            int screenHeight = DeviceInfo.getScreenHeight(activity);
            int screenWidthDp = DeviceInfo.px2dip(BaseApplication.getBaseApplication(), screenWidth);
            int screenHeightDp = DeviceInfo.px2dip(BaseApplication.getBaseApplication(), screenHeight);
            int popupWindowCloseMarginDimen = (int) BaseApplication.getBaseApplication().getResources().getDimension(R.dimen.popup_window_normal_image_close_space);
            int popupWindowCloseHeightDimen = (int) BaseApplication.getBaseApplication().getResources().getDimension(R.dimen.popup_window_normal_image_close_height);
            int popupWindowCloseMarginDp = DeviceInfo.px2dip(BaseApplication.getBaseApplication(), popupWindowCloseMarginDimen);
            int popupWindowCloseHeightDp = DeviceInfo.px2dip(BaseApplication.getBaseApplication(), popupWindowCloseHeightDimen);
            float widthRate = interstitialWidth * 1.0f / (screenWidthDp - 40);
            float heightRate = interstitialHeight * 1.0f / (screenHeightDp - 120 - popupWindowCloseMarginDp - popupWindowCloseHeightDp);
            float rate = 1;
            if (widthRate > heightRate && widthRate > 1) {
                rate = widthRate;
            } else if (heightRate > 1) {
                rate = heightRate;
            }
            data.formatWidth = DeviceInfo.dip2px(BaseApplication.getBaseApplication(), interstitialWidth / rate);
            data.formatHeight = DeviceInfo.dip2px(BaseApplication.getBaseApplication(), interstitialHeight / rate);
        }
    }

    /**
     * Passes when the current time is within the start and end window and the show limit is not
     * reached. With frequency 0, a repeat of 0 means unlimited; otherwise total shows must stay
     * below repeat. With any other frequency, the first show of a day always passes, and later
     * shows that day must stay below repeat. Example: with repeat 2 and two shows today, the
     * result is false; tomorrow it is true.
     */
    private boolean isValid(Interstitial data) {
        long startTime = data.getStartAt();
        long endTime = data.getEndAt();
        long lastShowTime = data.getLastShowTime();
        long currentTime = System.currentTimeMillis();
        boolean fitInTimeRange = TimeUtils.isDuringTime(startTime, endTime, currentTime);
        boolean fitInFrequency;
        if (data.getFrequency() == 0) {
            if (data.getRepeat() == 0) {
                fitInFrequency = true;
            } else if (data.getRepeatTime() < data.getRepeat()) {
                fitInFrequency = true;
            } else {
                fitInFrequency = false;
            }
        } else {
            if (lastShowTime == 0 || TimeUtils.beforeToday(lastShowTime)) {//tomorrow
                fitInFrequency = true;
            } else if (data.getRepeatTime() < data.getRepeat()) {
                fitInFrequency = true;
            } else {
                fitInFrequency = false;
            }
        }
        return fitInFrequency && fitInTimeRange;
    }

    private boolean isShowed(String tag) {
        // A missing or false entry means the tag has not been shown yet.
        return !(mShowingRecord.get(tag) == null || mShowingRecord.get(tag) == false);
    }

    public boolean isInterstitialShowing() {
        // Returns false when no views exist or their activity is destroyed, whatever the popup
        // object reports.
        if (rootView != null && !((Activity) rootView.getContext()).isDestroyed()) {
            return mAdPopupWindow != null && mAdPopupWindow.isShowing();
        }
        return false;
    }

    public void resetShowingState() {
        // A new empty record lets every tag show again; the popup and pending requests are left as
        // they are.
        mShowingRecord = new HashMap<>();
    }

    private void updateShowingState(String tag) {
        mShowingRecord.put(tag, true);
    }
}
