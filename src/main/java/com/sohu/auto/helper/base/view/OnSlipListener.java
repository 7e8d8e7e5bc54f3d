package com.sohu.auto.helper.base.view;

/** Told when a SlipButton is switched on or off. */
public interface OnSlipListener {
	void onSlipChanged(boolean checked);
}
