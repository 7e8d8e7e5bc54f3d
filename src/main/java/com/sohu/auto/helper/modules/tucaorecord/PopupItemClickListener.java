package com.sohu.auto.helper.modules.tucaorecord;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the title's popup: hands its position to the screen's handler.
 */
public class PopupItemClickListener implements AdapterView.OnItemClickListener {

	private final TabTuCaoActivity activity;

	public PopupItemClickListener(TabTuCaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.handler.sendEmptyMessage(position);
	}
}
