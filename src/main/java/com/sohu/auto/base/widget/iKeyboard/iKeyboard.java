/*
 * Custom on-screen keyboard that inflates its key layout into itself and reports taps through
 * KeyClickCallback. Every TextView key in the rows after the keyboard container's first child,
 * plus the hide and delete images, share one onClick handler: key text goes to onInputText, delete
 * to onDeleteText, and the hide button runs the slide-down animation and calls onHideKeyboard.
 * show and hide flip mIsShown and start prebuilt animator sets that slide rootView by 65dp and
 * fade it. setCallback must be called before any tap or hide, since the callback is used without a
 * null check.
 */
package com.sohu.auto.base.widget.iKeyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;

public class iKeyboard extends FrameLayout implements View.OnClickListener {

    private ImageView ivHideKeyboard;
    private LinearLayout llKeyboard;  //键盘整体
    private ImageView ivBackKey;

    /**
     * Starts true because the keyboard is visible after inflation, so show does nothing until hide
     * has run once.
     */
    private boolean mIsShown = true;   //键盘是否显示
    /**
     * Slide distance in pixels: 65dp, for example 195px at density 3.
     */
    private float mTransY;
    private KeyClickCallback mCallback;

    private ViewGroup rootView;
    private AnimatorSet mUpAnimSet;
    private ObjectAnimator mUpTransYAnim;
    private ObjectAnimator mUpAlphaAnim;
    private AnimatorSet mDownAnimSet;
    private ObjectAnimator mDownTransYAnim;
    private ObjectAnimator mDownAlphaAnim;

    public iKeyboard(@NonNull Context context) {
        this(context,null);
    }

    public iKeyboard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public iKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initView();
        initAnimator();
    }

    private void initData() {
        mTransY = Utils.dp2px(getContext(), 65);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes inflate return this FrameLayout, so rootView is the keyboard
        // view itself and the animations move the whole widget.
        rootView = (ViewGroup) inflater.inflate(R.layout.my_keyboard, this, true);

        llKeyboard = (LinearLayout) findViewById(R.id.ll_keyboard);
        ivHideKeyboard = (ImageView) findViewById(R.id.iv_hide_keyboard);
        ivBackKey = (ImageView) findViewById(R.id.iv_keyboard_back);

        ivHideKeyboard.setOnClickListener(this);
        ivBackKey.setOnClickListener(this);

        setClickListener();
    }

    private void setClickListener() {
        // Starts at 1, so child 0 of the keyboard container is skipped; only the LinearLayout rows
        // after it have their TextView keys wired.
        for (int i = 1; i < llKeyboard.getChildCount(); i++) {
            if (llKeyboard.getChildAt(i) != null && llKeyboard.getChildAt(i) instanceof LinearLayout) {
                LinearLayout llRow = (LinearLayout) llKeyboard.getChildAt(i);
                for (int j = 0; j < llRow.getChildCount(); j++) {
                    if (llRow.getChildAt(j) != null && llRow.getChildAt(j) instanceof TextView) {
                        TextView tvKey = (TextView) llRow.getChildAt(j);
                        tvKey.setOnClickListener(this);
                    }
                }

            }
        }
    }

    private void initAnimator() {
        //show keyboard.
        mUpTransYAnim = ObjectAnimator.ofFloat(rootView, "translationY", 0);
        mUpAlphaAnim = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        mUpAnimSet = new AnimatorSet();
        mUpAnimSet.setDuration(300);
        mUpAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A hardware layer is used only while the animation runs and is dropped when it
                // ends.
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setLayerType(LAYER_TYPE_NONE, null);
            }
        });
        mUpAnimSet.playTogether(mUpTransYAnim, mUpAlphaAnim);

        //hide keyboard.
        mDownTransYAnim = ObjectAnimator.ofFloat(rootView, "translationY", mTransY);
        mDownAlphaAnim = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        mDownAnimSet = new AnimatorSet();
        mDownAnimSet.setDuration(250);
        mDownAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setLayerType(LAYER_TYPE_NONE, null);
            }
        });
        mDownAnimSet.playTogether(mDownTransYAnim, mDownAlphaAnim);
    }

    public void setCallback(KeyClickCallback callback) {
        mCallback = callback;
    }

    public void show() {
        // Ignored when the keyboard is already shown or while the up animation is running, so
        // repeated calls don't restart it.
        if (!mIsShown && !mUpAnimSet.isStarted()) {
            rootView.setTranslationY(mTransY);
            mUpAnimSet.start();
            mIsShown = true;
        }
    }

    public void hide() {
        if (mIsShown && !mDownAnimSet.isStarted()) {
            mDownAnimSet.start();
            mIsShown = false;
            // The callback fires as the slide-down starts, not when it ends.
            mCallback.onHideKeyboard();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_hide_keyboard) {   //隐藏键盘
            hide();
        }else if (v.getId() == R.id.iv_keyboard_back) {   //删除
            mCallback.onDeleteText();
        }

        // Checked after the id branches; the hide and delete buttons are ImageViews, so only key
        // TextViews reach onInputText.
        if (v instanceof TextView) {    //回调按键文本
            String input = ((TextView) v).getText().toString();
            mCallback.onInputText(input);
        }
    }

    public interface KeyClickCallback{
        void onInputText(String text);
        void onDeleteText();
        void onHideKeyboard();
    }
}
