/*
 * One filter value, with both its category type and its id kept as strings.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class SelectCarCondition extends BaseEntity {
	@SerializedName("categoryType")
	public String categoryType;

	@SerializedName("id")
	public String id;
}
