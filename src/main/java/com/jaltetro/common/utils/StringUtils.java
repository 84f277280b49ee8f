/*
 * Null-tolerant emptiness checks for strings and collections, plus a camel-to-underscore converter
 * that relies on isEmpty to return null or empty input unchanged.
 */
package com.jaltetro.common.utils;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() throws IllegalAccessError {}

    public static boolean isEmpty(String str) {
        return null == str || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return null != collection && !collection.isEmpty();
    }

    /**
     * Turns a camel case property name into the underlined column name, e.g. userName gives
     * user_name.
     */
    public static String camelToUnderlineStyle(String camel) {
        if (isEmpty(camel)) {
            return camel;
        }
        StringBuilder builder = new StringBuilder();
        for (char c : camel.toCharArray()) {
            if (Character.isUpperCase(c)) {
                // A leading capital gets no underscore, so UserName gives user_name; each capital
                // in a run gets its own, so userID gives user_i_d.
                if (builder.length() > 0) {
                    builder.append('_');
                }
                builder.append(Character.toLowerCase(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
