/*
 * Marks a press of the back key; it carries no data, so receivers react to its type alone.
 */
package com.sohu.auto.helpernew.event;

/**
 * 当按下返回键盘事件
 * 
 */
public class BackPressedEvent {

	public BackPressedEvent() {
	}
}
