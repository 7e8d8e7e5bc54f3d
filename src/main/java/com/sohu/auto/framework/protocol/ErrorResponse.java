package com.sohu.auto.framework.protocol;

/**
 * Why a request failed: a type (an HTTP status, a server ERRCODE or one of the codes below) and a
 * text to show.
 */
public class ErrorResponse implements BaseResponse {

	/** No connection could be made, or it broke off. */
	public static final int ERROR_NETWORK = 100001;
	/** The server answered with an HTTP status other than 200. */
	public static final int ERROR_SERVER = 100002;
	/** The request was cancelled. */
	public static final int ERROR_CANCEL = 100003;
	/** The answer's time check failed (STATUS 2). */
	public static final int ERROR_TIME = 100005;
	/** The answer could not be parsed. */
	public static final int ERROR_PARSE = 100006;

	private int errorType;
	private String errorDesc;

	public ErrorResponse(int errorType) {
		this(errorType, null);
	}

	public ErrorResponse(int errorType, String errorDesc) {
		this.errorType = errorType;
		this.errorDesc = errorDesc != null ? errorDesc : defaultDesc(errorType);
	}

	public int getErrorType() {
		return errorType;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	private static String defaultDesc(int type) {
		switch (type) {
		case ERROR_NETWORK:
			return "网络连接失败，请检查网络设置";
		case ERROR_SERVER:
			return "服务器繁忙，请稍后再试";
		case ERROR_CANCEL:
			return "请求已取消";
		case ERROR_TIME:
			return "请求超时，请重试";
		case ERROR_PARSE:
			return "协议解析错误";
		default:
			return "服务器错误(" + type + ")";
		}
	}

	@Override
	public String toString() {
		return "ErrorResponse[" + errorType + ", " + errorDesc + "]";
	}
}
