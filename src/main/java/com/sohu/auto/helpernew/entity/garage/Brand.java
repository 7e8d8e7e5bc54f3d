/*
 * Data holder for a brand's name and nullable id, marked for Parceler.
 */
package com.sohu.auto.helpernew.entity.garage;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class Brand extends BaseEntity {
    public String name;
    public Integer id;
}
