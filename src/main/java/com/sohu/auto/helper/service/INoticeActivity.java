/*
 * Callback interface with two hooks; checkNetwork calls noticeUpdate once connectivity returns.
 */
package com.sohu.auto.helper.service;

public interface INoticeActivity {
	public abstract void noticeUpdate();

	public abstract void noticeCarInfo();
}
