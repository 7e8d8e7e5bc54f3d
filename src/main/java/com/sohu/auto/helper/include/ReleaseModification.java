/*
 * Fixed build switches and release values returned from static methods; Version copies them into
 * its own static fields when it is first loaded.
 */
package com.sohu.auto.helper.include;

public class ReleaseModification
{

	public static boolean getDebug()
	{
		return false;
	}

	public static boolean getRecommendShow()
	{
		return true;
	}

	public static boolean getGoodShow()
	{
		return true;
	}

	/******** 02 日期修改 *********/
	public static String getPubDate()
	{
		return "20150718";
	}

	/******** 03 版本信息修改 *********/
	public static String getVersion()
	{
		return "3.85";
	}

	public static String getVersionDesc()
	{
		return "4.3.0";
	}

	/******** 04 设置定时消息轮询时间 *********/
	public static long getTimeGetMessage()
	{
		// 30 * 60 * 1000 ms = 1,800,000 ms, a 30 minute polling interval; the long literal keeps
		// the result typed as long.
		return 30 * 60 * 1000L;
	}

	
	/******** 05 违章轮询时间 *********/
	public static long getTimePeccancyRefresh()
	{
		return 30 * 60 * 1000L;
	}

}
