/*
 * Field-only annotation kept at run time, so reflection on a query object's fields can find it.
 */
package com.jaltetro.cloud.commons.mybatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 *  小于注解 field < value
 * </p>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LessThan {
    /**
     * Empty string unless the annotation on the field sets a value.
     */
    String value() default "";
}
