/*
 * Gson-mapped color option with id, name, color value strings and a type flag and its name, plus
 * two unannotated flags for selection and availability.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class CarColorModel extends BaseEntity {
	@SerializedName("colorId")
	public Integer colorId;
	
	@SerializedName("colorName")
	public String colorName;
	
	@SerializedName("colorValue")
	public String[] colorValue;
	
	@SerializedName("flagType")
	public Integer type;
	
	@SerializedName("flagTypeName")
	public String typeName;
	
	/**
	 * Starts false at construction and is read together with isAvailable, which starts true.
	 */
	public boolean isSelected = false;
	
	public boolean isAvailable = true;
}
