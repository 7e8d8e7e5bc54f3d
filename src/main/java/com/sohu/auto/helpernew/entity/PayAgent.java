/*
 * Parceler-serializable data holder: an amount as text plus four nullable, public Integer fields.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

/**
 * 付款代理，保存相关信息
 * 
 */
@Parcel
public class PayAgent extends BaseEntity{
	//费用
	public String tollAmount;	
	//代理商
	public Integer agentId;
	public Integer tollMethod;//支付类型
	public Integer schemeId;
	//有效天数
	public Integer numberOfDays;
}
