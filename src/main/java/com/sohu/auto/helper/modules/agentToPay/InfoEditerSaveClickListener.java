package com.sohu.auto.helper.modules.agentToPay;

import android.view.View;

/**
 * Title bar submit of the field editor: validates and stores the input.
 */
public class InfoEditerSaveClickListener implements View.OnClickListener {

	private final InfoEditerActivity activity;

	public InfoEditerSaveClickListener(InfoEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveInput();
	}
}
