/*
 * Declares the Retrofit endpoints for login, registration, SMS codes, token refresh and profile
 * calls, and the string and number constants that callers put into the request maps. Methods that
 * carry the X-SA-AUTH header take the current auth token; the others send none. getInstance
 * returns one shared Api proxy, built through ServiceFactory against DebugConfig.INDEX_AD_ENDPOINT
 * the first time it is asked for.
 */
package com.sohu.auto.base.net.session;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.ServiceFactory;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public class AuthApi {

	/**
	 * Grant type strings for the auth/token request body; login and refreshToken both post to that
	 * same path, so only the map contents differ between the two requests.
	 */
	public static interface GrantType {
		public static final String SMS_CODE = "smscode";
		public static final String PASSPORT = "sohu_passport";
		public static final String PASSWORD = "password";
		public static final String REFRESH_TOKEN = "refresh_token";
		public static final String SINA = "weibo_token";
		public static final String QQ = "qq_token";
		public static final String WECHAT = "weixin_token";
	}

	/**
	 * The numbers skip 2 and 3, so callers should pass these constants rather than assume a
	 * continuous range.
	 */
	public static interface SmsCodeType {
		public static final int RESET_PASSWORD = 0;
		public static final int REGISTER = 1;
		public static final int LOGIN_BY_SMS_CODE = 4;
		public static final int LOGOUT = 5;

	}

	/**
	 * Key names for the profile and mobile request maps.
	 */
	public static final String PARAM_NICKNAME = "nickname";

	public static final String PARAM_FIGURE_URL = "figure_url";

	public static final String PARAM_REALNAME = "realname";
	public static final String PARAM_BIRTHDAY = "birthday";
	public static final String PARAM_LOCATION = "location";
	public static final String PARAM_GENDER = "gender";
	public static final String PARAM_REFRESH_TOKEN = "refresh_token";
	public static final String PARAM_MOBILE = "mobile";
	public static final String PARAM_SAID = "said";
	public static final String PARAM_DRIVING_LICENSE = "driving_license";
	public static final String PARAM_APPLY_DATE = "apply_date";

	/**
	 * Not final, so it can be reassigned at runtime; read it when a request is built rather than
	 * copying it once.
	 */
	public static String APP_KEY = "1";

	/**
	 * refreshToken returns a plain Call, which can be run synchronously with execute, while every
	 * other method returns an Observable of the whole Response so callers can read the status code
	 * as well as the body.
	 */
	public static interface Api {

		//验证码登录 密码登录，第三方登录
		@POST("auth/token")
		Observable<Response<HelperToken>> login(@Body Map<String, Object> map);

		//注销
		@POST("auth/unregister")
		Observable<Response<Void>> unregister(@Body Map<String, String> map);

		//刷新
		@POST("auth/token")
		Call<HelperToken> refreshToken(@Body Map<String, Object> map);

		//验证码
		@POST("auth/smscode")
		Observable<Response<SmsCode>> getSmsCode(@Body Map<String, Object> map);

		//注册
		@POST("auth/register")
		Observable<Response<HelperToken>> register(@Body Map<String, Object> map);

		//myself 内想更换手机号
		@PUT("myself/mobile")
		Observable<Response<Void>> changeMobile(@Header("X-SA-AUTH") String token, @Body Map<String, Object> map);

		//重置密码
		@POST("auth/resetpwd")
		Observable<Response<Void>> resetPWD(@Body Map<String, Object> map);

		//给存在的用户绑定手机号
		@PUT("myself/bindmobile")
		Observable<Response<Void>> bindMobile(@Header("X-SA-AUTH") String token, @Body Map<String, Object> map);

		//验证验证码是否正确
		@POST("auth/smscode/verify")
		Observable<Response<Void>> verifyResetPwdSmsCode(@Body Map<String, Object> map);

		//上传头像
		@PUT("myself/avatar")
		Observable<Response<Void>> uploadAvatar(@Header("X-SA-AUTH") String token, @Body RequestBody file);

		//修改用户信息
		@PUT("myself")
		Observable<Response<Void>> changeUserInfo(@Header("X-SA-AUTH") String token, @Body User user);

		//获取自己用户信息
		@GET("myself")
		Observable<Response<User>> getUserInfo(@Header("X-SA-AUTH") String token);

		/**
		 * Reads bind status for the third-party provider named in the provider query parameter.
		 */
		@GET("myself/bind")
		Observable<Response<WeChatBind>> getWeChatBindInfo(@Header("X-SA-AUTH") String authorization, @Query("provider") String provider);

		//绑定微信
		@POST("myself/bind")
		@Headers({"Content-Type:application/json"})
		Observable<Response<Void>> bindWeChat(@Header("X-SA-AUTH") String authorization, @Body Map<String, Object> map);

		/**
		 * Answers with a User body; Session zips it with the getUserInfo result through
		 * GetInvideCodeAfterUserFunc.
		 */
		@GET("usertasks/invitation/code")
		Observable<Response<User>> getInviteCode(@Header("X-SA-AUTH") String authorization);

	}

	/**
	 * The holder class is loaded only when getInstance first touches it, so the service is created
	 * lazily, and JVM class initialization makes sure it is created once even if threads race.
	 */
	private static class InstanceHolder {
		static Api INSTANCE =
				ServiceFactory.createService(DebugConfig.INDEX_AD_ENDPOINT, Api.class);
	}

	public static Api getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
