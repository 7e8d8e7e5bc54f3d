/*
 * Holds a brand's name and a nullable id, and is marked for Parcel transport.
 */
package com.sohu.auto.helper.entitys.newentity;

import org.parceler.Parcel;

@Parcel
public class Brand extends BaseEntity {
	
	public String name;
	public Integer id;

}
