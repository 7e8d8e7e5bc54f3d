/*
 * Takes the first record of the response and builds the earlierhome_unhandled text from its
 * datestr and content. That text is sent as step 13 for the activity's handler to show.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.protocol.violation.ViolationResponse;

/** The newest unhandled violation of the cars came for {@link ViolateMainActivityNotUse}: it is told (13). */
class ViolationCountListener implements ResponseListener<ViolationResponse> {
	private final ViolateMainActivityNotUse activity;

	ViolationCountListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ViolationResponse response) {
		// records must not be null. An empty list sends nothing.
		if (!response.records.isEmpty()) {
			// Only the first record is told, and any others are ignored.
			ViolationRecord r = response.records.get(0);
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(13,
					activity.getString(R.string.earlierhome_unhandled, r.datestr, r.content)));
		}
	}
}
