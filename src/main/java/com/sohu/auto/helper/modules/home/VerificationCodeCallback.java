/*
 * One object listens for both the answer and the error of the captcha request. Every outcome ends
 * as a message to the activity's handler whose what is a resource id. The handler tells success
 * from failure by R.id.queryVerificationCode versus R.string.vericode_loading_false.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.core.net.ErrorListener;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.peccany.BitmapQueryResponse;

/**
 * Hands the captcha picture to the screen's handler (R.id.queryVerificationCode), or tells it
 * that no picture came (R.string.vericode_loading_false).
 */
class VerificationCodeCallback implements ResponseListener<BitmapQueryResponse>, ErrorListener {
	private final VerificationCodeActivity activity;

	VerificationCodeCallback(VerificationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BitmapQueryResponse response) {
		// A reply without a bitmap is treated as a failure, the same as onError.
		if (response == null || response.bitmap == null) {
			activity.handler.sendEmptyMessage(R.string.vericode_loading_false);
		} else {
			// The bitmap travels as msg.obj.
			activity.handler.sendMessage(activity.handler.obtainMessage(R.id.queryVerificationCode, response.bitmap));
		}
	}

	@Override
	public void onError(ErrorResponse error) {
		// The error's details are dropped, and only the failure message is sent.
		activity.handler.sendEmptyMessage(R.string.vericode_loading_false);
	}
}
