/*
 * Named tool entry with an icon and a link, and it can pass through Android Parcels.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

@Parcel
public class ToolKitItem extends BaseEntity {
    public String name;
    public String icon;
    public String link;
}
