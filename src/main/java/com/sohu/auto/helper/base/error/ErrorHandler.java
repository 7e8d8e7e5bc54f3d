package com.sohu.auto.helper.base.error;

import com.sohu.auto.framework.protocol.ErrorResponse;

/** Tells which request errors are shown to the user: every error but a cancel by the user. */
public class ErrorHandler {

	private static ErrorHandler sInstance;

	public static synchronized ErrorHandler getInstance() {
		if (sInstance == null) {
			sInstance = new ErrorHandler();
		}
		return sInstance;
	}

	public boolean isReportable(int errorCode) {
		return errorCode != ErrorResponse.ERROR_CANCEL;
	}

	/** The same for a code as the server or the framework writes it ("100003" is a cancel). */
	public boolean isReportable(String errorCode) {
		return errorCode != null && !errorCode.equals(String.valueOf(ErrorResponse.ERROR_CANCEL));
	}
}
