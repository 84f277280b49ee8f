/*
 * Adds a public static inner enum named Column to each generated model class, whether base record,
 * record with BLOBs or primary key. Each of the three hooks calls generateColumnEnum, which
 * imports the TableColumn interface and makes the enum implement it. It gives the enum final
 * column, property and jdbcType fields set by a constructor and read by getters, adds one constant
 * per table column, and adds static helpers. Of those helpers, all and necessary both delegate to
 * excludes, so the Arrays and ArrayList imports placed on the model class must stay in step with
 * that generated body.
 */
package com.jaltetro.cloud.commons.mybatis.generator.plugins;

import cn.hutool.core.collection.CollectionUtil;

import com.jaltetro.cloud.commons.mybatis.generator.helper.FormatTools;
import com.jaltetro.cloud.commons.mybatis.generator.helper.JavaGeneratorTools;
import com.jaltetro.cloud.commons.mybatis.query.TableColumn;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import org.mybatis.generator.api.IntrospectedColumn;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.InnerEnum;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.internal.util.JavaBeansUtil;

public class ModelColumnPlugin extends PluginAdapter {

    /**
     * Full name of the interface the enum implements; it is imported into each model class that
     * receives the enum.
     */
    private static final String TABLE_COLUMN_INTERFACE = TableColumn.class.getName();

    /**
     * The excludes body spells out Column literally, so renaming this means changing it too.
     */
    public static final String ENUM_NAME = "Column";

    /**
     * all and necessary call this method through the literal text excludes in their generated
     * bodies, so this constant and those strings change together.
     */
    public static final String METHOD_EXCLUDES = "excludes";

    /**
     * The plugin reads no properties, so validation always passes.
     */
    @Override
    public boolean validate(List<String> list) {
        return true;
    }


