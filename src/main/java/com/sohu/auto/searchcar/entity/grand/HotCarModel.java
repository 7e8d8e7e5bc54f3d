/*
 * Gson mapping of a hot model entry, the same shape as HotBrandModel but with a Long id.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class HotCarModel extends BaseEntity {
	@SerializedName("id")
	public Long id;

	@SerializedName("name")
	public String name;

	@SerializedName("logoUrl")
	public String url;
}
