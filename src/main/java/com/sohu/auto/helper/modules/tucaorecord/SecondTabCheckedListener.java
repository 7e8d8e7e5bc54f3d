package com.sohu.auto.helper.modules.tucaorecord;

import android.widget.CompoundButton;

/**
 * The "all" tab: once checked, the title's right button (feedback or settings) shows and the
 * container shows every tucao.
 */
public class SecondTabCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final TabTuCaoActivity activity;

	public SecondTabCheckedListener(TabTuCaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.setupTabListeners(1);
			activity.showAllTab();
		}
	}
}
