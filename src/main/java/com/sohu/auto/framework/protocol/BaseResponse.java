package com.sohu.auto.framework.protocol;

/**
 * What a request ends in: either the parsed answer (a {@link BaseHttpResponse}) or an
 * {@link ErrorResponse}.
 */
public interface BaseResponse {
}
