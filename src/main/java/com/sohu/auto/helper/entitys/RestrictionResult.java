/*
 * Holds a list of Restriction entries, a restricted flag and a letter rule. Gson maps the
 * is_restricted and letter_rule keys, and @Parcel allows Parcel transport.
 */
package com.sohu.auto.helper.entitys;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helper.entitys.newentity.BaseEntity;
import com.sohu.auto.helper.entitys.newentity.Restriction;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RestrictionResult extends BaseEntity {
	
	public List<Restriction> restrictions;
	/**
	 * 标识车辆当前日期是受限还是不受限。true=受限，false=不受限。
	 */
	@SerializedName("is_restricted")
	public Boolean isRestricted;
	
	@SerializedName("letter_rule")
	public Integer letterRule;
	
	
}
