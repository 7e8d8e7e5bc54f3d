/*
 * Holds one item with a Model, a Brand, two text fields, an int type and a sequence string.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

public class AutomateItemModel extends BaseEntity {

    public Model model;
    public String other;
    public String raw;
    public Brand brand;
    public int type;
    public String sequence;
}
