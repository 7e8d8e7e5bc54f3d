package com.sohu.auto.helper.modules.tucaorecord;

import android.widget.CompoundButton;

/**
 * The "mine" tab: once checked, the title's right button is hidden again and the container shows
 * the user's own tucao.
 */
public class FirstTabCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final TabTuCaoActivity activity;

	public FirstTabCheckedListener(TabTuCaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.setupTabListeners(0);
			activity.showMineTab();
		}
	}
}
