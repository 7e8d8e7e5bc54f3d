/*
 * Adds no behaviour of its own: both arguments go straight to the base.dialog CustomDialog
 * constructor.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;

/** 示例图对话框在 widget 包下的名字（见 base.dialog.CustomDialog）。 */
public class CustomDialog extends com.sohu.auto.helper.base.dialog.CustomDialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
