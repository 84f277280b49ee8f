/*
 * Describes one mapped column: column name, bean property, JDBC type and model class.
 */
package com.jaltetro.cloud.commons.mybatis.query;

public interface TableColumn {

    String getColumn();

    String getProperty();

    String getJdbcType();

    @SuppressWarnings("rawtypes")
    Class getModelType();


}
