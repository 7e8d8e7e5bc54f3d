package com.sohu.auto.helpernew.authorise;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.network.service.AccountNetwork;

import java.util.UUID;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 小助手登录状态: the signed-in user and the token pair, kept in preferences so they outlive the
 * process. said (the account id) is the "said" claim of the auth token.
 */
public class Session {
    private static final String PREFS_NAME = "helpernew_session";
    private static final String KEY_TOKEN = "helper_token";
    private static final String KEY_USER = "user";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_DEVICE_ID = "device_id";

    private static Session sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();
    private HelperToken mHelperToken;
    private User mUser;

    private Session(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mHelperToken = mGson.fromJson(mPreferences.getString(KEY_TOKEN, null), HelperToken.class);
        mUser = mGson.fromJson(mPreferences.getString(KEY_USER, null), User.class);
    }

    public static synchronized Session getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new Session(context);
        }
        return sInstance;
    }

    /** The token pair, or null when no one is signed in. */
    public HelperToken getHelperToken() {
        return mHelperToken;
    }

    public void setHelperToken(HelperToken helperToken) {
        mHelperToken = helperToken;
        mPreferences.edit().putString(KEY_TOKEN, helperToken == null ? null : mGson.toJson(helperToken)).apply();
    }

    /** Keeps the refresh token and replaces the auth token. */
    public void updateAccessToken(String authToken) {
        if (mHelperToken == null) {
            mHelperToken = new HelperToken();
        }
        mHelperToken.updateAccessToken(authToken);
        setHelperToken(mHelperToken);
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(KEY_USER, user == null ? null : mGson.toJson(user));
        if (user != null && !TextUtils.isEmpty(user.mobile)) {
            editor.putString(KEY_MOBILE, user.mobile);
        }
        editor.apply();
        // the earlier screens (agent payment, its orders) send the account ClientSession holds:
        // the signed-in user's mobile, with the auth token; and, as the earlier sign-ins, the account
        // id as newuserid with its token (the violations page marks ordered violations only then)
        ClientSession.getInstance().setUserName(user == null ? null : user.mobile);
        ClientSession.getInstance().setPassword(user == null || mHelperToken == null ? null : mHelperToken.getAuthToken());
        int said = user == null ? 0 : getSaid();
        ClientSession.getInstance().setNewuserid(said == 0 ? null : String.valueOf(said));
        ClientSession.getInstance().setAccessToken(said == 0 ? null : mHelperToken.getAuthToken());
    }

    /** Loads, in the background, the user that the token belongs to. */
    public void getUserInfoByToken(String authToken) {
        AccountNetwork.getAccountSecureServiceInstance(this).getUserInfo(authToken, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                setUser(user);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /** The account id from the auth token, 0 when signed out. */
    public int getSaid() {
        if (mHelperToken == null || TextUtils.isEmpty(mHelperToken.getAuthToken())) {
            return 0;
        }
        try {
            Integer said = new JWT(mHelperToken.getAuthToken()).getClaim("said").asInt();
            return said == null ? 0 : said;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The mobile number last signed in with, kept after log out to fill the login form. */
    public String getMobile() {
        return mPreferences.getString(KEY_MOBILE, null);
    }

    /** This installation's id, made once. */
    public String getDeviceId() {
        String id = mPreferences.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            mPreferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** Ends the session and tells the screens that show it (SessionChangeEvent, as sign-in does). */
    public void logOut() {
        setHelperToken(null);
        setUser(null);
        EventBus.getDefault().post(new SessionChangeEvent(SessionChangeEvent.LOGOUT));
    }
}
