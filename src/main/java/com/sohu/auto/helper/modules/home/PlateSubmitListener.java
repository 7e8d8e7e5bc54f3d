package com.sohu.auto.helper.modules.home;

/** The new-record count of a plate came for {@link ViolateMainActivityNotUse}: its time is the next "since"; a count above 0 is told (13), as CarWashCountListener does. */
class PlateSubmitListener extends CarWashCountListener {

	PlateSubmitListener(ViolateMainActivityNotUse activity) {
		super(activity);
	}
}
