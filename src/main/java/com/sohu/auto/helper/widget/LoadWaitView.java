/*
 * Builds a loading panel from a layout resource, with a message text and a cancel image that
 * starts hidden. Clicks on the cancel image go to this view, which forwards them to the listener
 * given to setCancelOnClickListener; with no listener set, a click does nothing. A rotation
 * animation is loaded with a linear interpolator so that it turns at constant speed.
 */
package com.sohu.auto.helper.widget;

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

	private AnimationDrawable mAnimationDrawable;
	private Context mContext;
	private Animation rotateAnimation;
	private OnClickListener mCancelOnClickListener;
	private ImageView mCancelImageView;
	private TextView mMessageTextView;

	public LoadWaitView(Context context) {
		super(context);
		init(context);
	}

	public LoadWaitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Attaching to this LinearLayout makes the inflated children its own, which is why
		// findViewById on this finds them below.
		LayoutInflater.from(mContext).inflate(R.layout.view_load_wait_new,
				this, true);
		mCancelImageView = (ImageView) findViewById(R.id.cancelImageView);
		// Hidden by default, so the panel starts without a cancel control.
		mCancelImageView.setVisibility(View.GONE);
		mCancelImageView.setOnClickListener(this);
		mMessageTextView = (TextView) findViewById(R.id.tv_dialog_content_message);
		rotateAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
	}

	public void setMessage(String messageString) {
		mMessageTextView.setText(messageString);
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public LoadWaitView setCancelOnClickListener(OnClickListener onClickListener) {
		mCancelOnClickListener = onClickListener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel image registers this view as its click listener, so every other id falls
		// through to default.
		switch (v.getId()) {
		case R.id.cancelImageView:
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			break;

		default:
			break;
		}
	}
}
