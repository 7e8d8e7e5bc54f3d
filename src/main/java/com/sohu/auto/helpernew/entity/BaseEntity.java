/*
 * Gives subclasses a toString that lists the object's fields and values through
 * ReflectionToStringBuilder.
 */
package com.sohu.auto.helpernew.entity;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class BaseEntity {
    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

}
