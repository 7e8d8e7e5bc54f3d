package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 车型实体类
 * 
 */
public class Trim extends BaseEntity {

	/** 车型ID */
	private Integer id;

	/** 车型类别 */
	private String trimType;

	/** 车型名称 */
	private String trimYearName;

	/** 指导价格 */
	private BigDecimal guidePrice;

	/** 最低价格 */
	private BigDecimal minPrice;

	/** 前进档数 */
	private Integer tranSpd;

	/** 变速箱类型 */
	private String transType;

	/** 驱动类型 */
	private String driveType;

	/** 在售 */
	private Boolean onSale;

	/** 车型 logo */
	private String urlLogo;

	/** 有车惠百分比 */
	private Integer pvPercentage;
	
	/**
	 * 产品状态
	 */
	private int productStatus;
	

	/**
	 * ID
	 * 
	 * @return ID
	 */
	public Integer getId() {
		// The id is boxed, so it is null when unset, unlike productStatus.
		return id;
	}

	/**
	 * ID
	 * 
	 * @param id
	 *            ID
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 车型类别
	 * 
	 * @return 车型类别
	 */
	public String getTrimType() {
		return trimType;
	}

	/**
	 * 车型类别
	 * 
	 * @param trimType
	 *            车型类别
	 */
	public void setTrimType(String trimType) {
		this.trimType = trimType;
	}

	/**
	 * 车型名称
	 * 
	 * @return 车型名称
	 */
	public String getTrimYearName() {
		return trimYearName;
	}

	/**
	 * 车型名称
	 * 
	 * @param trimYearName
	 *            车型名称
	 */
	public void setTrimYearName(String trimYearName) {
		this.trimYearName = trimYearName;
	}

	/**
	 * 指导价格
	 * 
	 * @return 指导价格
	 */
	public BigDecimal getGuidePrice() {
		// guidePrice, minPrice, urlLogo and productStatus have getters but no setters in this
		// class.
		return guidePrice;
	}

	/**
	 * 最低价格
	 * 
	 * @return 最低价格
	 */
	public BigDecimal getMinPrice() {
		return minPrice;
	}

	/**
	 * 前进档数
	 * 
	 * @return 前进档数
	 */
	public Integer getTranSpd() {
		// This is null when unset, so unboxing it to int throws NullPointerException.
		return tranSpd;
	}

	/**
	 * 前进档数
	 * 
	 * @param tranSpd
	 *            前进档数
	 */
	public void setTranSpd(Integer tranSpd) {
		this.tranSpd = tranSpd;
	}

	/**
	 * 变速箱类型
	 * 
	 * @return 变速箱类型
	 */
	public String getTransType() {
		return transType;
	}

	/**
	 * 变速箱类型
	 * 
	 * @param transType
	 *            变速箱类型
	 */
	public void setTransType(String transType) {
		this.transType = transType;
	}

	/**
	 * 驱动类型
	 * 
	 * @return 驱动类型
	 */
	public String getDriveType() {
		return driveType;
	}

	/**
	 * 驱动类型
	 * 
	 * @param driveType
	 *            驱动类型
	 */
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}


	/**
	 * 有车惠百分比
	 * 
	 * @return 有车惠百分比
	 */
	public Integer getPvPercentage() {
		return pvPercentage;
	}

	/**
	 * 有车惠百分比
	 * 
	 * @param pvPercentage
	 *            有车惠百分比
	 */
	public void setPvPercentage(Integer pvPercentage) {
		this.pvPercentage = pvPercentage;
	}

	/**
	 * 在售
	 * 
	 * @return 在售
	 */
	public Boolean isOnSale() {
		// This returns a boxed Boolean, so using it directly in a condition throws
		// NullPointerException when unset.
		return onSale;
	}

	/**
	 * 在售
	 * 
	 * @param onSale
	 *            在售
	 */
	public void setOnSale(Boolean onSale) {
		this.onSale = onSale;
	}

	/**
	 * 车型 logo
	 * 
	 * @return 车型 logo
	 */
	public String getUrlLogo() {
		return urlLogo;
	}

	/**
	 * 产品状态
	 * @return the product status
	 */
	public int getProductStatus() {
		// productStatus is a primitive int, so it reads 0 when never set.
		return productStatus;
	}
	
}
