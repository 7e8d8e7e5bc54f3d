package com.sohu.auto.helper.widget;

import android.content.Context;

/** The waiting dialog under the widget package's name (see base.dialog.CustomWaitDialog). */
public class CustomWaitDialog extends com.sohu.auto.helper.base.dialog.CustomWaitDialog {

	public CustomWaitDialog(Context context, int theme) {
		super(context, theme);
	}
}
