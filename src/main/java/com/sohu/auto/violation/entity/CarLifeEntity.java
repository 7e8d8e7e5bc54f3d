/*
 * Data holder for a title and url, filled by LoganSquare from the JSON keys of the same names.
 */
package com.sohu.auto.violation.entity;

import com.bluelinelabs.logansquare.annotation.JsonField;

import com.sohu.auto.base.entity.BaseEntity;

public class CarLifeEntity extends BaseEntity {
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "url")
    public String url;
}
