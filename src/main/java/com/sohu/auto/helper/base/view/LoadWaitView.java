/*
 * Inflates a loading panel with a spinning image, a message text and a cancel icon that starts
 * hidden. startRotateAnim spins the image with an animation loaded from resources. A tap on the
 * cancel icon reaches onClick, which forwards it to whatever listener setCancelOnClickListener
 * stored, if any.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class LoadWaitView extends LinearLayout implements View.OnClickListener {
  private ImageView mLoadImageView;
  private ImageView mCancelImageView;
  private TextView mMessageTextView;
  private Animation rotateAnimation;
  private AnimationDrawable mAnimationDrawable;

  private Context mContext;

  private OnClickListener mCancelOnClickListener;

  public LoadWaitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LoadWaitView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    // Because attachToRoot is true, the layout's views become children of this LinearLayout, so
    // findViewById works on this view directly.
    LayoutInflater.from(mContext).inflate(R.layout.view_load_wait_new, this, true);
    mLoadImageView = (ImageView) findViewById(R.id.loadImageView);
    mCancelImageView = (ImageView) findViewById(R.id.cancelImageView);
    mCancelImageView.setVisibility(View.GONE);
    mCancelImageView.setOnClickListener(this);
    mMessageTextView = (TextView) findViewById(R.id.messageTextView);
    rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
    // The linear interpolator gives the spinner a constant speed.
    rotateAnimation.setInterpolator(new LinearInterpolator());
  }

  public void setMessage(String message) {
    mMessageTextView.setText(message);
  }

  public void startRotateAnim() {
    // Nothing stops the rotation here. It runs for as long as the animation resource specifies.
    mLoadImageView.startAnimation(rotateAnimation);
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public LoadWaitView setCancelOnClickListener(OnClickListener l) {
    mCancelOnClickListener = l;
    return this;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancelImageView:
        // With no listener set, a tap on the cancel icon does nothing.
        if (mCancelOnClickListener != null) {
          mCancelOnClickListener.onClick(v);
        }
        break;

      default:
        break;
    }

  }
}
