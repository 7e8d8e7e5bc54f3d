package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * 优惠券信息
 * 
 */
@Parcel
public class Promotion extends BaseEntity {

	/**
	 * 优惠卷主键
	 */
	public Integer id;
	
	/**
	 * 厂商名
	 */
	@SerializedName(value = "provider_name")
	public String providerName;
	
	/**
	 * 优惠券类型
	 */
	@SerializedName(value = "promo_type")
	public Integer promoType;
	
	/**
	 * 厂商ID
	 */
	@SerializedName(value = "provider_id")
	public Integer providerId;
	
	/**
	 * 有效期结束
	 */
	@SerializedName(value = "deadline")
	public Long deadLine;
	
	/**
	 * 距离有效期结束天数
	 */
	@SerializedName(value = "days_left")
	public Integer daysLeft;
	
	/**
	 * 使用次数
	 */
	@SerializedName(value = "orders_count")
	public Integer ordersCount;
	
	/**
	 * 最大使用次数
	 */
	@SerializedName(value = "orders_quota")
	public Integer ordersQuota;
	
	/**
	 *优惠卷标题
	 */
	public String title;

	/**
	 * 有效期限
	 */
	@SerializedName(value = "deadline_desc")
	public String deadLineDesc;
	
}
