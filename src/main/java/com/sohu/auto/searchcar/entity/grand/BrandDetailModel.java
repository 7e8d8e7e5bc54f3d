/*
 * Gson-mapped brand detail that groups the brand's models two ways: all_models as AllCarModel
 * categories and sell_well_models as SellingCarModel entries.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class BrandDetailModel extends BaseEntity {
	
	@SerializedName("id")
	public Long id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("all_models")
	public List<AllCarModel> allCars;
	
	@SerializedName("sell_well_models")
	public List<SellingCarModel> sellingCars;

}
