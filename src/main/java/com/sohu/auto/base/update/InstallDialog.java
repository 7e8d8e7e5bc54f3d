/*
 * Shows an install prompt for a finished update download. The caller sets the download id with
 * withDownloadApkId before showing it, and the install button passes that id to
 * UpdateUtil.installApk, which installs only when it matches the stored download id.
 */
package com.sohu.auto.base.update;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.widget.dialog.BaseTriggerDialog;

public class InstallDialog extends BaseTriggerDialog {
    private Context mContext;
    private TextView tvInstall;
    private TextView tvCancel;
    /**
     * Boxed so that null can mean no id was set; in that case the install button only dismisses.
     */
    private Long downloadApkId;


    public InstallDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        init();
    }


    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_install, null, false);

        tvInstall = contentView.findViewById(R.id.tv_install);
        tvInstall.setOnClickListener(v -> {
            // Starting the installer needs an Activity, so a non-Activity context or a missing id
            // goes straight to dismiss.
            if (downloadApkId != null && mContext instanceof Activity) {
                UpdateUtil.installApk((Activity)mContext, downloadApkId);
            }

            dismiss();
        });

        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dismiss());

        setContentView(contentView);
    }


    public InstallDialog withDownloadApkId(long downloadApkId) {
        this.downloadApkId = downloadApkId;
        return this;
    }
}
