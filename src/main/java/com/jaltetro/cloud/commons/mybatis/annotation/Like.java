/*
 * Field-only annotation kept at run time that carries both a string value and a case-sensitivity
 * flag, both readable by reflection.
 */
package com.jaltetro.cloud.commons.mybatis.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 *  like语句注解，默认区分字段大小写 {@code caseSensitive = true}
 * </p>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Like {
    /**
     * Empty string unless the annotation on the field sets a value.
     */
    String value() default "";
    /**
     * 区分大小写，默认true
     */
    boolean caseSensitive() default true;
}
