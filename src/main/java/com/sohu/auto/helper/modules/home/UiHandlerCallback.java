package com.sohu.auto.helper.modules.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The steps of {@link NewHelperActivity}: 2 shows the weather kept, 5 the cars again, 7 that there
 * is no weather, 13 the text it carries, 28 the car list (once the city lists are loaded).
 */
class UiHandlerCallback implements Handler.Callback {
	private final NewHelperActivity activity;
	private final ViolateMainActivityNotUse home;

	UiHandlerCallback(NewHelperActivity activity) {
		this.activity = activity;
		this.home = null;
	}

	/**
	 * The steps of {@link ViolateMainActivityNotUse}: 2 and 7 show the weather kept (or that there
	 * is none), 13 the text it carries, 33 the cars again, 39 the cards' query state.
	 */
	UiHandlerCallback(ViolateMainActivityNotUse activity) {
		this.activity = null;
		this.home = activity;
	}

	private boolean handleHome(Message msg) {
		switch (msg.what) {
		case 2:
		case 7:
			home.updateWeatherView();
			return true;
		case 13:
			Toast.makeText(home, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			return true;
		case 33:
			home.refreshCarList();
			return true;
		case 39:
			if (home.violatePagerAdapter != null) {
				home.violatePagerAdapter.refresh();
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (home != null) {
			return handleHome(msg);
		}
		switch (msg.what) {
		case 2:
			activity.updateWeatherCard();
			return true;
		case 5:
			activity.refreshAdapter();
			return true;
		case 7:
			activity.showWeatherError();
			return true;
		case 13:
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			return true;
		case 28:
			activity.setupCarList();
			return true;
		default:
			return false;
		}
	}
}
