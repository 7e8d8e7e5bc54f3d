/*
 * Data holder for a named group of Model entries with a nullable Integer id, marked for Parceler.
 */
package com.sohu.auto.helper.entitys.newentity;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ModelGroup extends BaseEntity {

    public String name;
    public List<Model> models;
    public Integer id;
}
