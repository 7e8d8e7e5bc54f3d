/*
 * Serializable search hit in which every field, including distance and the corner values maxx,
 * maxy, minx and miny, is a String that must be parsed before any arithmetic.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * 搜索后返回的结果。
 */
public class SearchResult implements Serializable {

	public String id;
	public String tag;
	public String category;
	public String city;
	public String address;
	public String phone;
	public String distance;
	public String province;
	public String subcategory;
	public String county;
	public String alias;
	public String maxx;// 节点东北角x坐标
	public String maxy;//节点东北角y坐标
	public String minx;//节点西南角x坐标
	public String miny;//节点西南角y坐标
	public String caption;// POI名称
	public String poidesc;// topn描述
	public String styleId;// 样式ID
	public String matchrank;// topn排序
}
