package com.sohu.auto.helper.modules.home;

import android.os.AsyncTask;

/** A new day on {@link NewHelperActivity}: the restrictions are loaded again and today's shown. */
class DateChangedTask extends AsyncTask<Void, Void, Void> {
	private final NewHelperActivity activity;

	DateChangedTask(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.updateRestrictionLabel();
		activity.loadViolationList();
	}
}
