/*
 * Keeps one process-wide copy of the signed-in user's assets (their level) and refreshes it from
 * the account network service when a manager is built, on a login SessionChangeEvent and on every
 * EXPChangeEvent. When a fetched level is higher than the stored one, it posts a
 * ShowUpgradeDialogEvent on the EventBus. The assets and the activity used as context are static,
 * so all managers share them. Call onCreate to start receiving events and onDestroy to stop. A
 * logout clears the stored assets and the "spUserAssets" preference.
 */
package com.sohu.auto.helpernew.experience;

import android.support.v7.app.AppCompatActivity;

import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.Assets;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 车龄管理类 获取车龄,声明为静态变量,便于ExperienceManager工作时的场景得到最新mAssets
 */
public class ExperienceManager {
    /**
     * Context for Session and preferences, taken from the most recently built manager.
     */
    private static AppCompatActivity mActivity;

    private final AppCompatActivity mOwnActivity;

    /**
     * A null argument is ignored, so the stored level survives.
     */
    public static void setAssets(Assets assets) {
        if (assets != null) {
            DebugLog.d("=====Assets-set", assets.level);
            mAssets = assets;
        }
    }

    private static Assets mAssets;


    /**
     * The fetch starts here, before onCreate registers for events.
     */
    public ExperienceManager(AppCompatActivity activity) {
        mOwnActivity = activity;
        mActivity = activity;
        update();
    }

    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only if no later manager replaced it: if A then B are built and A is destroyed,
        // B's activity stays.
        if (mActivity == mOwnActivity) {
            mActivity = null;
        }
    }

    private void update() {
        // Without a helper token nobody is logged in and nothing is requested.
        if (Session.getInstance(mActivity).getHelperToken() != null) {
            AccountNetwork.getAccountSecureServiceInstance(Session.getInstance(mActivity))
                    .getAssets(Session.getInstance(mActivity).getHelperToken().authToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Assets>() {
                        @Override
                        public void call(Assets assets) {
                            // When nothing was stored yet, the result is only saved and no dialog
                            // is posted. With 3 stored and 5 fetched, the event carries 4.
                            if (mAssets != null && assets.level > mAssets.level) {
                                DebugLog.d("=====Assets-set", assets.level + ":m-" + mAssets.level);
                                //升级
                                EventBus.getDefault().post(new ShowUpgradeDialogEvent(assets.level - 1));
                            }
                            // Saved even when the level is equal or lower.
                            mAssets = assets;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the stored assets stay as they were.
                            DebugLog.d("ExperienceManager", "getAssets failed");
                        }
                    });
        }
    }

    //---用户改用户资产数据---
    public void onEvent(SessionChangeEvent event) {
        DebugLog.d("ExperienceManager", "event");
        switch (event.type) {
            case SessionChangeEvent.LOGIN:
                update();
                break;
            case SessionChangeEvent.LOGOUT:
                // With this cleared, the first fetch after the next login only stores the level
                // and shows no dialog.
                mAssets = null;
                SharedPreferenceHelper.getInstance(mActivity).delete("spUserAssets");
                break;
            default:
                break;
        }
    }

    /**
     * The event carries no data and only triggers a refetch.
     */
    public void onEvent(EXPChangeEvent event) {
        update();
    }

}
