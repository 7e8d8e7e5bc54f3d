package com.sohu.auto.helper.modules.agentToPay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps what is typed into the complaint as the order's draft, which the editor shows again when
 * the page comes back.
 */
public class ComplaintTextWatcher implements TextWatcher {

	private final PayComplaintsActivity activity;

	public ComplaintTextWatcher(PayComplaintsActivity activity) {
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
		if (activity.orderModel != null && activity.orderModel.getComplaintState() == 0) {
			activity.orderModel.getComplaint().setContent(s.toString());
		}
	}
}
