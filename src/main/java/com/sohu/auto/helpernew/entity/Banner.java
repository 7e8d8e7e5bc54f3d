/*
 * type is an Integer, so it may be null; the Parcel wrapper writes a flag for that.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

@Parcel
public class Banner extends BaseEntity {
    public String pic;
    public String link;
    public Integer type;

}
