/*
 * Process-wide singleton for the login state: the auth and refresh tokens, the said and
 * authorities claims decoded from the auth token as a JWT, the cached User and a few user flags.
 * These are mirrored in one SharedPreferences file so they survive restarts. Building the instance
 * loads every value from preferences and starts a thread that refreshes the cached User from the
 * server. Login stores tokens with setHelperToken and the profile with setUser, updateAuthToken
 * swaps in a new auth token, and logout clears memory and preferences together.
 */
package com.sohu.auto.base.net.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.rx.GetInvideCodeAfterUserFunc;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Session {

	private static final String SP_SESSION_INFO = "sp_session_info.sp";
	private static final String SP_KEY_USER = "sp_key_user";
	private static final String SP_KEY_SAID = "sp_key_said";

	/**
	 * Derived from the authorities claim of the current auth token; empty when there is no token.
	 */
	private List<String> mAuthorities = new ArrayList<>();
	private static final String JWT_KEY_AUTHORITIES = "authorities";
	private static final String JWT_KEY_SAID = "said";
	private static final String SP_KEY_AUTH_TOKEN = "sp_key_auth_token";

	private SharedPreferences mPreference;
	private static final String SP_KEY_NEW_USER = "sp_key_new_user";
	private static final String SP_KEY_REFRESH_TOKEN = "sp_key_refresh_token";
	private Gson mGson = new Gson();

	private boolean mIsNewUser;
	private int mSaid;
	private String mRefreshToken;
	private String mAuthToken;
	/**
	 * volatile because the background refresh writes it while other threads read it.
	 */
	private volatile User mUser;
	/**
	 * Static, so the device ID placeholder in mUA is replaced at most once per process.
	 */
	private static boolean isDeviceIDAddToUA;
	private static String mUA;
	public static final String DEVICE_ID_PLACE_HOLDER = "$DeviceID$";
	/**
	 * Query-style string built in setUser from the nickname, the avatar URL and said.
	 */
	private String mComplaintPostData;
	private static final String SP_KEY_COMPLAINT_POST_DATA = "sp_key_complaint_post_data";
	private int mAssetsCoin;
	private static final String SP_KEY_ASSETS_COIN = "sp_key_assets_coin";
	private boolean mIsInviteGuideShowed;
	private static final String SP_KEY_INVITE_GUIDE = "sp_key_invite_guide";
	private static final String SP_KEY_MOBILE = "sp_key_mobile";
	private String mUserMobile;
	private static final String FollowingNumber = "numfollowing";

	/**
	 * Order matters: mAuthToken must be loaded before the authorities are decoded from it and
	 * before the refresh thread reads it.
	 */
	private Session() {
		mPreference = BaseApplication.getBaseApplication()
				.getSharedPreferences(SP_SESSION_INFO, Context.MODE_PRIVATE);
		mUser = mGson.fromJson(mPreference.getString(SP_KEY_USER, null), User.class);
		mSaid = mPreference.getInt(SP_KEY_SAID, 0);
		mAuthToken = mPreference.getString(SP_KEY_AUTH_TOKEN, null);
		mAuthorities = getAuthoritiesFromJWT(mAuthToken);
		mRefreshToken = mPreference.getString(SP_KEY_REFRESH_TOKEN, null);
		mIsNewUser = mPreference.getBoolean(SP_KEY_NEW_USER, false);
		mComplaintPostData = mPreference.getString(SP_KEY_COMPLAINT_POST_DATA, "");
		mAssetsCoin = mPreference.getInt(SP_KEY_ASSETS_COIN, 0);
		mIsInviteGuideShowed = mPreference.getBoolean(SP_KEY_INVITE_GUIDE, false);
		mUserMobile = mPreference.getString(SP_KEY_MOBILE, "");
		new Thread() {
			@Override
			public void run() {
				updateUserInfo();
			}
		}.start();
	}

	/**
	 * Fetches the profile and the invite code together and merges them with
	 * GetInvideCodeAfterUserFunc; with no token, no request is made.
	 */
	private void updateUserInfo() {
		final String token = mAuthToken;
		if (!TextUtils.isEmpty(token)) {
			AuthApi.getInstance().
					getUserInfo(mAuthToken).
					zipWith(AuthApi.getInstance().getInviteCode
							(mAuthToken), new GetInvideCodeAfterUserFunc())
					.subscribe(new NetSubscriber<User>() {
				@Override
				public void onSuccess(final User data) {
					synchronized (Session.this) {
						// The token captured at the start is compared under the Session lock.
						// logout sets mAuthToken to null under that same lock, so a reply that
						// arrives after logout or after a token change is dropped rather than
						// bringing back an old user.
						if (token.equals(mAuthToken)) {
							mUser = data;
						}
					}
				}

				// On failure the user loaded from preferences stays cached.
				@Override
				public void onFailure(NetError error) {

				}
			});
		}
	}

	public static Session getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Sets the user agent and returns the singleton; if this is the first access, it also triggers
	 * construction. getUserAgent returns null until this runs.
	 */
	public static Session init(String ua) {
		mUA = ua;
		return InstanceHolder.INSTANCE;
	}

	private static class InstanceHolder {
		private static final Session INSTANCE = new Session();
	}

	/**
	 * Returns false when there is no user or the server sent no mblog_author value.
	 */
	public boolean hasMBlogAuthor() {
		return mUser != null ? mUser.mBlogAuthor != null ? mUser.mBlogAuthor : false : false;
	}

	public void addDeviceIdToUA(String address) {
		// While mUA is null the flag stays unset, so a call before init does nothing and a later
		// call can still apply the ID; replace swaps every occurrence of the placeholder.
		if (isDeviceIDAddToUA == false && mUA != null) {
			isDeviceIDAddToUA = true;
			mUA = mUA.replace(DEVICE_ID_PLACE_HOLDER, address);
		}
	}

	public String getAuthToken() {
		return mAuthToken;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	/**
	 * user must not be null. For the complaint string the nickname is cut to 8 characters, so
	 * "abcdefghij" becomes "abcdefgh"; a null nickname or figureUrl appears as the text null. The
	 * string also embeds mSaid, so setHelperToken should run first for the openid to be right.
	 */
	public void setUser(User user) {
		mUser = user;
		String realNickName = mUser.nickName;
		if (!TextUtils.isEmpty(realNickName)) {
			if (realNickName.length() > 8) {
				realNickName = realNickName.substring(0, 8);
			}
		}
		mComplaintPostData = "nickname=" + realNickName + "&avatar=" + mUser.figureUrl + "&openid=" + mSaid;
		mPreference.edit()
				.putString(SP_KEY_USER, mGson.toJson(user))
				.putString(SP_KEY_COMPLAINT_POST_DATA, mComplaintPostData)
				.putInt(SP_KEY_ASSETS_COIN, mAssetsCoin)
				.apply();
	}

	/**
	 * Changes memory only: unlike updateAuthToken, it neither decodes said and authorities again
	 * nor persists the token.
	 */
	public void setAuthToken(String auth_token) {
		mAuthToken = auth_token;
	}

	/**
	 * The auth token must parse as a JWT, and said falls back to 0 when its claim is absent. The
	 * user is not touched, so isLogin stays false until setUser also runs.
	 */
	public void setHelperToken(HelperToken helperToken) {
		mAuthToken = helperToken.getAuthToken();
		mRefreshToken = helperToken.getRefreshToken();
		mIsNewUser = helperToken.isNewUser;
		mSaid = getSaidFromJWT(mAuthToken);
		mAuthorities = getAuthoritiesFromJWT(mAuthToken);
		mPreference.edit()
				.putInt(SP_KEY_SAID, mSaid)
				.putString(SP_KEY_AUTH_TOKEN, mAuthToken)
				.putString(SP_KEY_REFRESH_TOKEN, mRefreshToken)
				.putBoolean(SP_KEY_NEW_USER, mIsNewUser)
				.apply();
	}

	/**
	 * A null token yields an empty list without any parsing.
	 */
	private List<String> getAuthoritiesFromJWT(String auth_token) {
		return auth_token == null ? new ArrayList<String>()
				: new JWT(auth_token).getClaim(JWT_KEY_AUTHORITIES).asList(String.class);
	}

	/**
	 * Has no null check, unlike the authorities helper, so callers must pass a non-null token.
	 */
	private int getSaidFromJWT(String auth_token) {
		Integer tempID = new JWT(auth_token).getClaim(JWT_KEY_SAID).asInt();
		return tempID == null ? 0 : tempID;
	}

	public List<String> getAuthorities() {
		return mAuthorities;
	}

	public int getSaid() {
		return mSaid;
	}

	public User getUser() {
		return mUser;
	}

	public String getUserAgent() {
		return mUA;
	}

	/**
	 * Needs both a token and a user, so a token alone, as right after setHelperToken, does not
	 * count as logged in.
	 */
	public boolean isLogin() {
		return mAuthToken != null && mUser != null;
	}

	/**
	 * Never looks at the refresh token itself: it returns true whenever isLogin is false, and in
	 * that case it builds the /account/login route with isToReLogin=true.
	 */
	public boolean isRefreshTokenExpired() {
		boolean isRefreshTokenExpired = false;
		if (!getInstance().isLogin()) {
			RouterManager.getInstance().
					createUri("/account/login")
					.addParams("isToReLogin", "true").buildByUri();
			isRefreshTokenExpired = true;
		}
		return isRefreshTokenExpired;
	}

	/**
	 * synchronized, so it cannot interleave with the check-and-set in updateUserInfo. Beyond
	 * clearing state, it removes the numfollowing key, posts ClearSessionEvent on EventBus and
	 * sends the session broadcast.
	 */
	public synchronized void logout() {
		mAuthToken = null;
		mRefreshToken = null;
		mIsNewUser = false;
		mSaid = 0;
		mUser = null;
		mComplaintPostData = null;
		mAssetsCoin = 0;
		mAuthorities.clear();
		mPreference.edit()
				.remove(SP_KEY_SAID)
				.remove(SP_KEY_REFRESH_TOKEN)
				.remove(SP_KEY_AUTH_TOKEN)
				.remove(SP_KEY_NEW_USER)
				.remove(SP_KEY_USER)
				.remove(FollowingNumber)
				.remove(SP_KEY_COMPLAINT_POST_DATA)
				.remove(SP_KEY_ASSETS_COIN)
				.remove(SP_KEY_MOBILE)
				.apply();
		EventBus.getDefault().post(new ClearSessionEvent());
		// 发送全局退出登录的广播
		final Intent intent = new Intent("com.sohu.auto.base.update.session.sticky.broadcast.receiver");
		intent.putExtra("token", Session.getInstance().getAuthToken());
		BaseApplication.getBaseApplication().sendBroadcast(intent);
	}

	/**
	 * Replaces the auth token and its decoded claims, but keeps the refresh token and the user.
	 */
	public void updateAuthToken(String newAuthToken) {
		mAuthToken = newAuthToken;
		mSaid = getSaidFromJWT(newAuthToken);
		mAuthorities = getAuthoritiesFromJWT(newAuthToken);
		mPreference.edit()
				.putString(SP_KEY_AUTH_TOKEN, mAuthToken)
				.putInt(SP_KEY_SAID, mSaid)
				.apply();
	}

	/**
	 * 只应该给其他进程使用
	 */
	public synchronized void logoutOtherProcess() {
		// Clears the same fields and keys as logout except numfollowing, and posts no event or
		// broadcast.
		mAuthToken = null;
		mRefreshToken = null;
		mIsNewUser = false;
		mSaid = 0;
		mUser = null;
		mComplaintPostData = null;
		mAssetsCoin = 0;
		mAuthorities.clear();
		mPreference.edit()
				.remove(SP_KEY_SAID)
				.remove(SP_KEY_REFRESH_TOKEN)
				.remove(SP_KEY_AUTH_TOKEN)
				.remove(SP_KEY_NEW_USER)
				.remove(SP_KEY_USER)
				.remove(SP_KEY_COMPLAINT_POST_DATA)
				.remove(SP_KEY_ASSETS_COIN)
				.remove(SP_KEY_MOBILE)
				.apply();
	}

	public String getComplaintPostData() {
		return mComplaintPostData;
	}

	public int getAssetsCoin() {
		return mAssetsCoin;
	}

	public void setAssetsCoin(int assetsCoin) {
		mAssetsCoin = assetsCoin;
		mPreference.edit()
				.putInt(SP_KEY_ASSETS_COIN, mAssetsCoin)
				.apply();
	}

	/**
	 * logout never removes this key, so the flag stays true across accounts.
	 */
	public void setInviteGuideShowed() {
		mIsInviteGuideShowed = true;
		mPreference.edit()
				.putBoolean(SP_KEY_INVITE_GUIDE, true)
				.apply();
	}

	public boolean isInviteGuideShowed() {
		return mIsInviteGuideShowed;
	}

	/**
	 * Persists false so the new-user state does not come back on the next launch.
	 */
	public void resetIsNewUser() {
		mIsNewUser = false;
		mPreference.edit()
				.putBoolean(SP_KEY_NEW_USER, false)
				.apply();
	}

	public boolean getIsNewUser() {
		return mIsNewUser;
	}

	/**
	 * The stored mobile is removed from preferences by both logout methods.
	 */
	public void setUserMobile(final String mobile) {
		mUserMobile = mobile;
		mPreference.edit()
				.putString(SP_KEY_MOBILE, mobile)
				.apply();
	}

	public String getUserMobile() {
		return mUserMobile;
	}

}
