/*
 * Shows the feedback kinds as a picker dialog. Picking one sends a submit request with the typed
 * text, and the submit callbacks handle the result.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.request.feedback.FeedbackOptionsRequest;
import com.sohu.auto.helper.request.feedback.FeedbackSubmitRequest;

/**
 * The kinds of feedback arrived: the user picks one and the typed text is sent as that kind.
 */
class FeedbackOptionsSuccessCallback implements ResponseListener<BaseHttpResponse> {

	private final FeedBackActivity activity;

	FeedbackOptionsSuccessCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response) {
		final FeedbackOptionsRequest.Response options = (FeedbackOptionsRequest.Response) response;
		// names and types are read as parallel lists: the row picked in the dialog selects the
		// type at the same index.
		new AlertDialog.Builder(activity).setTitle("反馈类型")
				.setItems(options.names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read when the kind is picked, not when the options arrived.
						// The empty check happened before the options were loaded.
						FeedbackSubmitRequest request = new FeedbackSubmitRequest(options.types.get(which),
								activity.feedbackEdit.getText().toString());
						RequestManager.getInstance().sendRequest(request, new SubmitSuccessCallback(activity),
								new SubmitErrorCallback(activity));
					}
				}).show();
	}
}
