/*
 * Inserts a generated method into a class's or inner enum's method list so it sits beside its
 * overloads. Both public entry points hand the list from getMethods() to one private routine,
 * which inserts into that list.
 */
package com.jaltetro.cloud.commons.mybatis.generator.helper;

import java.util.List;

import org.mybatis.generator.api.dom.java.InnerEnum;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.TopLevelClass;

public final class FormatTools {

    private FormatTools() throws IllegalAccessError {}

    public static void addMethodWithBestPosition(TopLevelClass topLevelClass, Method method) {
        addMethodWithBestPosition(topLevelClass.getMethods(), method);
    }

    public static void addMethodWithBestPosition(InnerEnum innerEnum, Method method) {
        addMethodWithBestPosition(innerEnum.getMethods(), method);
    }

    /**
     * Puts the method right after the last method of the same name, so overloads stay together,
     * else at the end.
     */
    private static void addMethodWithBestPosition(List<Method> methods, Method method) {
        // The end is the default, and every match overwrites position, so the last match wins: for
        // names [a, b, a, c] and a new a, position becomes 3, giving [a, b, a, a, c].
        int position = methods.size();
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i).getName().equals(method.getName())) {
                position = i + 1;
            }
        }
        methods.add(position, method);
    }
}
