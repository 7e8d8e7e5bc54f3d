/*
 * Single callback passing a listener the count of new messages.
 */
package com.sohu.auto.helper.service;

public interface INoticeMessage {
	/**
	 * 有新消息通知
	 * 
	 * @param newMessage
	 */
	public void noticeNewMessage(int newMessage);
}
