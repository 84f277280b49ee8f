/*
 * Makes generated mappers use one shared Example query class in place of a per-table example
 * class. For each table, modelExampleClassGenerated records the per-table class's full name in the
 * attribute "example" and suppresses that class. clientGenerated then swaps Example imports and
 * parameter types in the mapper interface, and sqlMapDocumentGenerated swaps matching
 * parameterType values in the XML, which works only if the attribute was recorded first.
 */
package com.jaltetro.cloud.commons.mybatis.generator.plugins;

import com.jaltetro.cloud.commons.mybatis.query.Example;
import com.jaltetro.common.utils.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.Document;
import org.mybatis.generator.api.dom.xml.Element;
import org.mybatis.generator.api.dom.xml.XmlElement;

@SuppressWarnings("Duplicates")
public class GenericExamplePlugin extends PluginAdapter {

    /**
     * Full name of the shared class, used both as the import and as the new parameterType value.
     */
    private static final String GENERIC_EXAMPLE_CLASS = Example.class.getName();

    /**
     * The plugin reads no properties, so validation always passes.
     */
    @Override
    public boolean validate(List<String> list) {
        return true;
    }


    @Override
    public boolean clientGenerated(Interface interfaze, TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        // Matches are collected and removed after the loop, so the set is not changed while it is
        // being iterated.
        Set<FullyQualifiedJavaType> importedTypesToRemove = new HashSet<>();
        Set<FullyQualifiedJavaType> importedTypes = interfaze.getImportedTypes();
        String nonGenericExampleType = null;
        for (Iterator<FullyQualifiedJavaType> iter = importedTypes.iterator() ; iter.hasNext();) {
            FullyQualifiedJavaType importType = iter.next();
            String shortName = importType.getShortName();
            // Every import whose short name ends in Example is removed; if several match, the one
            // seen last in set order decides which parameters are rewritten.
            if (shortName.endsWith("Example")) {
                nonGenericExampleType = shortName;
                importedTypesToRemove.add(importType);
            }
        }
        interfaze.getImportedTypes().removeAll(importedTypesToRemove);

        FullyQualifiedJavaType genericExample = new FullyQualifiedJavaType(GENERIC_EXAMPLE_CLASS);
        interfaze.addImportedType(genericExample);

        // With no matching import the parameters are left untouched, though the shared import was
        // still added.
        if (StringUtils.isNotEmpty(nonGenericExampleType)) {
            List<Method> methods = interfaze.getMethods();
            for (Method method : methods) {
                List<Parameter> parameters = method.getParameters();
                for (int i = 0; i < parameters.size(); i++) {
                    Parameter parameter = parameters.get(i);
                    // For example, a UserExample parameter named example becomes an Example
                    // parameter named example, in the same position.
                    if (nonGenericExampleType.equalsIgnoreCase(parameter.getType().getShortName())) {
                        // Only the first annotation is carried over, and any further ones are
                        // dropped.
                        if (CollectionUtils.isNotEmpty(parameter.getAnnotations())) {
                            parameters.set(i, new Parameter(genericExample, parameter.getName(), parameter.getAnnotations().get(0)));
                        } else {
                            parameters.set(i, new Parameter(genericExample, parameter.getName()));
                        }
                    }
                }
            }

        }

        return true;
    }

    @Override
    public boolean sqlMapDocumentGenerated(Document document, IntrospectedTable introspectedTable) {
        XmlElement root = document.getRootElement();
        List<Element> elements = root.getElements();
        // Null if the example hook has not run for this table; in that case no value matches and
        // nothing is replaced.
        String oldExample = (String) introspectedTable.getAttribute("example");
        for (Element element : elements) {
            if (element instanceof XmlElement) {
                List<Attribute> attributes = ((XmlElement) element).getAttributes();
                for (int i = 0; i < attributes.size(); i++) {
                    Attribute attribute = attributes.get(i);
                    // Names and values are compared ignoring case, and the attribute is replaced
                    // at its index so the attribute order is kept.
                    if ("parameterType".equalsIgnoreCase(attribute.getName()) && attribute.getValue().equalsIgnoreCase(oldExample)) {
                        attributes.set(i,new Attribute(attribute.getName(), GENERIC_EXAMPLE_CLASS));
                    }
                }
            }
        }

        return super.sqlMapDocumentGenerated(document, introspectedTable);
    }

    @Override
    public boolean modelExampleClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        // Recorded for sqlMapDocumentGenerated; returning false stops the per-table class from
        // being generated.
        introspectedTable.setAttribute("example",topLevelClass.getType().getFullyQualifiedName());
        return false;
    }

}
