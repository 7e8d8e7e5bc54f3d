/*
 * Groups a list of Brand entries under one first-letter string.
 */
package com.sohu.auto.helper.entitys.newentity;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class BrandGroup extends BaseEntity {
	
	public List<Brand> brands;
	public String firstLetter;

}
