/*
 * Data holder extending BaseEntity, with public strings pingyin, latitude, longitude and web, and
 * int fields avaliable and supportAddress.
 */
package com.sohu.auto.helpernew.entity;

public class PlaceBase extends BaseEntity {
	/**
	 * 拼音
	 */
	public String pingyin;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 网址
	 */
	public String web;
	/**
	 * 是否地址接口可用
	 */
	public int avaliable;
	/**
	 * 是否地址接口存在
	 */
	public int supportAddress;
}
