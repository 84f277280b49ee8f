/*
 * Adds a default sort to the selectByExample statements, with and without BLOB columns, in the
 * generated SQL map. One helper picks the sort columns from the primary key, falling back to
 * created_time and then modified_time. It then scans the select element's direct children for if
 * branches that test orderByClause against null, and inserts whichever of the two is missing. A
 * caller-supplied orderByClause wins, and the default order applies only when none is given.
 */
package com.jaltetro.cloud.commons.mybatis.generator.plugins;

import cn.hutool.core.collection.CollectionUtil;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.mybatis.generator.api.IntrospectedColumn;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.Element;
import org.mybatis.generator.api.dom.xml.TextElement;
import org.mybatis.generator.api.dom.xml.XmlElement;
import org.springframework.util.CollectionUtils;

/**
 * MySQL order by插件
 */
public class OrderByPlugin extends PluginAdapter {


    @Override
    public boolean validate(List<String> list) {
        // Nothing here depends on configuration, so the plugin is always accepted.
        return true;
    }

    /**
     * 方法生成
     *
     * @param element           元素
     * @param introspectedTable 表
     * @return 是否成功
     */
    @Override
    public boolean sqlMapSelectByExampleWithBLOBsElementGenerated(XmlElement element, IntrospectedTable introspectedTable) {
        // Same helper as the without-BLOBs hook, so both select variants get identical ordering.
        generateOrderByElement(element, introspectedTable);
        return true;
    }

    /**
     * 方法生成
     *
     * @param element           元素
     * @param introspectedTable 表
     * @return 是否成功
     */
    @Override
    public boolean sqlMapSelectByExampleWithoutBLOBsElementGenerated(XmlElement element, IntrospectedTable introspectedTable) {
        generateOrderByElement(element, introspectedTable);
        return true;
    }

    /**
     * 生成order by元素
     *
     * @param element           元素根节点
     * @param introspectedTable 表
     */
    private void generateOrderByElement(XmlElement element, IntrospectedTable introspectedTable) {

        // 获取主键或者排序字段
        List<String> orderByColumns = new ArrayList<>();
        // LinkedHashSet keeps key columns in key order and drops repeats, so a composite key (id,
        // tenant_id) sorts by id first.
        Set<String> primaryKeyColumns = new LinkedHashSet<>();
        for (IntrospectedColumn column : introspectedTable.getPrimaryKeyColumns()) {
            primaryKeyColumns.add(column.getActualColumnName());
        }

        // 所有字段集合
        Set<String> allColumns = new HashSet<>();
        // Used only for the fallback lookup below; the comparison is exact, so a column named
        // CREATED_TIME does not match.
        for (IntrospectedColumn column : introspectedTable.getAllColumns()) {
            allColumns.add(column.getActualColumnName());
        }

        // 如果没有主键
        if (CollectionUtils.isEmpty(primaryKeyColumns)) {
            // 如果有创建时间，则根据创建时间
            if (allColumns.contains("created_time")) {
                // created_time wins when a keyless table has both columns; with neither, the list
                // stays empty and the select is left untouched.
                orderByColumns.add("created_time");
            }
            // 如果有更新时间，则根据更新时间
            else if (allColumns.contains("modified_time")) {
                orderByColumns.add("modified_time");
            }
        } else {
            orderByColumns.addAll(primaryKeyColumns);
        }

        // 将order by添加到文件中
        List<Element> elements = element.getElements();

        // 已有的OrderBy元素IDX
        int orderByClauseIdx = -1;

        // 默认的OrderBy元素IDX
        int nullOrderByClauseIdx = -1;
        // Only direct children are inspected; if several branches match the same test, the last
        // index is kept.
        for (int i = 0; i < elements.size(); i++) {
            Element e = elements.get(i);
            if (e instanceof XmlElement) {
                XmlElement childElement = (XmlElement) e;
                if ("if".equals(childElement.getName())) {
                    List<Attribute> attributes = childElement.getAttributes();
                    for (Attribute a : attributes) {
                        // matches() requires the whole value to fit, with at most one whitespace
                        // character on each side of the operator. So 'orderByClause!=null'
                        // matches, but two spaces or extra conditions do not.
                        if ("test".equals(a.getName()) && a.getValue().matches("orderByClause\\s?\\!\\=\\s?null")) {
                            orderByClauseIdx = i;
                        }
                        if ("test".equals(a.getName()) && a.getValue().matches("orderByClause\\s?\\=\\=\\s?null")) {
                            nullOrderByClauseIdx = i;
                        }
                    }
                }
            }
        }

        // 如果排序字段不空，则进行处理
        if (CollectionUtil.isNotEmpty(orderByColumns)) {

            // 如果OrderBy子句满足
            XmlElement ifOrderByClauseIsNotNull = new XmlElement("if");
            ifOrderByClauseIsNotNull.addAttribute(new Attribute("test", "orderByClause != null"));
            // ${} inlines orderByClause as raw SQL text rather than a bound parameter, which a
            // column list needs.
            ifOrderByClauseIsNotNull.addElement(new TextElement("order by ${orderByClause}"));

            // 如果没有OrderBy子句
            XmlElement ifOrderByClauseIsNull = new XmlElement("if");
            ifOrderByClauseIsNull.addAttribute(new Attribute("test", "orderByClause == null"));
            List<String> orderBys = new ArrayList<>();
            for (String orderByColumn : orderByColumns) {
                orderBys.add(orderByColumn + " asc");
            }
            // Example: key columns id and tenant_id give 'order by id asc,tenant_id asc'.
            ifOrderByClauseIsNull.addElement(new TextElement("order by " + Joiner.on(",").join(orderBys)));

            // 情况1: 既没有orderByClause == null & orderByClause != null
            if (orderByClauseIdx < 0 && nullOrderByClauseIdx < 0) {
                element.addElement(elements.size(), ifOrderByClauseIsNotNull);
                element.addElement(elements.size(), ifOrderByClauseIsNull);
            }
            // 情况2: 已经存在orderByClause != null
            else if (orderByClauseIdx >= 0 && nullOrderByClauseIdx < 0) {
                // When only the not-null branch exists, the default branch goes directly after it,
                // keeping both together.
                element.addElement(orderByClauseIdx + 1, ifOrderByClauseIsNull);
            }
            // 情况3: 已经存在orderByClause == null
            else if (orderByClauseIdx < 0 && nullOrderByClauseIdx >= 0) {
                // When only the default branch exists, inserting at its index shifts it one place
                // right, so the not-null branch lands just before it. When both exist, nothing is
                // added.
                element.addElement(nullOrderByClauseIdx, ifOrderByClauseIsNotNull);
            }
        }
    }

}
