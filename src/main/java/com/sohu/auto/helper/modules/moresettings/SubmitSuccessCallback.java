/*
 * The response body is ignored. Message 0 hands the clearing and the reload to the activity's
 * handler.
 */
package com.sohu.auto.helper.modules.moresettings;

import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

/**
 * The feedback was sent (FeedBackHandlerCallback message 0).
 */
class SubmitSuccessCallback implements ResponseListener<BaseHttpResponse> {

	private final FeedBackActivity activity;

	SubmitSuccessCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseHttpResponse response) {
		activity.handler.sendEmptyMessage(0);
	}
}
