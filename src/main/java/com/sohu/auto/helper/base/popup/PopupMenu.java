/*
 * A CustomPopupWindow used as a drop-down menu; setContent forwards the view, width and height
 * unchanged to setContentView.
 */
package com.sohu.auto.helper.base.popup;

import android.content.Context;
import android.view.View;

import com.sohu.auto.helper.base.popupwindow.CustomPopupWindow;

/**
 * 下拉菜单：即挂在按钮下方的 CustomPopupWindow。
 */
public class PopupMenu extends CustomPopupWindow {

	public PopupMenu(Context context) {
		super(context);
	}

	public void setContent(View view, int width, int height) {
		setContentView(view, width, height);
	}
}