    /**
     * Each hook builds its own enum, so a table with both a base record class and a key class gets
     * a separate Column enum in each.
     */
    @Override
    public boolean modelBaseRecordClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        topLevelClass.addInnerEnum(generateColumnEnum(topLevelClass, introspectedTable));
        return super.modelBaseRecordClassGenerated(topLevelClass, introspectedTable);
    }

    @Override
    public boolean modelRecordWithBLOBsClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        topLevelClass.addInnerEnum(generateColumnEnum(topLevelClass, introspectedTable));
        return super.modelRecordWithBLOBsClassGenerated(topLevelClass, introspectedTable);
    }

    /**
     * The key class also gets a constant for every table column, not only the key ones, because
     * generateColumnEnum always reads getAllColumns.
     */
    @Override
    public boolean modelPrimaryKeyClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        topLevelClass.addInnerEnum(generateColumnEnum(topLevelClass, introspectedTable));
        return super.modelPrimaryKeyClassGenerated(topLevelClass, introspectedTable);
    }

    /**
     * Builds the enum as generator DOM objects whose method bodies are plain strings, so those
     * strings must keep using the field names column, property and jdbcType and the enum name
     * declared here.
     */
    private InnerEnum generateColumnEnum(TopLevelClass topLevelClass, IntrospectedTable introspectedTable){
        //import type
        FullyQualifiedJavaType tableColumn = new FullyQualifiedJavaType(TABLE_COLUMN_INTERFACE);
        // The import goes on the model class because the inner enum's source is written inside it.
        topLevelClass.addImportedType(tableColumn);
        //enum
        InnerEnum innerEnum = new InnerEnum(new FullyQualifiedJavaType(ENUM_NAME));
        innerEnum.setVisibility(JavaVisibility.PUBLIC);
        innerEnum.setStatic(true);
        innerEnum.addSuperInterface(tableColumn);
        //interface #getColumn
        Field columnField = new Field("column", FullyQualifiedJavaType.getStringInstance());
        columnField.setVisibility(JavaVisibility.PRIVATE);
        columnField.setFinal(true);
        innerEnum.addField(columnField);
        //interface #getProperty
        Field propertyField = new Field("property", FullyQualifiedJavaType.getStringInstance());
        propertyField.setVisibility(JavaVisibility.PRIVATE);
        propertyField.setFinal(true);
        innerEnum.addField(propertyField);
        //interface #getJdbcType
        Field jdbcTypeField = new Field("jdbcType", FullyQualifiedJavaType.getStringInstance());
        jdbcTypeField.setVisibility(JavaVisibility.PRIVATE);
        jdbcTypeField.setFinal(true);
        innerEnum.addField(jdbcTypeField);
        // constructor method
        Method constructor = new Method(ENUM_NAME);
        constructor.setConstructor(true);
        constructor.addParameter(new Parameter(FullyQualifiedJavaType.getStringInstance(), "column"));
        constructor.addParameter(new Parameter(FullyQualifiedJavaType.getStringInstance(), "property"));
        constructor.addParameter(new Parameter(FullyQualifiedJavaType.getStringInstance(), "jdbcType"));
        constructor.addBodyLine("this.column = column;");
        constructor.addBodyLine("this.property = property;");
        constructor.addBodyLine("this.jdbcType = jdbcType;");
        FormatTools.addMethodWithBestPosition(innerEnum, constructor);
        //interface #getColumn
        Method getColumnMethod = new Method("getColumn");
        getColumnMethod.setVisibility(JavaVisibility.PUBLIC);
        getColumnMethod.setReturnType(FullyQualifiedJavaType.getStringInstance());
        getColumnMethod.addBodyLine("return this.column;");
        FormatTools.addMethodWithBestPosition(innerEnum, getColumnMethod);
        //interface #getProperty
        Method getPropertyMethod = new Method("getProperty");
        getPropertyMethod.setVisibility(JavaVisibility.PUBLIC);
        getPropertyMethod.setReturnType(FullyQualifiedJavaType.getStringInstance());
        getPropertyMethod.addBodyLine("return this.property;");
        FormatTools.addMethodWithBestPosition(innerEnum, getPropertyMethod);
        //interface #getJdbcType
        Method getJdbcTypeMethod = new Method("getJdbcType");
        getJdbcTypeMethod.setVisibility(JavaVisibility.PUBLIC);
        getJdbcTypeMethod.setReturnType(FullyQualifiedJavaType.getStringInstance());
        getJdbcTypeMethod.addBodyLine("return this.jdbcType;");
        FormatTools.addMethodWithBestPosition(innerEnum, getJdbcTypeMethod);
        //interface #getModelType
        Method getModelTypeMethod = new Method("getModelType");
        getModelTypeMethod.setVisibility(JavaVisibility.PUBLIC);
        getModelTypeMethod.setReturnType(new FullyQualifiedJavaType("java.lang.Class"));
        // Uses the enclosing class's short name, which resolves inside it; for a model User the
        // body is return User.class;.
        getModelTypeMethod.addBodyLine("return " + topLevelClass.getType().getShortName() + ".class;");
        FormatTools.addMethodWithBestPosition(innerEnum, getModelTypeMethod);
        //enum constants
        for (IntrospectedColumn column : introspectedTable.getAllColumns()) {
            // The constant takes the bean field's name; for example, column user_name with
            // property userName of JDBC type VARCHAR yields
            // userName("user_name","userName","VARCHAR").
            Field field = JavaBeansUtil.getJavaBeansField(column, context, introspectedTable);
            StringBuffer buffer = new StringBuffer();
            buffer.append(field.getName());
            buffer.append("(");
            buffer.append("\"").append(column.getActualColumnName()).append("\"").append(",");
            buffer.append("\"").append(column.getJavaProperty()).append("\"").append(",");
            buffer.append("\"").append(column.getJdbcTypeName()).append("\"");
            buffer.append(")");
            innerEnum.addEnumConstant(buffer.toString());
        }
        //enum method #asc
        Method ascMethod = new Method("asc");
        ascMethod.setVisibility(JavaVisibility.PUBLIC);
        ascMethod.setReturnType(FullyQualifiedJavaType.getStringInstance());
        ascMethod.addBodyLine("return this.column + \" ASC\";");
        FormatTools.addMethodWithBestPosition(innerEnum, ascMethod);
        //enum method #desc
        Method descMethod = new Method("desc");
        descMethod.setVisibility(JavaVisibility.PUBLIC);
        descMethod.setReturnType(FullyQualifiedJavaType.getStringInstance());
        descMethod.addBodyLine("return this.column + \" DESC\";");
        FormatTools.addMethodWithBestPosition(innerEnum, descMethod);

        // Needed because the excludes body below refers to Arrays and ArrayList by simple name.
        topLevelClass.addImportedType("java.util.Arrays");
        topLevelClass.addImportedType(FullyQualifiedJavaType.getNewArrayListInstance());
        //enum method #excludes
        Method excludesMethod = JavaGeneratorTools.generateMethod(METHOD_EXCLUDES,JavaVisibility.PUBLIC,new FullyQualifiedJavaType(ENUM_NAME + "[]"), new Parameter(innerEnum.getType(), "excludes", true));
        excludesMethod.setStatic(true);
        // Copies values() into a list and removes the excluded constants; removeAll drops every
        // occurrence, so duplicates among the arguments are harmless. For example, with constants
        // id, name and age, excludes(id) returns [name, age], while null or no arguments return
        // all three.
        JavaGeneratorTools.generateMethodBody(excludesMethod,
                "ArrayList<Column> columns = new ArrayList<>(Arrays.asList(Column.values()));",
                "if (excludes != null && excludes.length > 0) {",
                "columns.removeAll(new ArrayList<>(Arrays.asList(excludes)));",
                "}",
                "return columns.toArray(new Column[]{});");
        FormatTools.addMethodWithBestPosition(innerEnum, excludesMethod);

        //enum method #all
        Method allMethod = new Method("all");
        allMethod.setVisibility(JavaVisibility.PUBLIC);
        allMethod.setStatic(true);
        allMethod.setReturnType(new FullyQualifiedJavaType(ENUM_NAME + "[]"));
        // The literal null is passed as a null array, which the excludes body checks, so all()
        // returns every constant.
        allMethod.addBodyLine("return excludes(null);");
        FormatTools.addMethodWithBestPosition(innerEnum, allMethod);
        //enum method #necessary
        Method necessaryMethod = new Method("necessary");
        necessaryMethod.setVisibility(JavaVisibility.PUBLIC);
        necessaryMethod.setStatic(true);
        necessaryMethod.setReturnType(new FullyQualifiedJavaType(ENUM_NAME + "[]"));

        // necessary() leaves out the created_time and modified_time columns; their constants are
        // named by the Java property.
        List<String> excludes = new ArrayList<>();
        // Matching is exact and case-sensitive on the actual column name, so a column named
        // CREATED_TIME would still be included.
        for (IntrospectedColumn column : introspectedTable.getAllColumns()) {
            if ("created_time".equals(column.getActualColumnName()) || "modified_time".equals(column.getActualColumnName())) {
                excludes.add(column.getJavaProperty());
            }
        }
        if (CollectionUtil.isNotEmpty(excludes)) {
            // With both columns present and properties createdTime and modifiedTime, this emits
            // return excludes(createdTime,modifiedTime);, and those names resolve to the enum's
            // own constants.
            necessaryMethod.addBodyLine("return excludes(" + Joiner.on(",").join(excludes) + ");");
        } else {
            // When neither column is present, necessary() returns the same array as all().
            necessaryMethod.addBodyLine("return excludes(null);");
        }
        FormatTools.addMethodWithBestPosition(innerEnum, necessaryMethod);
        // The calling hook attaches the returned enum to the model class.
        return innerEnum;
    }

}
