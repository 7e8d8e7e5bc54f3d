package com.sohu.auto.helper.modules.individualcenter;

import android.widget.CompoundButton;

/**
 * Checking "female" unchecks "male" and flags the form as changed.
 */
class FemaleCheckedListener extends MaleCheckedListener {

	FemaleCheckedListener(EditIndividualInfoActivity activity) {
		super(activity);
	}

	@Override
	CompoundButton other() {
		return activity.maleRadio;
	}
}
