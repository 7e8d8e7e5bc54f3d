package com.sohu.auto.helper.modules.individualcenter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A change of the name flags the form as changed (saveHandler message 0), so that leaving asks
 * first. The other fields' watchers do the same.
 */
class NameTextWatcher implements TextWatcher {

	private final EditIndividualInfoActivity activity;

	NameTextWatcher(EditIndividualInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.saveHandler.sendEmptyMessage(0);
	}
}
