/*
 * Holds the SMS code reply: the code length, and expire_minute, which arrives as a string rather
 * than a number.
 */
package com.sohu.auto.base.net.session;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class SmsCode extends BaseEntity {
	@SerializedName("length")
	public int length;
	@SerializedName("expire_minute")
	public String expire_minute;

	public SmsCode() {

	}
}
