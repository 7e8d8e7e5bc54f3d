/*
 * Carries the url of a newly received push; the constructor stores it unchecked.
 */
package com.sohu.auto.helpernew.event;

/**
 * 收到新的推送时发出，携带推送的url
 */

public class CarForumPushEvent {
	public String url;

	public CarForumPushEvent(String url) {
		this.url = url;
	}
}
