package com.sohu.auto.helper.modules.agentToPay;

import android.app.Activity;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.protocol.base.NewHelperBaseJSONResponse;

/**
 * The server's answer to the mailing address of the invoices (and, through InvoiceInfoSubmitCallback, to the company
 * named on them): once kept, that is said and the form closes; a refusal or a failed request is shown.
 */
public class EmailInfoSubmitCallback implements IResponseListener, IErrorListener {

	private final Activity activity;
	private final Runnable goBack;

	public EmailInfoSubmitCallback(EmailInfoEditActivity activity) {
		this(activity, activity::goBack);
	}

	EmailInfoSubmitCallback(Activity activity, Runnable goBack) {
		this.activity = activity;
		this.goBack = goBack;
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		NewHelperBaseJSONResponse answer = (NewHelperBaseJSONResponse) response;
		if (answer.getStatus() == 0) {
			Logger.show(activity, activity.getString(R.string.agentpay_saved));
			goBack.run();
		} else {
			Logger.show(activity, answer.getErrMsg());
		}
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		Logger.show(activity, activity.getString(R.string.toast_network_error));
	}
}
