/*
 * Keeps per-account settings in one SharedPreferences file, named by a user id, and reads them
 * back with fixed defaults. Every setter writes through one shared editor and commits at once.
 * String values go through putString and getString, which DES-encrypt with PWD on write and
 * decrypt on read, so both sides of a key must use this pair. checkExceedDay stores the last seen
 * day under DATE and reports whether the calendar day has moved forward since then.
 */
package com.sohu.auto.helper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.framework.utils.DESUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingsUtil {

	/**
	 * Key passed to DESUtil both when encrypting and when decrypting; changing it leaves strings
	 * already stored unreadable through getString.
	 */
	public static final String PWD = "CHANGEME";
	public static final String DATE = "date";
	public static final String AUTO_LOGIN = "autologin";
	public static final String PHONE_NUMBER = "phonenumber";
	public static final String AUTO_UPDATE = "autoupdate";
	public static final String INFORM = "inform";
	public static final String LIMIT = "limit";
	public static final String BACKGROUND_NUM = "background_num";
	public static final String FIRST_LOGIN = "firstLogin";
	private Context mContext;
	private String mShareNameString;
	private SharedPreferences mSharedPreferences;
	/**
	 * One editor is created per instance and reused by every setter; each setter calls commit,
	 * which writes to disk synchronously before returning.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * These flags only mirror the last value a getter read; every getter reads the preferences
	 * again rather than trusting them.
	 */
	private boolean mCurrentaccount = false;
	private boolean mAutologin = false;
	private boolean mPhonenumber = false;
	private boolean mAutoupdate = false;
	private boolean mInform;
	private boolean mFlagFirstLogin;
	private boolean mExceedDay;

	@SuppressWarnings("deprecation")
	public SettingsUtil(Context context) {
		this.mContext = context;
		// The file is bound once here, so a later change of the stored user id does not move an
		// existing instance to the new user's file.
		mShareNameString = ConfigManager.getInstance(context).loadString(
				"userid");// 标识用户的
												// 切换账号时，
												// 文件分别存在以用户id为名字的xml文档中
		mSharedPreferences = context.getSharedPreferences(mShareNameString,
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	@SuppressWarnings("deprecation")
	public SettingsUtil(Context context, String userid) {
		this.mContext = context;
		this.mShareNameString = userid;
		mSharedPreferences = context.getSharedPreferences(mShareNameString,
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	public boolean getCurrentaccount() {
		mCurrentaccount = mSharedPreferences.getBoolean(
				"currentaccount", false);
		return mCurrentaccount;
	}

	/**
	 * Defaults to true when the key was never written.
	 */
	public boolean getAutologin() {
		mAutologin = mSharedPreferences.getBoolean(
				AUTO_LOGIN, true);
		return mAutologin;
	}

	public void setFlagAutologin(boolean value) {
		mEditor.putBoolean(AUTO_LOGIN, value);
		mEditor.commit();
	}

	/**
	 * Reads "RememberPwd" directly with a default of true; nothing in this class writes that key
	 * except through putBoolean.
	 */
	public boolean getRemember() {
		mAutologin = mSharedPreferences.getBoolean(
				"RememberPwd", true);
		return mAutologin;
	}

	public boolean getPhonenumber() {
		mPhonenumber = mSharedPreferences.getBoolean(
				PHONE_NUMBER, false);
		return mPhonenumber;
	}

	public boolean getAutoupdate() {
		mAutoupdate = mSharedPreferences.getBoolean(
				AUTO_UPDATE, true);
		return mAutoupdate;
	}

	public void setInform(boolean flag) {
		mEditor.putBoolean(INFORM, flag);
		mEditor.commit();
	}

	public boolean getInform() {
		mInform = mSharedPreferences.getBoolean(
				INFORM, true);
		return mInform;
	}

	public void setLimit(boolean flag) {
		mEditor.putBoolean(LIMIT, flag);
		mEditor.commit();
	}

	public boolean getLimit() {
		mInform = mSharedPreferences.getBoolean(
				LIMIT, true);
		return mInform;
	}

	public void setBackgroundNum(int num) {
		mEditor.putInt(BACKGROUND_NUM, num);
		mEditor.commit();
	}

	/**
	 * Returns 0 when unset, unlike getInt, which returns -1.
	 */
	public int getBackgroundNum() {
		return mSharedPreferences.getInt(
				BACKGROUND_NUM, 0);
	}

	public boolean getBoolean(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}

	/**
	 * Only works for values written by putString: non-empty stored text is decrypted with PWD, and
	 * a missing or empty value yields "".
	 */
	public String getString(String key) {
		String str = mSharedPreferences.getString(key, "");
		if (!StringUtils.isEmpty(str)) {
			return DESUtil.decrypt(str, PWD);
		}
		return "";
	}

	public int getInt(String key) {
		return mSharedPreferences.getInt(key, -1);
	}

	public boolean getFlagFirstLogin() {
		mFlagFirstLogin = mSharedPreferences.getBoolean(FIRST_LOGIN, true);
		return mFlagFirstLogin;
	}

	public void setFlagFirstLogin(boolean value) {
		mEditor.putBoolean(FIRST_LOGIN, value);
		mEditor.commit();
	}

	public void putBoolean(String name, boolean value) {
		mEditor.putBoolean(name, value);
		mEditor.commit();
	}

	/**
	 * An empty value is stored without encryption, which matches the empty check in getString.
	 */
	public void putString(String name, String value) {
		if (!StringUtils.isEmpty(value)) {
			value = DESUtil.encryption(value, PWD);
		}
		mEditor.putString(name, value);
		mEditor.commit();
	}

	public void putInt(String name, int value) {
		mEditor.putInt(name, value);
		mEditor.commit();
	}


	@SuppressLint("SimpleDateFormat")
	public boolean checkExceedDay() {
		System.out.println("mShareNameString : " +mShareNameString);
        SimpleDateFormat sDateFormat = new SimpleDateFormat( "yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        System.out.println(date);
        if (mSharedPreferences.getString(DATE, null) != null) {
        	String fileDate = mSharedPreferences.getString(DATE, null);
        	// The literal text "null" is handled like a missing date: today is stored and true is
        	// returned.
        	if ("null".equals(fileDate)) {
        		System.out.println("fileDate = null date : " +date);
        		mEditor.putString(DATE, date);
        		mEditor.commit();
        		mExceedDay = true;
                return mExceedDay;
			}
        	Calendar fileDateCalendar = Calendar.getInstance();
            Calendar dateCalendar = Calendar.getInstance();
            try {
                // Both values are parsed from day strings, so they fall at midnight and compare on
                // the day alone; if parsing fails, the calendars keep the current time instead.
                fileDateCalendar.setTime(sDateFormat.parse(fileDate));
                dateCalendar.setTime(sDateFormat.parse(date));
            } catch (ParseException e) {
                System.err.println("格式不正确");
            }
            int result = fileDateCalendar.compareTo(dateCalendar);
            if (0 == result ) {
            	mExceedDay = false;
                System.out.println("fileDateCalendar相等dateCalendar");
			}else if (result < 0) {
				mEditor.putString(DATE, date);
        		mEditor.commit();
				mExceedDay = true;
                System.out.println("fileDateCalendar小于dateCalendar");
			}else {
				mExceedDay = false;
                System.out.println("fileDateCalendar大于dateCalendar");
			}
		} else {
			System.out.println("fileDate = null date : " +date);
			mEditor.putString(DATE, date);
    		mEditor.commit();
			mExceedDay = true;
            return mExceedDay;
		}
        return mExceedDay;	
	}
}
