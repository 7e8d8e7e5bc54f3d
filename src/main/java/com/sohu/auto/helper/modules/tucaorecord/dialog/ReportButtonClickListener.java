package com.sohu.auto.helper.modules.tucaorecord.dialog;

import android.view.View;

/**
 * The continue button of the report dialog: closes it.
 */
public class ReportButtonClickListener implements View.OnClickListener {

	private final TuCaoReportDialog dialog;

	public ReportButtonClickListener(TuCaoReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
