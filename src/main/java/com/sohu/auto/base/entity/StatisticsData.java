/*
 * Plain event record with nullable fields, made parcelable through org.parceler's @Parcel marker.
 */
package com.sohu.auto.base.entity;

import org.parceler.Parcel;

@Parcel
public class StatisticsData extends BaseEntity{

	public Long event_id;
	public StatisticsDataExtra extral;
	public String session_id;
	public Long time;
}
