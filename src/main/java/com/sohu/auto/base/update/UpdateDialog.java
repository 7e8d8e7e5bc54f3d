/*
 * Update prompt with release notes, a main button whose label and click action the caller
 * supplies, and a text link that only dismisses. Callers chain withDescription and
 * setApkDownloaded, then call show().
 */
package com.sohu.auto.base.update;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.widget.dialog.BaseTriggerDialog;

public class UpdateDialog extends BaseTriggerDialog {

    private TextView tvDescription;
    private Button btnTrial;
    private TextView tvNextTime;

    public UpdateDialog(@NonNull Context context) {
        this(context, R.style.DialogWidthMatchParent);
    }

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
        // The three views are looked up on the dialog itself, so setContentView must run first or
        // findViewById finds nothing.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDescription = findViewById(R.id.tv_update_description);
        btnTrial = findViewById(R.id.btn_update_trial);
        tvNextTime = findViewById(R.id.tv_update_next_time);
        tvNextTime.setOnClickListener(v -> {
            dismiss();
        });
    }


    public UpdateDialog withDescription(String description) {
        tvDescription.setText(description);
        return this;
    }


    /**
     * The label tells the user whether the APK is already on the device (no data needed) or still
     * has to be downloaded. The supplied listener replaces any earlier one and must dismiss the
     * dialog itself.
     */
    public UpdateDialog setApkDownloaded(boolean apkDownloaded, View.OnClickListener onTrailClicked) {
        btnTrial.setText(apkDownloaded ? "无需流量，立即体验" : "立即体验");
        btnTrial.setOnClickListener(onTrailClicked);
        return this;
    }
}
