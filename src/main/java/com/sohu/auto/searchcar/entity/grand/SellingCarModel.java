/*
 * Gson mapping of a best-selling model: a Long id, a name, a focus picture string from pic_focus,
 * and the guide price range as BigDecimal, unlike the double prices in AllCarModel.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.math.BigDecimal;

public class SellingCarModel extends BaseEntity {

	@SerializedName("id")
	public Long id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("pic_focus")
	public String logoUrl;
	
	@SerializedName("max_price_guide")
	public BigDecimal maxPrice;
	
	@SerializedName("min_price_guide")
	public BigDecimal minPrice;
}
