/*
 * Data holder for a model's name, nullable id and pic string, marked for Parceler.
 */
package com.sohu.auto.helpernew.entity.garage;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@SuppressWarnings("serial")
@Parcel
public class Model extends BaseEntity {
    public String name;
    public Integer id;
    public String pic;
}
