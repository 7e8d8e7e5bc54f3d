package com.sohu.auto.helpernew.entity;

import java.util.List;

import org.parceler.Parcel;

/**
 * 支付时返回的订单结构，类似大合集，里面非常多的对象
 * 
 */
@Parcel
public class PayOrder extends BaseEntity {
	/**
	 * 代立还处理结构
	 */
	public PayAgent agent;
	/**
	 * 罚单列表
	 */
	public List<PayViolation> violations;
	/**
	 * 账单
	 */
	public PayBill bill;

}
