/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the package behind a
 * progress dialog and launches the system installer. checkUpdate stores the activity and flags on
 * the shared singleton and posts AUTO_APP_UPDATE; after that, network callbacks post message codes
 * to mHandler, which does all dialog work. The chain runs through autoAppUpdate,
 * SHOW_UPDATE_DIALOG, downloadApp, onRecv progress, and finally onResponse with saveApp and
 * installApp. mMustUpdate, mAppUrl and mCount live in fields between these steps, so a second
 * checkUpdate started before the first finishes overwrites them.
 */
package com.sohu.auto.helper.base.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.dialog.CustomProgressDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.AppUpdateInfo;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.protocol.app.AppDownloadRequest;
import com.sohu.auto.helper.protocol.app.AppDownloadResponse;
import com.sohu.auto.helper.protocol.app.AppUpdateRequest;
import com.sohu.auto.helper.protocol.app.AppUpdateResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Update implements IResponseListener, IErrorListener, INetStateListener {
    // Handler 消息类型
    private static final int TOAST_HELPER = 0;
    private static final int TOAST_NO_NEED_UPDATE = 2;
    private static final int SHOW_UPDATE_DIALOG = 3;
    private static final int AUTO_APP_UPDATE = 4;
    private static final int SHOW_PROGRESS_DIALOG = 5;
    private static final int CANCEL_PROGRESS_DIALOG = 6;

    private static Update mInstance;

    private Activity mActivity;

    /**
     * False marks a check the user asked for. Only then does the "already latest version" dialog
     * appear, and the version request uses the two-argument asynGetResponse.
     */
    private boolean mFlagUpdate = true;

    private String mUpdateContentString;

    private String mAppUrl;

    /**
     * Set from the server's mustUpdate value, where any non-zero means true. It removes the cancel
     * path from the download dialog, and it makes both cancelling the update prompt and launching
     * the installer call mOnExitListener.
     */
    private boolean mMustUpdate = false;

    /**
     * True when external storage was mounted at checkUpdate time. downloadApp refuses to start
     * without it, even though saveApp writes into the app's internal files directory.
     */
    private boolean mSdCardExit;

    private CustomAlertDialog mCustomAlertDialog;

    private CustomProgressDialog mDownLoadDialog;

    /**
     * Bytes received so far for the current download. downloadApp resets it to 0 and onRecv adds
     * to it.
     */
    private int mCount;

    /**
     * Captured from the progress callback so onCancelDownload can stop the transfer. It stays null
     * until data starts arriving.
     */
    private ControlRunnable mCurrentThread;

    private OnExitListener mOnExitListener;

    private Update() {
    }

    private static synchronized void newInstance() {
        if (mInstance == null) {
            mInstance = new Update();
        }
    }

    /**
     * Lazy singleton: the null test is repeated inside the synchronized newInstance, so concurrent
     * first calls still create a single object. mHandler is built along with that object and binds
     * to the Looper of the thread making this first call.
     */
    public static Update getUpdateInstance() {
        if (mInstance == null) {
            newInstance();
        }
        return mInstance;
    }

    /*
     * Update 入口部分
     */
    public void checkUpdate(Activity activity, boolean flagUpdate, OnExitListener onExitListener) {
        mActivity = activity;
        mFlagUpdate = flagUpdate;
        mOnExitListener = onExitListener;
        // Storage state is sampled only here. A card inserted or removed later is seen only on the
        // next check.
        mSdCardExit = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        // Posting rather than calling directly makes autoAppUpdate run on mHandler's thread.
        mHandler.sendEmptyMessage(AUTO_APP_UPDATE);
    }

    public interface OnExitListener {
        void onExitListener();
    }

    /** 进度对话框计数
     */
    @Override
    public void onRecv(BaseHttpRequest request, ControlRunnable currentThread, int byteOffset) {
        mCurrentThread = currentThread;
        mCount = mCount + byteOffset;
        // Gives a percentage of the expected length: after 250000 of 1000000 bytes, 250000 * 100 /
        // 1000000 = 25.
        int count = (int) (mCount * 100 / request.contentLength);
        if (mDownLoadDialog != null) {
            mDownLoadDialog.setMessage(count);
        }
    }

    /** 处理--应用下载--的返回结果
     */
    @Override
    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
        AppDownloadResponse appQueryResponse = (AppDownloadResponse) response;
        // installApp opens this same file name in the same directory, so the two must stay in
        // step.
        boolean saved = saveApp(appQueryResponse.getBytes(), "DriverHelper.apk");
        // The progress dialog closes whether or not the save worked. On failure nothing more is
        // shown and installation is skipped.
        mHandler.sendEmptyMessage(CANCEL_PROGRESS_DIALOG);
        if (!saved) {
            return;
        }
        installApp();
    }

    /** 异常情况，显示错误描述
     */
    @Override
    public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
        // Only a non-null error response produces the toast and closes the progress dialog.
        if (response != null) {
            Message message = mHandler.obtainMessage(TOAST_HELPER, response.getErrorDesc());
            mHandler.sendMessage(message);
            mHandler.sendEmptyMessage(CANCEL_PROGRESS_DIALOG);

        }
    }

    @Override
    public void onCancel(BaseHttpRequest request, ControlRunnable currentThread) {

    }

    @Override
    public void onNetError(BaseHttpRequest request, ControlRunnable currentThread, ErrorResponse response) {

    }

    /**
     * Dialogs and toasts are all driven through this handler, so any caller only has to post a
     * message code. Returning false also lets the Handler's own handleMessage run, and that does
     * nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_UPDATE_DIALOG:
                showUpdateDialog();
                break;
            case AUTO_APP_UPDATE:
                autoAppUpdate();
                break;
            case TOAST_HELPER:
                HandlerToastUI.getHandlerToastUI(mActivity, (String) msg.obj);
                break;
            case SHOW_PROGRESS_DIALOG:
                // An existing dialog is reused, so repeated SHOW_PROGRESS_DIALOG messages never
                // open a second window.
                if (mDownLoadDialog == null) {
                    // A mandatory download gets no cancel button and ignores back, so the user
                    // must wait for it to finish.
                    if (mMustUpdate) {
                        // 必须升级
                        mDownLoadDialog = new CustomProgressDialog(mActivity, R.style.CustomDialog);
                        mDownLoadDialog.setCancelable(false);
                        // 设置消息文字
                        mDownLoadDialog.setTitle(-1, "正在下载，请等待...");
                        // 初始隐藏进度条
                        mDownLoadDialog.setVisibility(View.INVISIBLE);
                        mDownLoadDialog.show();
                    } else {
                        // 不是必须升级
                        mDownLoadDialog = new CustomProgressDialog(mActivity, R.style.CustomDialog);
                        mDownLoadDialog.setCancelable(false);
                        mDownLoadDialog.setTitle(-1, "正在下载，请等待...");
                        mDownLoadDialog.setCancelButton(null, -1,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Stops the transfer and drops the dialog reference. If
                                        // onRecv has not yet supplied the running thread, nothing
                                        // is cancelled.
                                        onCancelDownload();
                                        mDownLoadDialog = null;
                                    }
                                });
                        mDownLoadDialog.show();
                    }
                }
                break;
            case CANCEL_PROGRESS_DIALOG:
                if (mDownLoadDialog != null) {
                    mDownLoadDialog.dismiss();
                    mDownLoadDialog = null;
                }
                break;
            case TOAST_NO_NEED_UPDATE:
                // Shown only for a user-requested check; automatic checks stay silent when no
                // newer version exists.
                if (!mFlagUpdate) {
                    CustomAlertDialog.getCustomAlertDialog(mActivity, R.style.CustomDialog).setTitle("温馨提示").setMessage(
                            "已是最新版本。").setOkButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            }
            return false;
        }
    });

    /** 下载应用
     */
    private void downloadApp() {
        // Without external storage, only a toast appears and no request is sent.
        if (!mSdCardExit) {
            HandlerToastUI.getHandlerToastUI(mActivity, "未发现SD卡，请插入SD卡后再试。");
        } else {
            mCount = 0;
            mHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
            // This object fills all three listener slots, so its onResponse, onError and onRecv
            // receive the download events.
            ClientSession.getInstance().asynGetResponse(new AppDownloadRequest(mAppUrl), this, this, this);
        }
    }

    /**
     * 提示版本更新对话框
     */
    private void showUpdateDialog() {
        try {
            // Any earlier prompt is dismissed first, so at most one update dialog is on screen.
            if (mCustomAlertDialog != null) {
                mCustomAlertDialog.dismiss();
                mCustomAlertDialog = null;
            }
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.CustomDialog);
            mCustomAlertDialog.setTitle("软件更新");
            mCustomAlertDialog.setMessage(mUpdateContentString);

            View.OnClickListener okOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApp();
                    mCustomAlertDialog = null;
                    mDownLoadDialog = null;
                }
            };
            // 如果必须升级，点击取消按钮直接退出程序，否则点击取消按钮，取消升级提示框
            if (mMustUpdate) {
                mCustomAlertDialog.setCancelable(false);
                mCustomAlertDialog.setOkButton("更新", okOnClickListener);
                mCustomAlertDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomAlertDialog = null;
                        mDownLoadDialog = null;
                        if (mOnExitListener != null) {
                            mOnExitListener.onExitListener();
                        }
                    }
                }).show();
            } else {
                mCustomAlertDialog.setOkButton("更新", okOnClickListener);
                mCustomAlertDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomAlertDialog = null;
                        mDownLoadDialog = null;
                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 自动应用升级
     */
    private void autoAppUpdate() {
        AppUpdateRequest request = new AppUpdateRequest();
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                AppUpdateResponse appUpdateResponse = (AppUpdateResponse) response;
                AppUpdateInfo appUpdateInfo = appUpdateResponse.appUpdateInfo;
                try {
                    // Versions compare as floats, so a server "2.1" beats a local "2.0". A value
                    // that fails to parse is treated as no update.
                    if (Float.parseFloat(appUpdateInfo.version) > Float.parseFloat(Version.version)) {
                        mAppUrl = appUpdateInfo.url;
                        mMustUpdate = appUpdateInfo.mustUpdate == 0 ? false : true;
                        mUpdateContentString = appUpdateInfo.updateContent;
                        mHandler.sendEmptyMessage(SHOW_UPDATE_DIALOG);
                    } else {
                        mHandler.sendEmptyMessage(TOAST_NO_NEED_UPDATE);
                    }
                } catch (NumberFormatException e) {
                    mHandler.sendEmptyMessage(TOAST_NO_NEED_UPDATE);
                }
            }
        };
        // 用户主动触发升级
        if (!mFlagUpdate) {
            // Automatic checks go through the four-argument overload with explicit null error and
            // net-state listeners.
            ClientSession.getInstance().asynGetResponse(request, responseListener);

        } else {
            ClientSession.getInstance().asynGetResponse(request, responseListener, null, null);
        }
    }

    public void onCancelDownload() {
        // Does nothing before the first onRecv, because the running request becomes known only
        // from that callback.
        if (mCurrentThread != null) {
            ClientSession.getInstance().cancel(mCurrentThread);
            mCurrentThread = null;
        }
    }

    private void installApp() {
        File apk = new File(mActivity.getFilesDir(), "DriverHelper.apk");
        // 7.0 以下的安装程序直接读文件
        apk.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the installer from this context, and the read grant lets it
        // open the URI built by FileUtils.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.getUriFromFile(mActivity, apk), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
        // For a mandatory update the app is told to exit once the installer has been launched.
        if (mMustUpdate && mOnExitListener != null) {
            mOnExitListener.onExitListener();
        }
    }

    /**
     * Deletes any existing file of that name, then returns true only if creating, writing,
     * flushing and closing all succeed. A failed close turns an earlier success into false.
     */
    public boolean saveApp(byte[] body, String fileName) {
        boolean isSucceed = false;
        File file_new = new File(mActivity.getFilesDir(), fileName);
        if (file_new.exists()) {
            file_new.delete();
        }
        try {
            file_new.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
            return isSucceed;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file_new);
            fileOutputStream.write(body);
            fileOutputStream.flush();
            isSucceed = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    isSucceed = false;
                }
            }
        }

        return isSucceed;
    }

    /**
     * This and the remaining net-state callbacks do nothing; progress comes only from onRecv.
     */
    @Override
    public void onConnected(BaseHttpRequest request, ControlRunnable currentThread) {

    }

    @Override
    public void onRecvFinish(BaseHttpRequest request, ControlRunnable currentThread) {

    }

    @Override
    public void onSend(BaseHttpRequest request, ControlRunnable currentThread, int byteOffset) {

    }

    @Override
    public void onSendFinish(BaseHttpRequest request, ControlRunnable currentThread) {

    }

    @Override
    public void onStartConnect(BaseHttpRequest request, ControlRunnable currentThread) {

    }

    @Override
    public void onStartRecv(BaseHttpRequest request, ControlRunnable currentThread, int contentLength) {

    }

    @Override
    public void onStartSend(BaseHttpRequest request, ControlRunnable currentThread, int contentLength) {

    }

}
