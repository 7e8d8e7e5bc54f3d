package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * 罚单结构
 * 
 */
@Parcel
public class PayViolation extends BaseEntity {

	/**
	 * 违章查询id
	 */
	@SerializedName(value = "violation_query_id")
	public Integer violationQueryId;

	/**
	 * 罚单id列表
	 */
	@SerializedName(value = "violation_ids")
	public List<Integer> violationIds;

}
