/*
 * Parceler-serializable bill data: name, mobile and three amount strings kept as text, plus a
 * nullable Integer gender.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

/**
 * 账单类
 * 
 */
@Parcel
public class PayBill extends BaseEntity{
    public String name;
    public Integer gender;
    public String mobile;
    public String totalAmount;//支付总量
	public String totalFines;//罚款
	public String totalServiceCharge;//服务费
}
