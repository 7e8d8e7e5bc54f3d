/*
 * Finishes a profile save that the edit form started. Creating this listener marks the activity as
 * saving. On success the saved request's profile becomes the app's user info and the form closes.
 * On failure a text is posted to the form's error handler.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.app.Activity;
import android.text.TextUtils;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.request.user.ProfileSaveRequest;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * The profile was saved: it becomes the user's profile and the form closes with RESULT_OK. A
 * refusal is shown and the form stays.
 */
class SaveResponseListener implements IResponseListener, IErrorListener {

	private final EditIndividualInfoActivity activity;

	SaveResponseListener(EditIndividualInfoActivity activity) {
		this.activity = activity;
		// SaveClickListener checks this flag, so taps are ignored until onResponse or onError
		// clears it.
		activity.saving = true;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.saving = false;
		// The profile is taken from the request that was sent, not from the response body.
		activity.app.userInfo = ((ProfileSaveRequest) request).info;
		IntentUtils.finishWithResult(activity, Activity.RESULT_OK, null);
	}

	@Override
	public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable currentThread) {
		activity.saving = false;
		// A null error or an empty description falls back to the fixed failure text below.
		String text = error == null ? null : error.getErrorDesc();
		activity.errorHandler.sendMessage(activity.errorHandler.obtainMessage(1,
				TextUtils.isEmpty(text) ? "保存失败" : text));
	}
}
