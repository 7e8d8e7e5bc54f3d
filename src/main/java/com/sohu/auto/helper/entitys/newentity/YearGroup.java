/*
 * Data holder pairing a model year with its list of Specs, carried through Android parcels by
 * YearGroup$$Parcelable.
 */
package com.sohu.auto.helper.entitys.newentity;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class YearGroup extends BaseEntity {
	public Integer year;
	public List<Specs> specses  = new ArrayList<Specs>();
}
