/*
 * PopupWindow that drops down under an anchor view; it takes focus and closes on outside touches,
 * and setContentView sets content and size in one call.
 */
package com.sohu.auto.helper.base.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 挂在某个视图下方的弹出层：给定内容与大小，点外面关闭。
 */
public class CustomPopupWindow extends PopupWindow {

	public CustomPopupWindow(Context context) {
		super(context);
		// Focusable so it receives key events and the back key can dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景时点外面才会关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setContentView(View view, int width, int height) {
		setContentView(view);
		setWidth(width);
		setHeight(height);
	}

	/** 出现、消失的动画样式 */
	public void setAnimation(int animationStyle) {
		setAnimationStyle(animationStyle);
	}

	public void show(View anchor, int xOffset, int yOffset) {
		showAsDropDown(anchor, xOffset, yOffset);
	}
}
