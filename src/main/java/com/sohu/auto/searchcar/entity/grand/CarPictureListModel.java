/*
 * Gson mapping of one trim's picture list: car and trim names, year, minimum price as BigDecimal,
 * a count and the trim id, with the pictures under picList parsed as CarPictureItemModel entries.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.math.BigDecimal;
import java.util.List;

public class CarPictureListModel extends BaseEntity {
	@SerializedName("nameZh")
	public String carName;

	@SerializedName("trimName")
	public String trimName;

	@SerializedName("year")
	public Integer year;

	@SerializedName("minDprice")
	public BigDecimal minPrice;

	@SerializedName("count")
	public Integer count;

	@SerializedName("trimId")
	public Integer trimId;

	@SerializedName("picList")
	public List<CarPictureItemModel> picList;

}
