/*
 * Holds one id and the millisecond time CountDownTool recorded for it.
 */
package com.sohu.auto.helper.modules.home.tool;

public class BubbleCount 
{
	public String id;
	public long time;
}
