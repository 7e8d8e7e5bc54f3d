/*
 * Plain holder of ten public string fields, all null until assigned.
 */
package com.sohu.auto.helper.entitys;

public class Recommand {
	
	public String id;
	public String columnID;
	public String title;
	public String descript;
	public String imageUrl;
	public String size;
	public String downloadUrl;
	public String creatorID;
	public String creatorName;
	public String creatorDate;
	
}
