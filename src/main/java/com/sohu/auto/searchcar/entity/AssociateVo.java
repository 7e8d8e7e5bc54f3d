/*
 * Groups lists of Brand and Model objects, other strings and a sequence string in one entity.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class AssociateVo extends BaseEntity {
    public List<Brand> brands;
    public List<Model> models;
    public List<String> others;
    public String sequence;
}
