/*
 * Retrofit error handler that returns each RetrofitError unchanged as the Throwable to raise.
 */
package com.sohu.auto.helper.protocol;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BaseNetwork {
	public static class BaseErrorHandler implements ErrorHandler {
		@Override
		public Throwable handleError(RetrofitError cause) {
			return cause;
		}
	}
}
