/*
 * Constant holder for city selection modes, the default current city (a level-1 entry whose code
 * also appears in City.duchyCodes) with its parent code, name and level, and integer city-type
 * tags from 0 to 4.
 */
package com.sohu.auto.helper.entitys;

/**
 * 城市设置缺省值
 */
public class CityDef {

	public static final int MODE_DEFAULT = 0; // 通过缺省值获取当前城市
	public static final int MODE_MAPSET = 1; // 地图版本列表

	public static final String DEF_CURCITY_CODE = "110000"; // 缺省当前城市代码
	public static final String DEF_CURCITY_PARCODE = "86"; // 缺省当前城市父代码
	public static final String DEF_CURCITY_PARNAME = "中国"; // 缺省当前城市父代名称
	public static final int DEF_CURCITY_LEVEL = 1; // 缺省当前城市级别

	public static final int CITYTYPE_CHINA = 0; // 中国
	public static final int CITYTYPE_PROVINCE = 1; // 省份
	public static final int CITYTYPE_CITY = 2; // 市(除直辖市外)
	public static final int CITYTYPE_COUNTRY = 3; // 区县(除直辖市外)
	public static final int CITYTYPE_SEARCH = 4; // 地图版本搜索结果列表
}
