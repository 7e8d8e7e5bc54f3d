package bv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the field annotation of a JSON mapping library that no registry serves under this
 * name: it names the JSON key of a field. Nothing reads it at run time here (gson maps the fields
 * by their own names, which equal the given keys).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface JsonField {
    String[] name() default {};
}
