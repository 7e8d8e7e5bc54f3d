/*
 * Response body for the root brand list, holding brand groups, and marked with @Parcel so it can
 * be put into Android parcels.
 */
package com.sohu.auto.helper.network.callbackentitys;

import com.sohu.auto.helper.entitys.newentity.BaseEntity;
import com.sohu.auto.helper.entitys.newentity.BrandGroup;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class BrandGroupCallBack extends BaseEntity{
	public List<BrandGroup> brands;
	
}
