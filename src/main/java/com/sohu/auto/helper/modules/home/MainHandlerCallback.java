package com.sohu.auto.helper.modules.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sohu.auto.helper.model.CarInfo;

/**
 * The steps of {@link ViolationMainActivity}: 13 shows the text it carries, 39 shows the query
 * state of the car it carries (its page, and the summary when it is the car shown).
 */
class MainHandlerCallback implements Handler.Callback {
	private final ViolationMainActivity activity;

	MainHandlerCallback(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 13:
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			return true;
		case 39:
			if (activity.pagerAdapter != null) {
				activity.pagerAdapter.notifyDataSetChanged();
			}
			if (activity.currentIndex < activity.AppState.cars.size() && activity.AppState.cars.get(activity.currentIndex) == msg.obj) {
				activity.carAdapter.getCarHolder().update((CarInfo) msg.obj);
			}
			return true;
		default:
			return false;
		}
	}
}
