/*
 * Gson mapping of a car series summary: ids and names for model, brand and root brand, size and
 * body codes with their display names, local and guide price ranges, origin, sales and picture
 * counts, fuel, structure and displacement strings, a nested video and a list of exterior focus
 * pictures. Primitive int and double fields read 0 when their key is absent, while BigDecimal,
 * String, Long, object and list fields stay null.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.math.BigDecimal;
import java.util.List;

public class CarSummaryModel extends BaseEntity {
	@SerializedName("id")
	public int id;

	@SerializedName("brandId")
	public int brandId;

	@SerializedName("nameZh")
	public String name;

	@SerializedName("brandNameZh")
	public String brandName;

	@SerializedName("carSize")
	public int carSize;

	@SerializedName("carSizeName")
	public String carSizeName;

	@SerializedName("bodyMode")
	public int bodyMode;

	@SerializedName("bodyModeName")
	public String bodyModeName;

	/**
	 * The local price range from minDprice and maxDprice is kept apart from the guide range below;
	 * BigDecimal holds decimal prices without binary rounding.
	 */
	@SerializedName("minDprice")
	public BigDecimal minPriceLocal;

	@SerializedName("maxDprice")
	public BigDecimal maxPriceLocal;

	@SerializedName("minPriceGuide")
	public BigDecimal minGuidePrice;

	@SerializedName("maxPriceGuide")
	public BigDecimal maxGuidePrice;

	@SerializedName("nationName")
	public String nation;

	@SerializedName("pubName")
	public String productPlace;

	@SerializedName("salesCount")
	public int salesCount;

	@SerializedName("rootBrandNameZh")
	public String rootBrandName;

	@SerializedName("rootBrandId")
	public int rootBrandId;

	@SerializedName("vrId")
	public Long vrId;

	@SerializedName("countPics")
	public int picCount;

	@SerializedName("modelVideo")
	public ModelVideo video;

	@SerializedName("onSalesCount")
	public int onSalesCount;

	/* 上月销量 */
	@SerializedName("lastMonthSales")
	public int lastMonthSales;

	/* 上月销量排名 */
	@SerializedName("salesRank")
	public String salesRank;

	/* 降价 */
	@SerializedName("priceReduction")
	public double priceReduction;

	/* 上个月名 */
	@SerializedName("lastMonthName")
	public int lastMonthName;

	@SerializedName("fuelType")
	public String fuelType;

	@SerializedName("carStructure")
	public String carStructure;

	/**
	 * The engineOrDistance key holds a list of strings, so one model can carry several
	 * displacement or range values.
	 */
	@SerializedName("engineOrDistance")
	public List<String> displacement;

	/* 车系焦点图 */
	@SerializedName("picFocus")
	public String picFocusUrl;

	/* 车系外观图片列表 */
	@SerializedName("outsidePicList")
	public List<FocusPicture> focusPics;

	/**
	 * Video attached to the model; no field is annotated, so its JSON keys are derived from the
	 * field names by Gson's naming policy.
	 */
	public class ModelVideo extends BaseEntity {
		public long id;

		public long modelId;

		public long channelCode;

		public String author;

		public String name;

		public String brief;

		public String videoUrl;

		public String coverUrl;

		public long duration;

		public long playCount;

		public int origin;

		public int status;

		public long firstCategoryCode;

		public long secondCategoryCode;

		public long propertyCode;

		public String field;

		public long bid;
	}

	/**
	 * Exterior picture entry; some fields rename their JSON keys (flagType to category, flagView
	 * to viewPlace, picName to name), while the rest are matched by their own names.
	 */
	public class FocusPicture extends BaseEntity {
		@SerializedName("id")
		public long id;

		@SerializedName("flagType")
		public int category;

		@SerializedName("flagTypeName")
		public String categoryName;

		public int brandId;

		@SerializedName("flagView")
		public long viewPlace;

		@SerializedName("flagViewName")
		public String viewPlaceName;

		public int modelId;

		public int colorId;

		public String origin;

		public String medium;

		public String thumbnail;

		@SerializedName("picName")
		public String name;

		@SerializedName("minDprice")
		public BigDecimal minPriceLocal;

		public int trimId;

	}

}
