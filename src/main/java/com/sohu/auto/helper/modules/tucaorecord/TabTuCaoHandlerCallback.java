/*
 * Maps a message code to a screen start, and both screens are launched from the owning tucao
 * activity.
 */
package com.sohu.auto.helper.modules.tucaorecord;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.NewMoreSettingsActivity;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;

/**
 * The popup's choice (message what = its row): 0 opens the feedback conversation, 1 the settings.
 */
public class TabTuCaoHandlerCallback implements Handler.Callback {

	private final TabTuCaoActivity activity;

	public TabTuCaoHandlerCallback(TabTuCaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The code is the popup row's position, so the cases must follow the order of ITEMS, and a
		// new row needs a new case.
		switch (msg.what) {
		case 0:
			activity.startActivity(new Intent(activity, ConversationDetailActivity.class));
			return true;
		case 1:
			activity.startActivity(new Intent(activity, NewMoreSettingsActivity.class));
			return true;
		default:
			// Unknown codes return false so the Handler's own handleMessage still runs.
			return false;
		}
	}
}
