/*
 * Throttles repeated actions per id. A shared static list keeps each id's last accepted time, and
 * isPassBy accepts an id only once delayTime has passed since that time. getLeftTime reports the
 * wait remaining, and remove and clear drop entries.
 */
package com.sohu.auto.helper.modules.home.tool;

import java.util.ArrayList;
import java.util.List;

public class CountDownTool
{
	private static CountDownTool instance = null;
	private static List<BubbleCount> list = new ArrayList<BubbleCount>();
	/**
	 * Interval in milliseconds; it is public and static, so changing it affects every id.
	 */
	public static long delayTime = 5000L;// 多久才能再次点击
	
	/**
	 * The first call for an id only records the current time and returns false. Later calls return
	 * true, and reset the time, only when more than delayTime has passed. With 5000, calls at 0,
	 * 3000 and 6000 ms give false, false and true.
	 */
	public static boolean isPassBy(String bubbleId)
	{
		boolean result = false;
		if(instance == null)
		{
			instance = new CountDownTool();
		}
		
		if(isInList(bubbleId))
		{
			long nowTime = System.currentTimeMillis();
			if(nowTime - getBubbleCount(bubbleId).time > delayTime)
			{
				getBubbleCount(bubbleId).time = nowTime;
				result = true;
			}
		}
		else
		{
			BubbleCount bubbleCount = new BubbleCount();
			bubbleCount.id = bubbleId;
			bubbleCount.time = System.currentTimeMillis();
			list.add(bubbleCount);
		}
		return result; 
	}
	
	private static boolean isInList(String bubbleId)
	{
		boolean result = false;
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).id.equals(bubbleId))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	private static BubbleCount getBubbleCount(String bubbleId)
	{
		BubbleCount bubbleCount = null;
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).id.equals(bubbleId))
			{
				bubbleCount = list.get(i);
				break;
			}
		}
		return bubbleCount;
	}
	public static void remove(String bubbleId)
	{
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).id.equals(bubbleId))
			{
				list.remove(list.get(i));
			}
		}
	}
	
	public static void clear()
	{
		list.clear();
	}
	
	/**
	 * 获取还剩多少毫秒
	 */
	public static long getLeftTime(String bubbleId)
	{
		long result;
		long nowTime = System.currentTimeMillis();
		BubbleCount count = getBubbleCount(bubbleId);
		// Expects an entry for bubbleId to exist. With the time recorded 1000 ms ago and a
		// delayTime of 5000, this gives 4000, and any result at or below zero is clamped to 0.
		result = delayTime - (nowTime - count.time);
		if(result <= 0)
		{
			result = 0;
			return result;
		}
		return result;
	}
}
