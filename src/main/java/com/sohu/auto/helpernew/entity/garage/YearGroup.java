/*
 * A year entry holding its Specs list; YearGroup$$Parcelable carries both fields across a Parcel.
 */
package com.sohu.auto.helpernew.entity.garage;

import com.sohu.auto.helpernew.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class YearGroup extends BaseEntity {

    public Integer year;

    public List<Specs> specses = new ArrayList<>();
}
