/*
 * Kept in NewShowTemplate.newCityMappings; both arrays are null until assigned.
 */
package com.sohu.auto.helper.entitys;

public class NewCityMapping {
	// 城市代码
	public String cityeCode;
	// 参数ID列表
	public String[] paramIds;
	// Passport参数
	public String[] passport;
}
