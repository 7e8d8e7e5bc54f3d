package com.sohu.auto.helper.modules.home;

/** The title bar's other button of {@link ViolationActivity}: refreshes the city shown (step 5), as SubmitClickListener does. */
class TitleRightListener extends SubmitClickListener {

	TitleRightListener(ViolationActivity activity) {
		super(activity);
	}
}
