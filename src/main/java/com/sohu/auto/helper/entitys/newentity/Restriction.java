/*
 * Data holder for a date string, an Integer array and a description text.
 */
package com.sohu.auto.helper.entitys.newentity;

import org.parceler.Parcel;

@Parcel
public class Restriction extends BaseEntity {

    public String date;
    public Integer[] numbers;
    public String desc;

}
