package com.sohu.auto.helper.modules.home;

/** The user chose to leave {@link NewHelperActivity} from the update offer. */
class ComponentCheckCallback extends ComponentCallback {

	ComponentCheckCallback(NewHelperActivity activity) {
		super(activity);
	}
}
