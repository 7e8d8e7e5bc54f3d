package com.sohu.auto.helper.modules.tucaorecord.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * A picked report reason goes to the listener the caller stored on the dialog, then the dialog
 * closes.
 */
public class ReportItemClickListener implements AdapterView.OnItemClickListener {

	private final TuCaoReportDialog dialog;

	public ReportItemClickListener(TuCaoReportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.itemClickListener != null) {
			dialog.itemClickListener.onItemClick(parent, view, position, id);
		}
		dialog.dismiss();
	}
}
