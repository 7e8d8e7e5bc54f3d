/*
 * Shows a full-width comment input sheet anchored to the bottom of the screen, and opens the soft
 * keyboard shortly after it appears. While the user types, the confirm button switches between an
 * active and an inactive colour. Confirming with non-empty text writes the text into a Comment,
 * passes it to the OnSendListener, clears the field and dismisses. A Comment given through
 * setComment is reused and changed in place, so fields set on it beforehand travel with the sent
 * content; otherwise one is created on the first send and kept for later sends.
 */
package com.sohu.auto.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.entity.Comment;

import java.util.Timer;
import java.util.TimerTask;

public class CommentDialog extends Dialog{
    public interface OnSendListener{
        void send(Comment comment);
    }

    private View contentView;
    private TextView tvConfirm,tvCancel;
    private EditText etContent;
    private OnSendListener onSendListener;
    Comment comment;

    public CommentDialog(@NonNull Activity context) {
        super(context, R.style.CustomDialog);
        // Requested before initView calls setContentView, after which window features can no
        // longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        initView(context);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        // The flags are assigned rather than combined, so the window ends up with only
        // FLAG_DIM_BEHIND set.
        params.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogStyleAnimation);
        // Replaces the theme's window background with a transparent one, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initView(Context context){
        contentView = LayoutInflater.from(context).inflate(R.layout.view_comment_dialog,null);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_comment_confirm);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_comment_cancel);
        etContent = (EditText) contentView.findViewById(R.id.et_comment_content);

        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing one character turns the button cB1, and clearing the field back
                // to zero length returns it to cG4. The colour is only a cue, because the click
                // handler checks the length again.
                if (s.length() > 0){
                    tvConfirm.setTextColor(ContextCompat.getColor(getContext() ,R.color.cB1));
                }else {
                    tvConfirm.setTextColor(ContextCompat.getColor(getContext(),R.color.cG4));
                }
            }
        });

        tvCancel.setOnClickListener(view -> dismiss());
        tvConfirm.setOnClickListener(view -> {
            // If the text is empty or no listener is set, the click does nothing: the dialog stays
            // open and the text is kept.
            if (etContent.getText().length() > 0 && onSendListener != null){
                if (comment == null){
                    comment = new Comment();
                }
                comment.content = etContent.getText().toString();
                onSendListener.send(comment);
                // The field is cleared before dismissing so the next show starts empty, while the
                // same Comment object keeps the last content until it is overwritten.
                etContent.setText("");
                dismiss();
            }
        });
        setContentView(contentView);
    }


    @Override
    public void show() {
        super.show();
        // The keyboard toggle runs 100 ms after show() returns, on the Timer's own thread. The
        // timer cancels itself after this single run, which ends that thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(1,InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        },100);
    }

    public void setHint(String hint){
        // A null or empty hint becomes an empty string.
        etContent.setHint(TextUtils.isEmpty(hint) ? "" : hint);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public void setComment(Comment c){
        comment = c;
    }
}
