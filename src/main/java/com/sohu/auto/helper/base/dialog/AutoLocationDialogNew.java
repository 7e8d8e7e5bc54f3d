/*
 * Builds a dialog from one layout with OK, cancel and change buttons, a title row and a
 * description, configured by chained setters. The constructors inflate the layout and hide the
 * title, OK and change rows. Each setter stores any listener at once but puts its text and image
 * into a Bundle and posts it to a Handler whose callback is an AutoLocationDialogHandler bound to
 * this dialog. Those values therefore reach the views only when that message is handled, after the
 * setter has returned. A button tap or the back key runs the matching listener and then dismisses
 * the dialog.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class AutoLocationDialogNew extends Dialog implements
        android.view.View.OnClickListener {
    Button changeButton;
    Button cancelButton;
    Button okButton;

    TextView titleText;
    TextView descText;
    ImageView titleImage;

    RelativeLayout titleLayout;
    LinearLayout okLayout;
    LinearLayout changeLayout;
    private Context context;
    /**
     * Each listener stays null until a setter receives a non-null one; a later null argument
     * leaves the earlier listener in place.
     */
    private View.OnClickListener okListener, cancelListener, changeListener;
    /**
     * Built with only a callback, so it binds to the Looper of the thread that constructs the
     * dialog, and constructing on a thread without a Looper fails here; posted messages are
     * handled in the order the setters send them.
     */
    private Handler handler = new Handler(new AutoLocationDialogHandler(this));

    /**
     * Every constructor calls initViews after super, because findViewById and setContentView need
     * the window the Dialog constructor has set up.
     */
    public AutoLocationDialogNew(Context context) {
        super(context);
        initViews(context);
    }

    protected AutoLocationDialogNew(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    public AutoLocationDialogNew(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * 创建自定义Dialog
     * 
     * @param context
     * @param theme
     * @return
     */
    public static AutoLocationDialogNew create(Context context, int theme) {
        return new AutoLocationDialogNew(context, theme);
    }

    /**
     * Stores the context, inflates the layout and routes all three buttons to this dialog's
     * onClick; the title, OK and change rows start GONE, so with no setters called only views
     * outside those rows stay visible.
     */
    private void initViews(Context context) {
        this.context = context;

        setContentView(R.layout.auto_location_dialog_layout);
        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        changeButton = (Button) findViewById(R.id.change);
        changeButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title_text);
        titleImage = (ImageView) findViewById(R.id.title_image);
        descText = (TextView) findViewById(R.id.desc_text);

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // No method here sets the title row back to VISIBLE.
        titleLayout.setVisibility(View.GONE);

        okLayout = (LinearLayout) findViewById(R.id.ok_layout);
        okLayout.setVisibility(View.GONE);

        changeLayout = (LinearLayout) findViewById(R.id.change_layout);
        changeLayout.setVisibility(View.GONE);
    }

    /**
     * 设置dialog信息标签
     * 
     * @param messageText
     * @return
     */
    public AutoLocationDialogNew setMessageText(String messageText) {
        // The message code 0 and the key messageString are what identify this update to the
        // handler callback, so changing either here alone cuts the link.
        Message msg = handler.obtainMessage(0);
        Bundle bundle = new Bundle();
        bundle.putString("messageString", messageText);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return this;
    }

    /**
     * 设置详细信息
     * 
     * @param desc
     * @return
     */
    public AutoLocationDialogNew setDescText(String desc) {
        // Code 4 under key desc; like the other setters it returns this so calls chain, e.g.
        // create(ctx, theme).setDescText(d).setOkButton(...).
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return this;
    }

    /**
     * 设置OK按钮
     * 
     * @param buttonText
     * @param imageResId
     * @param listener
     * @return
     */
    public AutoLocationDialogNew setOkButton(String buttonText, int imageResId,
            View.OnClickListener listener) {
        // The OK row becomes visible only when a listener is given; passing null still posts the
        // text and image but leaves the row GONE from initViews and keeps any listener set
        // earlier.
        if (listener != null) {
            okListener = listener;
            if (okLayout.getVisibility() != View.VISIBLE) {
                okLayout.setVisibility(View.VISIBLE);
            }
        }
        // Code 1 carries okString and imageId; imageResId is passed on without any check.
        Message msg = handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putString("okString", buttonText);
        bundle.putInt("imageId", imageResId);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return this;
    }

    /**
     * 设置变化按钮
     * 
     * @return
     */
    public AutoLocationDialogNew setChangeButton(String changeText,
            int imageResId, View.OnClickListener listener) {
        // Same rule as setOkButton: the change row shows only with a non-null listener.
        if (listener != null) {
            changeListener = listener;
            if (changeLayout.getVisibility() != View.VISIBLE) {
                changeLayout.setVisibility(View.VISIBLE);
            }
        }
        // Code 5 with keys changeString and imageId; imageId is the same key name the OK and
        // cancel messages use, so only the message code tells them apart.
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("changeString", changeText);
        bundle.putInt("imageId", imageResId);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return this;
    }

    /**
     * 设置取消按钮
     * 
     * @param buttonText
     * @param listener
     */
    public AutoLocationDialogNew setCancelButton(String buttonText,
            int imageResId, View.OnClickListener listener) {
        // No row is made visible here because the cancel button is not in any row hidden by
        // initViews; a null listener keeps the previous one, and a tap still dismisses.
        if (listener != null) {
            cancelListener = listener;
        }
        Message msg = handler.obtainMessage(2);
        Bundle bundle = new Bundle();
        bundle.putString("cancelString", buttonText);
        bundle.putInt("imageId", imageResId);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return this;
    }

    /**
     * 同时设置Title和Image
     * 
     * @param imageResId
     * @param titleText
     * @return
     */
    public AutoLocationDialogNew setTitleWithImage(int imageResId,
            String titleText) {
        // Code 3 with keys titleString and titleImageId.
        Message msg = handler.obtainMessage(3);
        Bundle bundle = new Bundle();
        bundle.putString("titleString", titleText);
        bundle.putInt("titleImageId", imageResId);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each button case calls its listener first and dismisses after, so the listener runs
        // while the dialog is still showing; if it throws, dismiss is skipped.
        switch (v.getId()) {
        case R.id.ok:
            if (okListener != null) {
                okListener.onClick(v);
            }
            dismiss();
            break;
        case R.id.cancel:
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
            break;

        case R.id.change:
            if (changeListener != null) {
                changeListener.onClick(v);
            }
            dismiss();
            break;
        // Only the three buttons are registered to this listener in initViews, so any other id is
        // ignored.
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass runs first, then the back key is treated like a cancel tap, with
        // cancelButton passed as the clicked view; the method returns false whatever super
        // returned.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelListener != null) {
                cancelListener.onClick(cancelButton);
            }
            dismiss();
        }
        return false;
    }
}
