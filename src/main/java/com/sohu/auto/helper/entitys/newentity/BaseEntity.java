/*
 * Gives subclasses a toString that lists the object's fields by reflection.
 */
package com.sohu.auto.helper.entitys.newentity;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class BaseEntity {
    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }
}
