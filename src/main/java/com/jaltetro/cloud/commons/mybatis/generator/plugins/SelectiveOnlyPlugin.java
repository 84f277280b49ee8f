/*
 * Removes each plain CRUD method and SQL statement that has a counterpart named with the suffix
 * Selective, such as insert beside insertSelective. The client hook works on the mapper
 * interface's method list, and the SQL map hook on the root element's direct children keyed by id.
 * Both derive the plain name by cutting at the first occurrence of Selective.
 */
package com.jaltetro.cloud.commons.mybatis.generator.plugins;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.Document;
import org.mybatis.generator.api.dom.xml.Element;
import org.mybatis.generator.api.dom.xml.XmlElement;

/**
 * 只生成selective的方法和元素
 */
public class SelectiveOnlyPlugin extends PluginAdapter {

    /**
     * CURD语句
     */
    private static final Set<String> CURD_STATEMENTS = Sets.newHashSet("insert", "delete", "update", "select");

    @Override
    public boolean validate(List<String> list) {
        return true;
    }

    /**
     * 接口生成
     *
     * @param interfaze         接口
     * @param topLevelClass     实体
     * @param introspectedTable 表
     * @return 是否成功
     */
    @Override
    public boolean clientGenerated(Interface interfaze, TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {

        // 获取方法名和方法的映射
        List<Method> methods = interfaze.getMethods();
        // Keyed by name alone, so with overloads only the last method of each name is mapped and
        // can be removed.
        Map<String, Method> methodMap = new HashMap<>();

        for (Method method : methods) {
            methodMap.put(method.getName(), method);
        }

        // 匹配selective和非selective的方法
        List<Method> nonSelectiveMethods = new ArrayList<>();

        Iterator<Method> iter = methods.iterator();

        while (iter.hasNext()) {
            Method item = iter.next();
            if (item.getName().endsWith("Selective")) {

                // Cuts at the first Selective, so updateByPrimaryKeySelective gives
                // updateByPrimaryKey. The lookup below yields null when no method has that name.
                String nonSelective = item.getName().substring(0, item.getName().indexOf("Selective"));

                // A method named just Selective has an empty prefix and is skipped.
                if (StringUtils.isNotEmpty(nonSelective)) {
                    nonSelectiveMethods.add(methodMap.get(nonSelective));
                }

            }
        }

        // Removal waits until the scan is done, so the list does not change while the iterator
        // walks it.
        methods.removeAll(nonSelectiveMethods);
        return true;
    }

    /**
     * SQL映射文件生成
     *
     * @param document          文档
     * @param introspectedTable 表
     * @return 是否成功
     */
    @Override
    public boolean sqlMapDocumentGenerated(Document document, IntrospectedTable introspectedTable) {
        XmlElement root = document.getRootElement();
        List<Element> xmlElements = root.getElements();

        // 通过方法名查找元素
        Map<String, Element> methodElementMap = new HashMap<>();
        for (Element item : xmlElements) {
            if (item instanceof XmlElement) {
                XmlElement e = (XmlElement) item;

                List<Attribute> attributes = e.getAttributes();
                for (Attribute a : attributes) {

                    // The first attribute named id, in any letter case, keys the element; a later
                    // element with the same id replaces the earlier one in the map.
                    if ("id".equalsIgnoreCase(a.getName())) {
                        methodElementMap.put(a.getValue(), item);
                        break;
                    }

                }
            }
        }

        // 移除已有selective版本的非selective语句
        List<Element> nonSelectiveElements = new ArrayList<>();

        Iterator<String> iter = methodElementMap.keySet().iterator();

        while (iter.hasNext()) {
            String key = iter.next();

            if (key.endsWith("Selective")) {

                String nonSelective = key.substring(0, key.indexOf("Selective"));

                if (StringUtils.isNotEmpty(nonSelective)) {
                    Element element = methodElementMap.get(nonSelective);

                    if (element instanceof XmlElement) {
                        // Only insert, delete, update and select elements are removed, so another
                        // element kind that shares the plain id stays. Example:
                        // updateByExampleSelective removes the update element with id
                        // updateByExample.
                        if (CURD_STATEMENTS.contains(((XmlElement) element).getName())) {
                            nonSelectiveElements.add(element);
                        }
                    }
                }

            }
        }

        xmlElements.removeAll(nonSelectiveElements);
        return true;

    }

}
