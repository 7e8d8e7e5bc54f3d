/*
 * Stores the trimmed contact text under the key "plain" in the feedback agent's user info,
 * creating the info and its contact map when absent, pushes it with updateUserInfo, then closes
 * the screen.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import android.view.View;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** Saves the typed contact (as the "plain" contact) with the feedback agent, then closes. */
class SubmitClickListener implements View.OnClickListener {
	private final ContactActivity activity;

	SubmitClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String contact = activity.contactInput.getText().toString().trim();
		UserInfo info = activity.feedbackAgent.getUserInfo();
		if (info == null) {
			info = new UserInfo();
		}
		Map<String, String> contacts = info.getContact();
		if (contacts == null) {
			contacts = new HashMap<String, String>();
		}
		// Other keys in the map are kept; only "plain" is replaced, even by an empty string.
		contacts.put("plain", contact);
		info.setContact(contacts);
		activity.feedbackAgent.setUserInfo(info);
		activity.feedbackAgent.updateUserInfo();
		activity.closeActivity();
	}
}
