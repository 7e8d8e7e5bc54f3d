/*
 * Holds one category of car models from a brand response: the category name from type_name and its
 * models from model_details, each parsed by Gson into a nested CarModelInfo.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class AllCarModel extends BaseEntity {

	@SerializedName("type_name")
	public String category;
	
	@SerializedName("model_details")
	public List<CarModelInfo> infoList;
	
	/**
	 * One model entry; the price fields are primitive doubles, so a missing key leaves 0 rather
	 * than null.
	 */
	public class CarModelInfo extends BaseEntity {
		@SerializedName("id")
		public Long id;
		
		@SerializedName("pic_focus")
		public String logoUrl;
		
		@SerializedName("name")
		public String name;
		
		@SerializedName("vr_id")
		public Long vrId;
		
		@SerializedName("max_price_guide")
		public double maxPrice;
		
		@SerializedName("min_price_guide")
		public double minPrice;
		
		@SerializedName("price_reduction")
		public String priceReduction;
		
		@SerializedName("sub_brand_name")
		public String subBrand;
		
		@SerializedName("car_structure")
		public String style;
	}
}
