/*
 * Runtime-kept annotation for types, carrying one string value that reflection can read while the
 * app runs.
 */
package com.sohu.auto.helpernew.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();
}
