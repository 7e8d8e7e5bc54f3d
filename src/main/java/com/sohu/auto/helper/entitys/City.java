/*
 * Serializable city node that stores its level and the names and codes of its ancestors in
 * parentNames and parentCodes. getDJFullName and getValidCode choose between the city's own fields
 * and element 0 of those vectors: a level-2 city whose first parent code is in duchyCodes is shown
 * and coded as that parent. Both throw IllegalStateException for any level other than 1 or 2.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;
import java.util.Vector;

/**
 * 城市实体对象，包含城市的基本信息，设置为实现Serializable接口方便传递参数，并且兼容Json对象
 */
public class City implements Serializable {

	public String code;
	public String name;
	public String fullName;
	/**
	 * Defaults to 1; the methods below handle only 1 and 2.
	 */
	public int level = 1;
	/**
	 * Raw Vector whose element 0 is cast to String, so entries must be Strings and a level-2 city
	 * needs at least one in each vector.
	 */
	public Vector parentNames = new Vector();
	public Vector parentCodes = new Vector();

	public int groupPosition;
	public int childPosition;

	// 城市详细信息（仅对二级页面有效），格式由各城市自定义，可用<br/>作为换行
	public String desc;

	public double lon;
	public double lat;

	public String web;

	public String website;

	// 1表示数据库城市表中有交管局导航，0表示没有
	public int avaliable = 0;

	// 是否支持地址搜索 1:支持 0:不支持
	public int supportAddress = 0;
	// 用于拼接点击交通指南时跳转的url
	public String ref_template = "";

	// 当前离线导航的拥堵点数量
	public int djsCount = 0;

	public String pingyin;

	/**
	 * 在导航中，因为不包含一级城市选择界面，故除开港澳台和直辖市，二级城市的名字就直接作为名字
	 * 而之前的online应用中，禁用过滤规则，故和导航中一样 导航选择城市展示时使用
	 * 
	 * @return
	 */
	public String getDJFullName() {
		if (level == 1) {
			return name;
		} else if (level == 2) {
			if (isDuchyRegion()) {
				// For example, a level-2 city whose parentCodes[0] is in duchyCodes shows
				// parentNames[0] instead of its own fullName.
				return (String) parentNames.elementAt(0);
			} else {
				return fullName;
			}
		}
		throw new IllegalStateException("city level error!");
	}

	/**
	 * 返回有效的城市代码，直辖市及港澳下属的二级区域返回其上级城市的代码
	 * 
	 * @return
	 */
	public String getValidCode() {
		if (level == 1) {
			return code;
		} else if (level == 2) {
			if (isDuchyRegion()) {
				return (String) parentCodes.elementAt(0);
			} else {
				return code;
			}
		}
		throw new IllegalStateException("city level error!");
	}

	/**
	 * Checks only level 1: a level-2 city under a listed code answers false here and true in
	 * isDuchyRegion.
	 */
	public final boolean isDuchyCity() {
		if (level == 1) {
			return isDuchyCityImpl(code);
		} else {
			return false;
		}
	}

	public final boolean isDuchyRegion() {
		if (level == 2) {
			// elementAt(0) throws ArrayIndexOutOfBoundsException when parentCodes is empty.
			return isDuchyCityImpl((String) parentCodes.elementAt(0));
		} else {
			return false;
		}
	}

	/**
	 * Six codes searched in order by isDuchyCityImpl; their order does not change the result.
	 */
	private static String[] duchyCodes = new String[] { "110000", "120000",
			"310000", "500000", "810000", "820000" };

	/**
	 * equals is called on the table entry, so a null code returns false instead of throwing.
	 */
	private boolean isDuchyCityImpl(String code) {
		for (int i = 0; i < duchyCodes.length; i++) {
			if (duchyCodes[i].equals(code)) {
				return true;
			}
		}
		return false;
	}
}
