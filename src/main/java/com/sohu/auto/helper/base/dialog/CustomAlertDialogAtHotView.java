/*
 * A dialog pinned to the bottom edge, full width and as tall as its content, whose only content is
 * a white horizontal scroll view; setScrollView swaps the single child inside it.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;

import com.sohu.auto.helper.R;

/**
 * 从屏幕底部弹出的对话框，内容是一排可横向滚动的视图（如“用某浏览器打开”的选项）；点对话框外关闭。
 */
public class CustomAlertDialogAtHotView extends Dialog {

	private final HorizontalScrollView mScrollView;

	public CustomAlertDialogAtHotView(Context context, int theme) {
		super(context, theme);
		mScrollView = new HorizontalScrollView(context);
		mScrollView.setBackgroundColor(0xffffffff);
		setContentView(mScrollView);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		// Window placement is applied only when getWindow returns one.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public static CustomAlertDialogAtHotView getUpCustomAlertDialog(Context context) {
		return new CustomAlertDialogAtHotView(context, R.style.CustomDialog);
	}

	public void setScrollView(View view) {
		// A HorizontalScrollView holds one child, so the old one is removed before the new one is
		// added.
		mScrollView.removeAllViews();
		mScrollView.addView(view);
	}
}
