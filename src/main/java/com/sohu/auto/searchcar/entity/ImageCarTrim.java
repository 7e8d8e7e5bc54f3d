package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 车款实体类
 * 
 */
public class ImageCarTrim extends BaseEntity {

	/** ID */
	private long id;

	/** 图片数量 */
	public long imageCount;

	/** 车款名称 */
	public String trimYearName;

	/** 年款 */
	public int year;

	/** 是否被选择 */
	public boolean isSelected;

	/** 车型是否可用 */
	public boolean isAvailable;

	/**
	 * id is private and reached only through getId and setId. The boolean flags start false, and
	 * year and position start at 0.
	 */
	public ImageCarTrim(long id, long imageCount, String trimYearName) {
		super();
		this.id = id;
		this.imageCount = imageCount;
		this.trimYearName = trimYearName;
	}

	/** 位置 */
	public int position;

	/**
	 * 获取ID
	 * 
	 * @return ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * ID
	 * 
	 * @param id
	 *            ID
	 */
	public void setId(long id) {
		this.id = id;
	}

}
