/*
 * Presents a bottom-anchored sheet with two menu entries and a cancel entry, all routed through
 * one onClick. A menu tap runs the caller's listener and then closes the sheet. The cancel entry,
 * and the back key through onKeyDown, close the sheet first and then notify the cancel listener.
 * Listeners and texts are only read when a tap arrives, so they can be set before or after show.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class DialogForTwoMenu extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mFirstMenu, mSecondMenu, mCancel;

    private View.OnClickListener mFirstMenuClickListener, mSecondMenuClickListener;

    private MenuCancelListener cancelListener;

    public DialogForTwoMenu(Context context) {
        super(context, R.style.AnimationUpEnterDownExitDialog);
        init(context);
    }

    /**
     * 执行初始化工作
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        // Gravity is set on the window so the sheet sits at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_for_two_menu);
        mFirstMenu = (TextView) findViewById(R.id.firstMenu);
        mFirstMenu.setOnClickListener(this);

        mSecondMenu = (TextView) findViewById(R.id.secondMenu);
        mSecondMenu.setOnClickListener(this);

        mCancel = (TextView) findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        // Touching outside closes the sheet without calling the cancel listener, unlike the cancel
        // entry and the back key.
        setCanceledOnTouchOutside(true);

    }

    public void setFirstMenuText(String menuname) {
        if (menuname != null)
            mFirstMenu.setText(menuname);
    }

    public void setFirstMenuClick(View.OnClickListener listener) {
        // A null listener is ignored, so once set, a menu listener cannot be cleared through this
        // setter.
        if (listener != null) this.mFirstMenuClickListener = listener;
    }

    public void setSecondMenuText(String menuname) {
        if (menuname != null)
            mSecondMenu.setText(menuname);
    }

    public void setSecondMenuClick(View.OnClickListener listener) {
        if (listener != null) {
            this.mSecondMenuClickListener = listener;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.firstMenu://第一个菜单
                // The caller's listener receives the tapped menu view and runs before the sheet is
                // dismissed.
                if (mFirstMenuClickListener != null) {
                    mFirstMenuClickListener.onClick(v);
                }
                this.dismiss();

                break;
            case R.id.secondMenu://第二个菜单
                if (mSecondMenuClickListener != null) {
                    mSecondMenuClickListener.onClick(v);
                }
                this.dismiss();
                break;
            case R.id.cancel:
                this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancle();
                }
                break;
            default:
                break;
        }
    }

    public interface MenuCancelListener {
        void onCancle();
    }

    public void setOnMenuCancelListener(MenuCancelListener menuCancelListener) {
        cancelListener = menuCancelListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the key first. For back, the sheet is then dismissed and the
        // cancel listener called, and false is returned for every key.
        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancle();
                }
                break;
        }
        return false;
    }
}
