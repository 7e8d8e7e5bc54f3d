/*
 * Data holder for a spec's name and nullable year and id, marked for Parceler.
 */
package com.sohu.auto.helpernew.entity.garage;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@SuppressWarnings("serial")
@Parcel
public class Specs extends BaseEntity {
    public Integer year;
    public String name;
    public Integer id;
}
