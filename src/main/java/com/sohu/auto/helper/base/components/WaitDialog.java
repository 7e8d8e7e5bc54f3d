/*
 * Wait dialog with a rotating indicator, tied to one network request. setControlRunnable stores
 * that request's runnable, and either the back key or the base class's key-cancel hook cancels it
 * through ClientSession before closing the dialog.
 */
package com.sohu.auto.helper.base.components;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;

public class WaitDialog extends CustomWaitDialog {

    // 等待对话框默认文字
    private String sText = null;
    // 等待对话框标题
    private String sTitle = "";
    // 当前发包线程，用于取消该包
    private ControlRunnable currentThread = null;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param cancelable
     *            是否可取消
     * @param cancelListener
     *            取消时调用
     */
    protected WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initialize(context);
    }

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param theme
     *            主题
     */
    public WaitDialog(Context context, int theme) {
        super(context, R.style.CustomWaitDialog);
        initialize(context);
    }

    public WaitDialog(Context context, String title) {
        super(context, R.style.CustomWaitDialog);
        // The title is stored before initialize runs, because initialize chooses between this
        // value and the default title resource.
        sTitle = title;
        initialize(context);
    }

    /**
     * 设置发包线程，便于取消
     */
    public void setControlRunnable(ControlRunnable controlRunnable) {
        currentThread = controlRunnable;
    }

    public ControlRunnable getcurrentThread() {
        return currentThread;
    }

    /**
     * 初始化对话框
     * 
     * @param context
     *            上下文
     */
    private void initialize(Context context) {
        sText = context.getString(R.string.progress_text);
        // An empty title, which is the field's default, selects the default title resource.
        if (sTitle.equals("")) {
            setTitle(R.string.progress_title);
        } else {
            setTitle(sTitle);
        }
        // currentThread is read when the cancel fires, not when this listener is created, so a
        // later setControlRunnable still takes effect.
        super.setOnKeyCancelListener(new OnKeyCancel() {

            @Override
            public void onKeyCancelListener() {
                ClientSession.getInstance().cancel(currentThread);
                WaitDialog.this.cancel();
            }
        });
    }

    public void show(String sDialogText) {
        setMessage(sDialogText == null ? sText : sDialogText);
        // The animation starts before the dialog shows. An exception from show() is printed and
        // swallowed, so callers get no failure signal.
        startRotateAnim();
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按键事件
     * 
     * @param keyCode
     *            按键码
     * @param event
     *            事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean sRet = false;
        // Back is consumed: the request is cancelled and the dialog closed instead of the default
        // handling. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClientSession.getInstance().cancel(currentThread);
            cancel();
            sRet = true;
        } else {
            sRet = super.onKeyDown(keyCode, event);
        }
        return sRet;
    }
}
