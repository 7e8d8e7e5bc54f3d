/*
 * Data holder pairing a firstLetter string with a list of Brand entries, marked for Parceler.
 */
package com.sohu.auto.helpernew.entity.garage;

import com.sohu.auto.helpernew.entity.BaseEntity;

import java.util.List;

import org.parceler.Parcel;

@SuppressWarnings("serial")
@Parcel
public class BrandGroup extends BaseEntity {
    public String firstLetter;
    public List<Brand> brands;
}
