/*
 * Works out how long until an insurance reminder for a set year-month date, and when the reminder
 * should fire. The constructor takes the set month from a string split on '-' and records today's
 * year, month and day and the length of this month. All later results compare only the set month
 * with today's month and ignore the set year. getCountMonthOrDay returns the count and records its
 * unit for getCountType, so it must be called first.
 */
package com.sohu.auto.helper.modules.carinsurancetool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * @description : 保险提醒工具处理类
 *
 */
public class CarInsuranceTool {
	/**
	 * Null until getCountMonthOrDay runs; after that it is "month" or "day".
	 */
	private String countType;
	private final int BEFOR = 0;
	private final int AFTER = 1;
	private final int IS = 2;
	private Calendar mCurrentDate = Calendar.getInstance();
	private int mCurrentDateYear;
	private int mCurrentDateMonth;
	private int mCurrentDateDay;
	private String mSetDateString;
	private Calendar mSetDate;
	private int mSetDateMonth;
	private int endOfCurrentMonth;
	
	/**
	 * Expects at least a year field and a month field separated by '-'. A null string throws. A
	 * bad number or a missing field is caught and leaves mSetDateMonth at 0, which compares as
	 * earlier than any current month.
	 */
	public CarInsuranceTool(final String setDate) {
		mCurrentDateYear = mCurrentDate.get(Calendar.YEAR);
		mCurrentDateMonth = mCurrentDate.get(Calendar.MONTH)+1;
		mCurrentDateDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
		mSetDateString = setDate;
		String[] dateArray = mSetDateString.split("-");
		mSetDate = Calendar.getInstance();
		try {
			mSetDate.set(Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]), 1);
			mSetDateMonth = Integer.parseInt(dateArray[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Number of days in the current month, e.g. 30 or 31, used to count the days left in the
		// IS case.
		endOfCurrentMonth = mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	public static CarInsuranceTool getCarInsuranceTool(String setDate){
		return new CarInsuranceTool(setDate);
	}
	
	public String getCountType() {
		return countType;
	}
	
	public int getCountMonthOrDay(){
		int count = 0;
		if(compareWithCurrentDate() == BEFOR){
			// Wraps around the year: set month 3 with current month 10 gives 3 - 10 + 12 = 5
			// months.
			count = mSetDateMonth - mCurrentDateMonth + 12;
			countType = "month";
		}else if(compareWithCurrentDate() == AFTER){
			count = mSetDateMonth - mCurrentDateMonth;
			countType = "month";
		}else if(compareWithCurrentDate() == IS){
			// Same month: the count is the days left in it, e.g. day 20 of a 31-day month gives
			// 11.
			count = endOfCurrentMonth - mCurrentDateDay;
			countType = "day"; 
		}
		return count;
	}
	
	private int compareWithCurrentDate(){
		if(mSetDateMonth < mCurrentDateMonth){
			return BEFOR;
		}else if(mSetDateMonth > mCurrentDateMonth){
			return AFTER;
		}
		return IS;
	}
	
	public Calendar getTriggerTime() throws ParseException{
		Calendar triggerTime = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = "";
		switch (compareWithCurrentDate()) {
		case BEFOR:
			// An earlier month is next reached in the following year, so the reminder fires at
			// 08:00 on the first of that month a year ahead.
			dateString =mCurrentDateYear+1 + "-" + mSetDateMonth;
			triggerTime.setTime(simpleDateFormat.parse(dateString+"-01 08:00:00"));
			break;
		case AFTER:
			dateString = mCurrentDateYear + "-" + mSetDateMonth;
			triggerTime.setTime(simpleDateFormat.parse(dateString+"-01 08:00:00"));
			break;
		case IS:
			// The first day of the current month has already passed, so the same month one year
			// later is used.
			dateString =mCurrentDateYear+1 + "-" + mSetDateMonth;
			triggerTime.setTime(simpleDateFormat.parse(dateString+"-01 08:00:00"));
			break;
		}
		System.out.println(dateString);
		return triggerTime;
	}
}
