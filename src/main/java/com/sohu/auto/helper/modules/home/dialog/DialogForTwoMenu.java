/*
 * A sheet shown at the bottom of the screen with two configurable menu entries and a cancel entry.
 * Tapping either menu entry runs the caller's listener for it and then dismisses the sheet. Cancel
 * and the back key dismiss the sheet and notify the MenuCancelListener. A touch outside also
 * closes the sheet but does not notify that listener.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class DialogForTwoMenu extends Dialog implements View.OnClickListener {

	private TextView mFirstMenu;
	private TextView mSecondMenu;
	private TextView mCancel;
	private View.OnClickListener mFirstMenuClickListener, mSecondMenuClickListener;
	private Context mContext;
	private MenuCancelListener cancelListener;

	public DialogForTwoMenu(Context context) {
		super(context, R.style.AnimationUpEnterDownExitDialog);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		// BOTTOM gravity places the dialog window against the bottom edge of the screen.
		getWindow().setGravity(Gravity.BOTTOM);

		setContentView(R.layout.dialog_for_two_menu);
		mFirstMenu = (TextView) findViewById(R.id.firstMenu);
		mFirstMenu.setOnClickListener(this);
		mSecondMenu = (TextView) findViewById(R.id.secondMenu);
		mSecondMenu.setOnClickListener(this);
		mCancel = (TextView) findViewById(R.id.cancel);
		mCancel.setOnClickListener(this);

		setCanceledOnTouchOutside(true);
	}

	/**
	 * 设置第一个选项
	 */
	public void setFirstMenuText(String menuname) {
		// A null name leaves the text from the layout in place.
		if (menuname != null) {
			mFirstMenu.setText(menuname);
		}

	}

	/**
	 * 设置第一个选项的点击事件
	 */
	public void setFirstMenuClick(View.OnClickListener listener) {
		// A null listener is ignored, so any earlier listener stays set.
		if (listener != null) {
			this.mFirstMenuClickListener = listener;
		}
	}

	/**
	 * 设置第二个选项
	 */
	public void setSecondMenuText(String menuname) {
		if (menuname != null) {
			mSecondMenu.setText(menuname);
		}

	}

	/**
	 * 设置第二个选项的点击事件
	 */
	public void setSecondMenuClick(View.OnClickListener listener) {
		if (listener != null) {
			this.mSecondMenuClickListener = listener;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				if (cancelListener != null)
					cancelListener.onCancle();
				break;
			case R.id.firstMenu:
				// The menu entry's listener runs before dismiss, whereas the cancel branch
				// dismisses first and notifies afterwards.
				if (mFirstMenuClickListener != null) {
					mFirstMenuClickListener.onClick(v);
				}
				dismiss();
				break;
			case R.id.secondMenu:
				if (mSecondMenuClickListener != null) {
					mSecondMenuClickListener.onClick(v);
				}
				dismiss();
				break;

			default:
				break;
		}

	}

	public void setOnMenuCancelListener(MenuCancelListener listener) {
		this.cancelListener = listener;
	}

	public interface MenuCancelListener {
		public void onCancle();
	}

	/**
	 * Calls super and then always returns false. On the back key it dismisses the sheet itself and
	 * notifies the cancel listener.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();

			if (cancelListener != null)
				cancelListener.onCancle();
		}

		return false;
	}
}
