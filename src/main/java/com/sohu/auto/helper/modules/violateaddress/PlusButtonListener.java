/*
 * Forwards a click on the zoom-in button to the single map activity's zoomIn, holding that
 * activity for the listener's lifetime.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.view.View;

/** The single map's zoom-in button. */
public class PlusButtonListener implements View.OnClickListener {

	private final SingleMapActivity activity;

	public PlusButtonListener(SingleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.zoomIn();
	}
}
