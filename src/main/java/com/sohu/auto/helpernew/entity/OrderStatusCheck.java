/*
 * Parceler-serializable holder for a list of PayViolation entries, possibly null.
 */
package com.sohu.auto.helpernew.entity;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class OrderStatusCheck extends BaseEntity{
	public List<PayViolation> violations;
}
