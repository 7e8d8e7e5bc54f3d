/*
 * The radio to clear comes from other(), which FemaleCheckedListener overrides, so both radios
 * share this one method body.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.widget.CompoundButton;

/**
 * Checking "male" unchecks "female" and flags the form as changed.
 */
class MaleCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final EditIndividualInfoActivity activity;

	MaleCheckedListener(EditIndividualInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check acts; the other radio's uncheck comes back here with false and stops, so
		// the two never loop.
		if (isChecked) {
			other().setChecked(false);
			activity.saveHandler.sendEmptyMessage(0);
		}
	}

	CompoundButton other() {
		return activity.femaleRadio;
	}
}
