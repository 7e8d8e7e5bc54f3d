/*
 * Title bar compound view with an OK area (text and image), a cancel text and a title message. It
 * inflates its layout and routes every click to one of three listeners supplied through the
 * setters. init makes this view the click handler for the containers, texts, image and title, and
 * hides the OK and cancel texts until a setter shows them.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;

public class TitleNavBarView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private TextView mCancelTextView;
	private TextView mOkTextView;
	private ImageView okImageView;
	private TextView mTitleMessageTextView;
	private Button okButton;
	/**
	 * Null until set; onClick ignores clicks whose listener is null.
	 */
	private OnClickListener mOkOnClickListener;
	private OnClickListener mMessageOnClickListener;
	private OnClickListener mCancelOnClickListener;
	private View mView;
	private ViewGroup okLinearLayout;
	private ViewGroup cancelLinearLayout;

	/**
	 * The button is never wired to a click handler here; callers must attach their own.
	 */
	public Button getOkButton(){
		return okButton;
	}

	public TitleNavBarView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public TitleNavBarView(Context context){
		super(context);
		init(context);
	}

	public TextView getMessageTextView(){
		return mTitleMessageTextView;
	}

	public TextView getOkTextView(){
		return mOkTextView;
	}

	public void setOkButton(String okString,int imageId, OnClickListener onOkClickListener){
		// A null listener keeps whichever OK listener was set before.
		if(onOkClickListener != null) {
			mOkOnClickListener = onOkClickListener;
		}
		// A null or empty string hides the OK text, and -1 for imageId hides the OK image.
		if(okString != null && !okString.equals("")) {
			mOkTextView.setText(okString);
			if(mOkTextView.getVisibility()!= View.VISIBLE) {
				mOkTextView.setVisibility(View.VISIBLE);
			}
		}else{
			mOkTextView.setVisibility(View.GONE);
		}
		if(-1 != imageId){
			okImageView.setBackgroundResource(imageId);
			if(okImageView.getVisibility()!= View.VISIBLE) {
				okImageView.setVisibility(View.VISIBLE);
			}
		}else{
			okImageView.setVisibility(View.GONE);
		}

	}

	public void setMessage(String messageString, int titleLeftImageId, OnClickListener onMessageClickListener){
		// Replaced even with null, so passing null turns off title clicks.
		mMessageOnClickListener = onMessageClickListener;
		if(messageString != null) {
			mTitleMessageTextView.setText(messageString);
			if(-1 != titleLeftImageId){
				// The drawable goes in the right-hand slot with 5 dp padding; -1 leaves any
				// existing drawable unchanged.
				mTitleMessageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, titleLeftImageId, 0);
				mTitleMessageTextView.setCompoundDrawablePadding(ToolUtil.dipToPx(mContext,5));
			}
			mTitleMessageTextView.requestFocus();
		}
	}
	/**
	 * Changes only the text, keeping any listener and drawable already set.
	 */
	public void setMessage(String messageString){
		if(messageString != null) {
			mTitleMessageTextView.setText(messageString);
			mTitleMessageTextView.requestFocus();
		}
	}
	public void setCancelButton(String cancelString,int imageId, OnClickListener onCancelClickListener){
		// A non-null listener alone shows the cancel text, even when cancelString is null.
		if(onCancelClickListener != null) {
			mCancelOnClickListener = onCancelClickListener;
			if(mCancelTextView.getVisibility()!= View.VISIBLE) {
				mCancelTextView.setVisibility(View.VISIBLE);
			}
		}
		if(cancelString != null) {
			mCancelTextView.setText(cancelString);
			if(mCancelTextView.getVisibility()!= View.VISIBLE) {
				mCancelTextView.setVisibility(View.VISIBLE);
			}
			// An empty or single-space string uses imageId as the background (unless it is -1), so
			// the cancel control shows only an image.
			if(cancelString.equals("")||cancelString.equals(" ")){
				if(-1 != imageId){
					mCancelTextView.setBackgroundResource(imageId);
					if(mCancelTextView.getVisibility()!= View.VISIBLE) {
						mCancelTextView.setVisibility(View.VISIBLE);
					}
				}
			}else{
				// A real label clears any image background left by an earlier image-only call.
				mCancelTextView.setBackgroundResource(android.R.color.transparent);
			}
		}
	}

	public void setOkButtonVisibility(int visibility){
		mOkTextView.setVisibility(visibility);
	}
	public void setCancelButtonVisibility(int visibility){
		mCancelTextView.setVisibility(visibility);
	}

	private void init(Context context){
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_title_nav_bar, this, true);
		okButton = (Button)mView.findViewById(R.id.bt_dialog_ok);
		okLinearLayout = (ViewGroup)mView.findViewById(R.id.okLinearLayout);
		okLinearLayout.setOnClickListener(this);
		cancelLinearLayout = (ViewGroup)mView.findViewById(R.id.cancelLinearLayout);
		cancelLinearLayout.setOnClickListener(this);
		mOkTextView = (TextView)mView.findViewById(R.id.okTextView);
		mOkTextView.setOnClickListener(this);
		// Both texts start hidden; only setOkButton, setCancelButton or the visibility setters
		// show them.
		mOkTextView.setVisibility(GONE);
		okImageView = (ImageView)mView.findViewById(R.id.okImageView);
		okImageView.setOnClickListener(this);
		mCancelTextView = (TextView)mView.findViewById(R.id.cancelTextView);
		mCancelTextView.setOnClickListener(this);
		mCancelTextView.setVisibility(GONE);
		mTitleMessageTextView = (TextView)mView.findViewById(R.id.titleMessageTextView);
		mTitleMessageTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Ids decide the route: both cancel ids go to the cancel listener, the three OK ids to the
		// OK listener, and the title to the message listener.
		switch(v.getId()){
			case R.id.cancelLinearLayout:
				if(mCancelOnClickListener != null) {
					mCancelOnClickListener.onClick(v);
				}
				break;
			case R.id.cancelTextView:
				if(mCancelOnClickListener != null) {
					mCancelOnClickListener.onClick(v);
				}
				break;
			case R.id.okLinearLayout:
				if(mOkOnClickListener != null) {
					mOkOnClickListener.onClick(v);
				}
				break;
			case R.id.okTextView:
				if(mOkOnClickListener != null) {
					mOkOnClickListener.onClick(v);
				}
				break;
			case R.id.okImageView:
				if(mOkOnClickListener != null) {
					mOkOnClickListener.onClick(v);
				}
				break;
			case R.id.titleMessageTextView:
				if(mMessageOnClickListener != null) {
					mMessageOnClickListener.onClick(v);
				}
				break;
			default:
				break;

		}

	}
}
