/*
 * Static builders over the MyBatis Generator Java DOM that keep no state between calls.
 * generateMethod and generateField create members with a visibility and type. The getter and
 * setter builders derive a name from the field, call generateMethod, and then add a one-line body
 * through generateMethodBody.
 */
package com.jaltetro.cloud.commons.mybatis.generator.helper;

import org.apache.commons.lang3.StringUtils;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;

public final class JavaGeneratorTools {

    /**
     * Private, so the class is never instantiated.
     */
    private JavaGeneratorTools() throws IllegalAccessError {}

    /**
     * Parameters are added in the given order, and a null array adds none.
     */
    public static Method generateMethod(String methodName, JavaVisibility visibility, FullyQualifiedJavaType returnType, Parameter... parameters) {
        Method method = new Method(methodName);
        method.setVisibility(visibility);
        method.setReturnType(returnType);
        if (null != parameters) {
            for (Parameter parameter : parameters) {
                method.addParameter(parameter);
            }
        }
        return method;
    }

    public static Field generateField(String fieldName, JavaVisibility visibility, FullyQualifiedJavaType javaType) {
        return generateField(fieldName, visibility, javaType, null);
    }

    /**
     * A null initString leaves the field without an initializer, and the shorter overload passes
     * exactly that.
     */
    public static Field generateField(String fieldName, JavaVisibility visibility, FullyQualifiedJavaType javaType,String initString) {
        Field field = new Field(fieldName, javaType);
        field.setVisibility(visibility);
        if (null != initString) {
            field.setInitializationString(initString);
        }
        return field;
    }

    /**
     * For a field age, this yields public setAge(age) with the body this.age = age; and a null
     * return type.
     */
    public static Method generateSetter(Field field) {
        Method setter = generateMethod("set" + StringUtils.capitalize(field.getName()), JavaVisibility.PUBLIC, null, new Parameter(field.getType(), field.getName()));
        generateMethodBody(setter,"this." + field.getName() + " = " + field.getName() + ";");
        return setter;
    }

    /**
     * The null argument reaches generateMethod as a null array, so the getter has no parameters;
     * for age the body is return this.age;.
     */
    public static Method generateGetter(Field field) {
        Method getter = generateMethod("get" + StringUtils.capitalize(field.getName()), JavaVisibility.PUBLIC, field.getType(), null);
        generateMethodBody(getter,"return this." + field.getName() + ";");
        return getter;
    }

    /**
     * Lines are appended after any existing body lines, and a null array changes nothing.
     */
    public static void generateMethodBody(Method method, String... bodyLines) {
        if (null != bodyLines) {
            for (String bodyLine : bodyLines) {
                method.addBodyLine(bodyLine);
            }
        }
    }

}
