/*
 * Data holder for a nullable year and id plus a name.
 */
package com.sohu.auto.helper.entitys.newentity;

import org.parceler.Parcel;

@Parcel
public class Specs extends BaseEntity {

    public Integer year;

    public Integer id;

    public String name;
}
