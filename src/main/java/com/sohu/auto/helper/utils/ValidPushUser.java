/*
 * Decides whether a user qualifies for push messages from two day strings in "yyyyMMdd" form,
 * using day limits fixed at construction. A user qualifies when the app was last opened fewer than
 * lastOpenInterval days ago, or no open date is recorded, and the last active query lies more than
 * activeQuery days back. Both checks count whole days by integer division of the millisecond gap
 * from now. A malformed date throws ParseException to the caller.
 */
package com.sohu.auto.helper.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValidPushUser {

	private int lastOpenInterval;
	private int activeQuery;

	/**
	 * 判定用户是否具有推送消息资格
	 * @param lastOpenInterval 上次打开应用的时间间隔
	 * @param activeQuery 活跃查询的时间间隔
	 */
	public ValidPushUser(int lastOpenInterval, int activeQuery) {
		super();
		this.lastOpenInterval = lastOpenInterval;
		this.activeQuery = activeQuery;
	}
	
	/**
	 * 判断用户是否具有推送消息资格
	 * @param userid 用户id
	 * @param lastOpenDate 上次打开应用时间
	 * @param activeQueryDate 最大查询时间
	 * @return true:具有推送资格
	 * @throws ParseException 
	 */
	public boolean isValidPushUser(String userid, String lastOpenDate, String activeQueryDate) throws ParseException{
		// && short-circuits: when the last-open check fails, activeQueryDate is never parsed, so a
		// malformed query date throws only if the first check passes.
		return judgeLastOpenDate(lastOpenDate) && judgeActiveQueryDate(activeQueryDate);
	}
	
	/**
	 * 判断用户id是否为电话
	 * @param userid 用户id
	 * @return true:是电话
	 */
	@SuppressWarnings("unused")
	private boolean judgeUserId(String userid){
		// Returns false for a null or empty id, or an id containing the mail suffix tested below;
		// it returns true otherwise.
		System.out.println("userid = "+userid);
		boolean isValid = true;
		if (userid == null || userid.equals("") || userid.contains("@sohu.com")) {
			isValid = false;
			System.out.println("userid is not a phone number");
		}else {
			isValid = true;
			System.out.println("userid is a phone number");
		}
		return isValid;
	}
	
	
	/**
	 * 判断上次打开应用是否具有资格
	 * @param lastOpenDate 上次打开应用时间
	 * @return true:具有资格
	 * @throws ParseException 
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean judgeLastOpenDate(String lastOpenDate) throws ParseException{
		boolean isValid = true;
		long differentDays;
		// A missing last-open date counts as qualifying.
		if (lastOpenDate == null || lastOpenDate.equals("")) {
			isValid = true;
			System.out.println("lastOpenDate is empty");
		} else {
			Calendar nowCalendar = Calendar.getInstance();
			Calendar dateCalendar = Calendar.getInstance();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			Date date = simpleDateFormat.parse(lastOpenDate);
			dateCalendar.setTime(date);
			long nowTimeInMillis = nowCalendar.getTimeInMillis();
			long dateTimeInMillis = dateCalendar.getTimeInMillis();
			// Example: now is 2.5 days past the parsed date's midnight, so the gap divides down to
			// 2. With lastOpenInterval 3, 2 < 3 qualifies; with 2, it fails.
			differentDays = (nowTimeInMillis - dateTimeInMillis)/(1000 * 60 * 60 * 24);
			System.out.println("differentDays = "+differentDays);
			if (differentDays < lastOpenInterval) {
				System.out.println("differentDays <  lastOpenInterval: "+lastOpenInterval);
				isValid = true;
			}else {
				System.out.println("differentDays >=  lastOpenInterval: "+lastOpenInterval);
				isValid = false;
			}
		}
		return isValid;
	}
	
	/**
	 * 判断活跃时间是否达到最大天数
	 * @param activeQueryDate 最大查询时间
	 * @return true:非活跃用户
	 * @throws ParseException 
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean judgeActiveQueryDate(String activeQueryDate) throws ParseException{
		boolean isValid = false;
		long differentDays;
		// A missing query date disqualifies, which is the reverse of judgeLastOpenDate.
		if (activeQueryDate == null || activeQueryDate.equals("")) {
			isValid = false;
			System.out.println("activeQueryDate is empty");
		} else {
			Calendar nowCalendar = Calendar.getInstance();
			Calendar dateCalendar = Calendar.getInstance();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			Date date = simpleDateFormat.parse(activeQueryDate);
			dateCalendar.setTime(date);
			long nowTimeInMillis = nowCalendar.getTimeInMillis();
			long dateTimeInMillis = dateCalendar.getTimeInMillis();
			differentDays = (nowTimeInMillis - dateTimeInMillis)/(1000 * 60 * 60 * 24);
			System.out.println("differentDays = "+differentDays);
			// The test is strictly greater: with activeQuery 7, a gap of exactly 7 whole days does
			// not qualify, and 8 does.
			if (differentDays > activeQuery) {
				System.out.println("differentDays > activeQuery: "+activeQuery);
				isValid = true;
			}else {
				System.out.println("differentDays <= activeQuery: "+activeQuery);
				isValid = false;
			}
		}
		return isValid;
	}
}
