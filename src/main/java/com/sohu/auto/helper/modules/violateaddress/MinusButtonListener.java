/*
 * Forwards a click on the zoom-out button to the single map activity's zoomOut, holding that
 * activity for the listener's lifetime.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.view.View;

/** The single map's zoom-out button. */
public class MinusButtonListener implements View.OnClickListener {

	private final SingleMapActivity activity;

	public MinusButtonListener(SingleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.zoomOut();
	}
}
