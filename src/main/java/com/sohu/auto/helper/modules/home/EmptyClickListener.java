package com.sohu.auto.helper.modules.home;

/** A tap on the empty list of {@link ViolationActivity} queries the city again (step 5), as SubmitClickListener does. */
class EmptyClickListener extends SubmitClickListener {

	EmptyClickListener(ViolationActivity activity) {
		super(activity);
	}
}
