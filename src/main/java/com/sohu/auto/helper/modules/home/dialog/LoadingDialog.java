/*
 * A cancelable loading dialog with a settable title, built from its own layout under the
 * LoadingDialog style.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class LoadingDialog extends Dialog {

	private TextView tvTitle;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View content = inflater.inflate(R.layout.dialog_loading, null);
		tvTitle = (TextView) content.findViewById(R.id.tv_loading_dialog_title);
		setContentView(content);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.c_00000000));
	}

	/**
	 * Returns this so that setting the title can be chained with construction and show().
	 */
	public LoadingDialog withTitle(String title) {
		tvTitle.setText(title);
		return this;
	}

}
