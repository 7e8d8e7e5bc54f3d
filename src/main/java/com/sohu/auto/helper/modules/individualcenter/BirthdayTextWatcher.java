package com.sohu.auto.helper.modules.individualcenter;

/**
 * A change of this field flags the form as changed, as NameTextWatcher does for the name.
 */
class BirthdayTextWatcher extends NameTextWatcher {

	BirthdayTextWatcher(EditIndividualInfoActivity activity) {
		super(activity);
	}
}
