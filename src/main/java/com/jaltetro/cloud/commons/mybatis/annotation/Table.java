/*
 * Applies to classes and other types rather than fields, and is kept at run time so reflection can
 * read it.
 */
package com.jaltetro.cloud.commons.mybatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 *  数据库表注解，value为表名
 * </p>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Table {
    /**
     * Empty string unless the annotation names a value.
     */
    String value() default "";
}
