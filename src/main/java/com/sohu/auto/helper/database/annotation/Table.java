/*
 * Type annotation kept at runtime, so reflection code can read its required string value from a
 * class.
 */
package com.sohu.auto.helper.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    
    public String value();

}
