package com.jaltetro.cloud.commons.mybatis.reflect;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    private ReflectionUtils() throws IllegalAccessError {}

    /**
     * The value of the named field, declared on the object's class or one of its superclasses,
     * or null when there is no such field. With forceAccess a private field is read too.
     */
    public static Object getFieldValue(Object target, String fieldName, boolean forceAccess) {
        // Walks from the runtime class up to Object, so a subclass field hides a same-named field
        // further up. A null target throws NullPointerException here.
        for (Class<?> type = target.getClass(); null != type; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                if (forceAccess) {
                    field.setAccessible(true);
                }
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // An unreadable field, for example a private one read without forceAccess, ends
                // here as an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
