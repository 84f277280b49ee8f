/*
 * Gives the generated Example class MySQL-style paging and appends a matching LIMIT clause to both
 * selectByExample statements. The model hook adds nullable Integer offset and rows fields with
 * accessors, chainable limit and page setters, and resets for both fields in clear(). The SQL
 * hooks share one helper that reads those same two properties by name. The plugin is enabled only
 * when the configured JDBC driver class is the MySQL one.
 */
package com.jaltetro.cloud.commons.mybatis.generator.plugins;

import com.jaltetro.cloud.commons.mybatis.generator.helper.FormatTools;
import com.jaltetro.cloud.commons.mybatis.generator.helper.JavaGeneratorTools;

import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.PrimitiveTypeWrapper;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.TextElement;
import org.mybatis.generator.api.dom.xml.XmlElement;

/**
 * MySQL 分页插件
 */
public class PagingPlugin extends PluginAdapter {

    /**
     * MySQL驱动
     */
    private static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";

    /**
     * 校验
     *
     * @param list 警告列表
     * @return 结果
     */
    @Override
    public boolean validate(List<String> list) {
        boolean valid = false;

        // Compared case-insensitively with one fixed class name. Any other driver, including
        // another MySQL driver class name, adds the warning and returns false, which keeps the
        // generator from using this plugin.
        if (MYSQL_DRIVER.equalsIgnoreCase(this.getContext().getJdbcConnectionConfiguration().getDriverClass())) {
            valid = true;
        } else {
            list.add("插件" + this.getClass().getName() + "只支持MySQL数据库!");
        }
        return valid;
    }

    /**
     * 实体生成
     *
     * @param topLevelClass     实体类
     * @param introspectedTable 表
     * @return 是否成功
     */
    @Override
    public boolean modelExampleClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        FullyQualifiedJavaType intInstance = FullyQualifiedJavaType.getIntInstance();
        // The Integer wrapper lets both fields be null, which the SQL branches read as not set.
        PrimitiveTypeWrapper intWrapper = intInstance.getPrimitiveTypeWrapper();

        // 创建offset字段
        Field offset = JavaGeneratorTools.generateField("offset", JavaVisibility.PRIVATE, intWrapper);
        topLevelClass.addField(offset);

        // 创建rows字段
        Field rows = JavaGeneratorTools.generateField("rows", JavaVisibility.PRIVATE, intWrapper);
        topLevelClass.addField(rows);

        // 创建offset的setter
        Method setOffsetMethod = JavaGeneratorTools.generateSetter(offset);
        FormatTools.addMethodWithBestPosition(topLevelClass, setOffsetMethod);

        // 创建offset的getter
        Method getOffsetMethod = JavaGeneratorTools.generateGetter(offset);
        FormatTools.addMethodWithBestPosition(topLevelClass, getOffsetMethod);

        // 创建rows的setter
        Method setRowsMethod = JavaGeneratorTools.generateSetter(rows);
        FormatTools.addMethodWithBestPosition(topLevelClass, setRowsMethod);

        // 创建rows的getter
        Method getRowsMethod = JavaGeneratorTools.generateGetter(rows);
        FormatTools.addMethodWithBestPosition(topLevelClass, getRowsMethod);

        // 添加limit方法
        Method limitMethod = JavaGeneratorTools.generateMethod("limit",
                JavaVisibility.PUBLIC,
                topLevelClass.getType(),
                new Parameter(intWrapper, "rows"));
        // Returning this lets calls chain on the example; this one-argument variant leaves offset
        // as it was.
        JavaGeneratorTools.generateMethodBody(limitMethod,
                "this.rows = rows;",
                "return this;");
        FormatTools.addMethodWithBestPosition(topLevelClass, limitMethod);

        // 添加limit方法
        limitMethod = JavaGeneratorTools.generateMethod("limit",
                JavaVisibility.PUBLIC,
                topLevelClass.getType(),
                new Parameter(intWrapper, "offset"),
                new Parameter(intWrapper, "rows"));
        JavaGeneratorTools.generateMethodBody(limitMethod,
                "this.offset = offset;",
                "this.rows = rows;",
                "return this;");
        FormatTools.addMethodWithBestPosition(topLevelClass, limitMethod);

        // 添加page方法
        Method pageMethod = JavaGeneratorTools.generateMethod("page",
                JavaVisibility.PUBLIC,
                topLevelClass.getType(),
                new Parameter(intWrapper, "pageNo"),
                new Parameter(intWrapper, "pageSize"));
        // pageNo counts from 1: pageNo 3 with pageSize 20 gives offset 40 and rows 20. The
        // parameters are Integer, so a null argument throws on unboxing.
        JavaGeneratorTools.generateMethodBody(pageMethod,
                "this.offset = (pageNo - 1) * pageSize;",
                "this.rows = pageSize;",
                "return this;");
        FormatTools.addMethodWithBestPosition(topLevelClass, pageMethod);

        // 修改clear方法
        List<Method> topLevelClassMethods = topLevelClass.getMethods();

        // Every method named clear gets both resets appended, so an example reused after clear()
        // loses its earlier paging.
        for (Method method : topLevelClassMethods) {
            if ("clear".equals(method.getName())) {
                method.addBodyLine("this.offset = null;");
                method.addBodyLine("this.rows = null;");
            }
        }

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
        // Both select variants share the same limit helper, so each gets the same nested branches.
        generateLimitElement(element, introspectedTable);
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
        generateLimitElement(element, introspectedTable);
        return true;
    }

    /**
     * 生成limit元素
     *
     * @param element           元素根节点
     * @param introspectedTable 表
     */
    private void generateLimitElement(XmlElement element, IntrospectedTable introspectedTable) {

        // 如果rows不为空
        XmlElement ifRows = new XmlElement("if");
        // Nothing is emitted unless rows is set, so an offset without rows adds no limit.
        ifRows.addAttribute(new Attribute("test", "rows != null"));

        // 如果offset不为空
        XmlElement ifOffset = new XmlElement("if");
        ifOffset.addAttribute(new Attribute("test", "offset != null"));
        // MySQL's two-argument form takes the offset first, then the count: offset 40 and rows 20
        // render 'limit 40, 20'. ${} inlines the Integer values as text.
        ifOffset.addElement(new TextElement("limit ${offset}, ${rows}"));

        ifRows.addElement(ifOffset);

        XmlElement ifOffsetIsNull = new XmlElement("if");
        ifOffsetIsNull.addAttribute(new Attribute("test", "offset == null"));
        // With rows 20 and no offset this renders 'limit 20', starting from the first row.
        ifOffsetIsNull.addElement(new TextElement("limit ${rows}"));

        ifRows.addElement(ifOffsetIsNull);

        // Appended as the last child of the select, so the limit follows whatever clauses the
        // element holds when this hook runs.
        element.addElement(ifRows);

    }

}
