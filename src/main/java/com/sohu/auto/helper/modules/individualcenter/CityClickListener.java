package com.sohu.auto.helper.modules.individualcenter;

import android.view.View;

import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * Opens the city list; the picked city comes back to onActivityResult (request 0).
 */
class CityClickListener implements View.OnClickListener {

	private final EditIndividualInfoActivity activity;

	CityClickListener(EditIndividualInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.IntentRightToLeft(activity, CityListAcitivity.class, 0, null);
	}
}
