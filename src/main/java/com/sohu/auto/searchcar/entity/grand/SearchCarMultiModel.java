/*
 * Combined search-page response parsed by Gson into three lists: filter groups as SelectCarModel,
 * hot brands, and hot models.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class SearchCarMultiModel extends BaseEntity {

	@SerializedName("selectCarList")
	public List<SelectCarModel> selectCars;
	
	@SerializedName("hotBrandList")
	public List<HotBrandModel> hotBrands;
	
	@SerializedName("hotModelList")
	public List<HotCarModel> hotCars;
}
