/*
 * A feedback entry: its text, server id and creation time.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

@Parcel
public class FeedBack extends BaseEntity {

	public String detail;
	public Integer id;
	public Long createAt;

}
