/*
 * Gson mapping of a hot brand entry: an Integer id, a name, and a logo string read from logoUrl
 * into url.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class HotBrandModel extends BaseEntity {
	@SerializedName("id")
	public Integer id;

	@SerializedName("name")
	public String name;

	@SerializedName("logoUrl")
	public String url;
}
