/*
 * Retrofit error handler that returns the RetrofitError unchanged, so callers catch it directly.
 */
package com.sohu.auto.helpernew.network;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * retrofit基础错误处理，直接返回原始错误
 *
 */
public class BaseErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        return cause;
    }
}
