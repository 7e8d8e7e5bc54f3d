/*
 * Data holder for a named group with a nullable id and a list of Model entries, marked for
 * Parceler.
 */
package com.sohu.auto.helpernew.entity.garage;

import com.sohu.auto.helpernew.entity.BaseEntity;

import java.util.List;

import org.parceler.Parcel;

@SuppressWarnings("serial")
@Parcel
public class ModelGroup extends BaseEntity {
    public List<Model> models;
    public String name;
    public Integer id;
}
