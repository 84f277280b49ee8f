package com.jaltetro.cloud.commons.mybatis.example;

import java.util.List;

/**
 * Paging of a query object, read by name by EntityUtils.toExample. Declared in a superclass, they
 * are not among the query's own fields, which become the criteria.
 */
public class PageQuery {

    /**
     * Left null, the example gets offset 0 and 20 rows, as EntityUtilsTest checks.
     */
    public Integer pageNo;

    public Integer pageSize;

    public List<String> orderBy;
}
