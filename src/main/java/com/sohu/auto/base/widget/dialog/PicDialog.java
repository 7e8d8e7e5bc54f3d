/*
 * Shows an image with a close icon in an AlertDialog whose view is the dialog_pic layout, set up
 * through chained with methods that return the same instance. Tapping close runs the optional
 * close listener first and then dismisses, so onClose runs before any dismiss listener. The
 * dismiss listener is also kept in a field so callers can read it back through
 * getOnDismissListener.
 */
package com.sohu.auto.base.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sohu.auto.base.R;

/**
 * @see AlertDialog
 */
public class PicDialog extends AlertDialog {

    private Context mContext;
    private ImageView ivPic;
    private ImageView ivClose;

    public PicDialog(@NonNull Context context) {
        this(context, R.style.DialogWidthMatchParent);
    }

    public PicDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.DialogWidthMatchParent);
        mContext = context;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pic, null, false);
        ivPic = (ImageView) contentView.findViewById(R.id.iv_pic);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);

        // The close listener is read at click time, so withCloseListener still takes effect when
        // it is called after construction.
        ivClose.setOnClickListener(v -> {
            if (mOnCloseListener != null) {
                mOnCloseListener.onClose(v);
            }
            dismiss();
        });

        // setView must run before the dialog is first shown, because AlertDialog installs the view
        // when it creates its content.
        setView(contentView);
    }

    public PicDialog withPic(@DrawableRes int resId) {
        ivPic.setImageResource(resId);
        return this;
    }

    /**
     * Tapping the image does not dismiss the dialog; the listener decides whether to close it.
     */
    public PicDialog withPicClickListener(View.OnClickListener l) {
        ivPic.setOnClickListener(l);
        return this;
    }

    public PicDialog withCloseListener(onCloseListener l) {
        mOnCloseListener = l;
        return this;
    }

    public PicDialog withOnShowListener(OnShowListener l) {
        setOnShowListener(l);
        return this;
    }

    private DialogInterface.OnDismissListener mOnDismissListener;

    public PicDialog withOnDismissListener(final DialogInterface.OnDismissListener l) {
        // Only the last listener passed is kept, both in the field and on the dialog, replacing
        // any earlier one.
        mOnDismissListener = l;
        setOnDismissListener(l);
        return this;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }


    private onCloseListener mOnCloseListener;

    public interface onCloseListener {
        void onClose(View v);
    }

}
