package com.sohu.auto.helper.entitys.newentity;

import org.parceler.Parcel;

/**
 * A car model of a ModelGroup (same fields as helpernew's garage Model); ModelGroup$$Parcelable
 * writes name, id (null kept) and pic.
 */
@SuppressWarnings("serial")
@Parcel
public class Model extends BaseEntity {
    public String name;
    public Integer id;
    public String pic;
}
