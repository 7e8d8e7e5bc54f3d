/*
 * Holds feedback text, a nullable id and a nullable createAt long.
 */
package com.sohu.auto.helper.entitys.newentity;

import org.parceler.Parcel;

@Parcel
public class FeedBack extends BaseEntity {

	public String detail;
	public Integer id;
	public Long createAt;
	
}
