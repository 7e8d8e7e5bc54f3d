package com.sohu.auto.helper.modules.annualinspection;

import java.util.TimerTask;

/** Hides the setting screen's hint when its time is up (on the screen's handler). */
public class HintTimerTask extends TimerTask {

	private final AnnInsSettingActivity activity;

	public HintTimerTask(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(SettingHandlerCallback.HIDE_HINT);
	}
}
