package com.sohu.auto.helper.modules.individualcenter;

import android.content.Intent;

/**
 * The inbox message a notification opens: shown like any inbox message; back leads to the inbox,
 * since the app may not have been open.
 */
public class NewPushInboxDetailActivity extends NewInboxDetailActivity {

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, NewInboxActivity.class));
		finish();
	}
}
