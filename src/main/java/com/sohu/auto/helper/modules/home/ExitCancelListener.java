package com.sohu.auto.helper.modules.home;

import android.view.View;

/** "Cancel" in the exit dialog of {@link NewHelperActivity}: the dialog closes and the screen stays. */
class ExitCancelListener implements View.OnClickListener {
	ExitCancelListener(NewHelperActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
