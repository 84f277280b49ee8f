/*
 * Builds a query description that is exposed through getters: criteria groups, ordering, a
 * distinct flag and offset/row limits. Callers get a Criteria from or(), and() or createCriteria()
 * and chain its and... methods. Each of those methods checks its value and appends a Criterion
 * that carries an SQL fragment (optional alias prefix, column, operator), its value or values, and
 * a flag saying how many values it has. Column names come either from a TableColumn, checked
 * against entityClass when one is set, or from a property name passed through
 * camelToUnderlineStyle.
 */
package com.jaltetro.cloud.commons.mybatis.query;

import com.jaltetro.common.utils.StringUtils;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.util.CollectionUtils;

/**
 * It represents a dynamic query of the database.
 * It is possible to construct the query hierarchically, using the
 * notion of AND and OR criteria placed into the query.
 * Simple criteria are of the form PROPERTY = value or PROPERTY <> value where the property is a single
 * field in the class. This class provides several comparators for setting the criterion:
 * LIKE, IN, BETWEEN, NULL, etc.
 */
public class Example<Entity> {
    /**
     * When non-null, a single-value or no-value criterion built from a TableColumn must name
     * exactly this model class or it throws.
     */
    protected Class<Entity> entityClass;
    /**
     * When non-empty, every criterion column is prefixed with the alias and a dot.
     */
    protected String alias;
    /**
     * Groups are kept in the order added: or() always appends a new group, while and() reuses the
     * first one.
     */
    protected List<Criteria> oredCriteria = new ArrayList<>();
    /**
     * orderBys keeps the raw entries and orderByClause holds the same entries joined by commas;
     * orderBy(List) sets both together.
     */
    protected List<String> orderBys;
    protected String orderByClause;
    protected boolean distinct;
    /**
     * offset and rows stay null until limit or page sets them.
     */
    protected Integer offset;
    protected Integer rows;

    public enum Condition {
        BETWEEN,         // between
        NOT_BETWEEN,     //not between
        EQUAL,           //=
        IS_NOT_EQUAL,    // <>
        GREATER_THAN,    //>
        GREATER_THAN_OR_EQUAL,  //>=
        IN,    //in
        IS_NULL,  //is null
        IS_NOT_NULL, //is not null
        LESS_THAN, //<
        LESS_THAN_OR_EQUAL, //<=
        LIKE, //like
        NOT_IN; //not in
    }

    public Example() {
    }

    public Example(Class<Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Example(Class<Entity> entityClass, String alias) {
        this(entityClass);
        this.alias = alias;
    }

    /**
     * 排序
     */
    public Example orderBy(String orderBy) {
        this.orderBy(Lists.newArrayList(orderBy));
        return this;
    }

    /**
     * 排序
     */
    public Example orderBy(String... orderBys) {
        // For example, orderBy("created_at desc", "id") gives the clause "created_at desc,id".
        this.orderBy(Lists.newArrayList(orderBys));
        return this;
    }

    /**
     * 排序
     */
    public Example orderBy(List<String> orderBys) {
        // A null or empty list keeps any earlier ordering; a non-empty list replaces it rather
        // than adding to it.
        if (StringUtils.isNotEmpty(orderBys)) {
            this.setOrderBys(orderBys);
            this.setOrderByClause(Joiner.on(",").join(orderBys));
        }
        return this;
    }

    /**
     * Sets only the row count and keeps any offset set earlier.
     */
    public Example limit(Integer rows) {
        this.rows = rows;
        return this;
    }

    public Example limit(Integer offset, Integer rows) {
        this.offset = offset;
        this.rows = rows;
        return this;
    }

    public Example page(Integer pageNo, Integer pageSize) {
        // pageNo starts at 1, so page(3, 20) gives offset 40 and rows 20. A null pageNo or
        // pageSize throws NullPointerException when unboxed.
        this.offset = (pageNo - 1) * pageSize;
        this.rows = pageSize;
        return this;
    }

    /**
     * Runs the clause's build at once against this example and returns this example for chaining.
     */
    public Example where(WhereClause where) {
        where.build(this);
        return this;
    }

    public Class<Entity> getEntityClass() {
        return entityClass;
    }

    public List<String> getOrderBys() {
        return orderBys;
    }

    public void setOrderBys(List<String> orderBys) {
        this.orderBys = orderBys;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public Integer getRows() {
        return rows;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public boolean isDistinct() {
        return distinct;
    }

    /**
     * Returns the live list, so changes made through it alter this example.
     */
    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Appends without checking the owner or duplicates; adding the same Criteria twice lists it
     * twice.
     */
    public void or(Criteria criteria) {
        oredCriteria.add(criteria);
    }

    public Criteria or() {
        Criteria criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Repeated and() calls keep extending the first group, creating it when none exists; later
     * groups added by or() are left untouched.
     */
    public Criteria and() {

        Criteria criteria;
        if (StringUtils.isNotEmpty(getOredCriteria())) {
            criteria = getOredCriteria().get(0);
        } else {
            criteria = createCriteriaInternal();
            oredCriteria.add(criteria);
        }

        return criteria;
    }


    /**
     * The new Criteria is registered only when no group exists yet. Otherwise it is returned
     * detached and takes effect only after it is passed to or(Criteria).
     */
    public Criteria createCriteria() {
        Criteria criteria = createCriteriaInternal();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected Criteria createCriteriaInternal() {
        return new Criteria(this);
    }

    /**
     * entityClass and alias are kept, so the example can be refilled for the same table.
     */
    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
        this.rows = null;
        this.offset = null;
    }

    /**
     * 自定义where实现
     */
    public static abstract class WhereClause {
        /**
         * Implementations add criteria to the example they are given; EntityUtils does so through
         * one or() group.
         */
        public abstract void build(Example example);
    }

    /**
     * 条件替换
     */
    protected static abstract class GeneratedCriteria {
        protected List<Criterion> criteria = new ArrayList<Criterion>();
        protected Example example;

        protected GeneratedCriteria(Example example) {
            super();
            this.example = example;
        }

        /**
         * A group with no criterion is not valid. An empty IN still adds its "1 = 0" criterion and
         * keeps the group valid, while an empty NOT IN adds nothing.
         */
        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getAllCriteria() {
            return criteria;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * Used for conditions without a value. With alias "u" and column "status", the fragment is
         * "u.status is null".
         */
        protected void addCriterion(TableColumn column, Condition conditionType, String condition) {
            if (condition == null) {
                throw new RuntimeException("Value for condition cannot be null");
            }
            // A column whose model type differs from the example's entity class fails here with a
            // RuntimeException.
            if (null != example.entityClass && !example.entityClass.equals(column.getModelType())) {
                throw new RuntimeException("Property[" + column.getProperty() + "] does't existed");
            }
            criteria.add(new Criterion(column.getProperty(), conditionType, getAlias() + column.getColumn() + " " + condition));
        }

        /**
         * The property argument is used only in the null-value error message.
         */
        protected void addCriterion(TableColumn column, Condition conditionType, String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            if ((value instanceof List<?> && CollectionUtils.isEmpty((List<?>) value))
                    ||
                    (value instanceof Object[] && ArrayUtils.isEmpty((Object[]) value))) {
                // An empty NOT IN excludes nothing; an empty IN matches no row.
                if (Condition.IN.equals(conditionType)) {
                    criteria.add(new Criterion(column.getProperty(), conditionType, "1 = 0"));
                }
                return;
            }
            if (null != example.entityClass && !example.entityClass.equals(column.getModelType())) {
                throw new RuntimeException("Property[" + column.getProperty() + "] does't existed");
            }
            // With alias "u", column "age" and ">" the fragment is "u.age >", and the value is
            // kept apart from it.
            criteria.add(new Criterion(column.getProperty(), conditionType, getAlias() + column.getColumn() + " " + condition, value));
        }

        /**
         * Both bounds must be non-null; the fragment ends in the operator, for example "u.age
         * between".
         */
        protected void addCriterion(TableColumn column, Condition conditionType, String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(column.getProperty(), conditionType, getAlias() + column.getColumn() + " " + condition, value1, value2));
        }

        /**
         * The column is derived from the property through camelToUnderlineStyle, and no model-type
         * check applies to property names.
         */
        protected void addCriterion(String property, Condition conditionType, String condition) {
            if (condition == null) {
                throw new RuntimeException("Value for condition cannot be null");
            }
            criteria.add(new Criterion(property, conditionType, getAlias() + StringUtils.camelToUnderlineStyle(property) + " " + condition));
        }

        protected void addCriterion(String property, Condition conditionType, String condition, Object value) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            // Same empty-collection rule as the TableColumn overload. The "1 = 0" criterion is
            // built without a value, so it counts as a no-value condition.
            if ((value instanceof List<?> && CollectionUtils.isEmpty((List<?>) value))
                    ||
                    (value instanceof Object[] && ArrayUtils.isEmpty((Object[]) value))) {
                if (Condition.IN.equals(conditionType)) {
                    criteria.add(new Criterion(property, conditionType, "1 = 0"));
                }
                return;
            }
            criteria.add(new Criterion(property, conditionType, getAlias() + StringUtils.camelToUnderlineStyle(property) + " " + condition, value));
        }

        protected void addCriterion(String property, Condition conditionType, String condition, Object value1, Object value2) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(property, conditionType, getAlias() + StringUtils.camelToUnderlineStyle(property) + " " + condition, value1, value2));
        }

        /**
         * Gives "" for a null or empty alias, otherwise the alias followed by a dot, such as "u.".
         */
        private String getAlias() {
            return StringUtils.isEmpty(example.alias) ? "" : (example.alias + ".");
        }

        public Criteria andIsNull(TableColumn column) {
            addCriterion(column, Condition.IS_NULL, "is null");
            return (Criteria) this;
        }

        public Criteria andIsNotNull(TableColumn column) {
            addCriterion(column, Condition.IS_NOT_NULL, "is not null");
            return (Criteria) this;
        }

        public Criteria andEqualTo(TableColumn column, Object value) {
            addCriterion(column, Condition.EQUAL, "=", value, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andNotEqualTo(TableColumn column, Object value) {
            addCriterion(column, Condition.IS_NOT_EQUAL, "<>", value, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andGreaterThan(TableColumn column, Object value) {
            addCriterion(column, Condition.GREATER_THAN, ">", value, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andGreaterThanOrEqualTo(TableColumn column, Object value) {
            addCriterion(column, Condition.GREATER_THAN_OR_EQUAL, ">=", value, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andLessThan(TableColumn column, Object value) {
            addCriterion(column, Condition.LESS_THAN, "<", value, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andLessThanOrEqualTo(TableColumn column, Object value) {
            addCriterion(column, Condition.LESS_THAN_OR_EQUAL, " <=", value, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andIn(TableColumn column, List<?> values) {
            addCriterion(column, Condition.IN, " in", values, column.getProperty());
            return (Criteria) this;
        }

        /**
         * A varargs array is stored as a list value in Criterion, and a call with no values
         * follows the empty-IN rule.
         */
        public Criteria andIn(TableColumn column, Object... values) {
            addCriterion(column, Condition.IN, "in", values, column.getProperty());
            return (Criteria) this;
        }


        public Criteria andNotIn(TableColumn column, List<?> values) {
            addCriterion(column, Condition.NOT_IN, "not in", values, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andNotIn(TableColumn column, Object... values) {
            addCriterion(column, Condition.NOT_IN, "not in", values, column.getProperty());
            return (Criteria) this;
        }


        public Criteria andBetween(TableColumn column, Object value1, Object value2) {
            addCriterion(column, Condition.BETWEEN, "between", value1, value2, column.getProperty());
            return (Criteria) this;
        }

        public Criteria andNotBetween(TableColumn column, Long value1, Long value2) {
            addCriterion(column, Condition.NOT_BETWEEN, "not between", value1, value2, column.getProperty());
            return (Criteria) this;
        }

        /**
         * The value is wrapped as "%abc%" for "abc"; Criterion.getRawValue strips the wrapping
         * again.
         */
        public Criteria andLike(TableColumn column, String value) {
            addCriterion(column, Condition.LIKE, "like", "%" + value + "%", column.getProperty());
            return (Criteria) this;
        }

        public Criteria andIsNull(String property) {
            addCriterion(property, Condition.IS_NULL, "is null");
            return (Criteria) this;
        }

        public Criteria andIsNotNull(String property) {
            addCriterion(property, Condition.IS_NOT_NULL, "is not null");
            return (Criteria) this;
        }

        public Criteria andEqualTo(String property, Object value) {
            addCriterion(property, Condition.EQUAL, "=", value);
            return (Criteria) this;
        }

        public Criteria andnNotEqualTo(String property, Object value) {
            addCriterion(property, Condition.IS_NOT_EQUAL, "<>", value);
            return (Criteria) this;
        }

        public Criteria andGreaterThan(String property, Object value) {
            addCriterion(property, Condition.GREATER_THAN, ">", value);
            return (Criteria) this;
        }

        public Criteria andGreaterThanOrEqualTo(String property, Object value) {
            addCriterion(property, Condition.GREATER_THAN_OR_EQUAL, ">=", value);
            return (Criteria) this;
        }

        public Criteria andLessThan(String property, Object value) {
            addCriterion(property, Condition.LESS_THAN, "<", value);
            return (Criteria) this;
        }

        public Criteria andLessThanOrEqualTo(String property, Object value) {
            addCriterion(property, Condition.LESS_THAN_OR_EQUAL, "<=", value);
            return (Criteria) this;
        }

        /**
         * For property names only a List overload exists for IN and NOT IN.
         */
        public Criteria andIn(String property, List<?> values) {
            addCriterion(property, Condition.IN, "in", values);
            return (Criteria) this;
        }

        public Criteria andNotIn(String property, List<?> values) {
            addCriterion(property, Condition.NOT_IN, "not in", values);
            return (Criteria) this;
        }

        public Criteria andBetween(String property, Object value1, Object value2) {
            addCriterion(property, Condition.BETWEEN, "between", value1, value2);
            return (Criteria) this;
        }

        public Criteria andNotBetween(String property, Object value1, Object value2) {
            addCriterion(property, Condition.NOT_BETWEEN, "not between", value1, value2);
            return (Criteria) this;
        }

        public Criteria andLike(String property, String value) {
            addCriterion(property, Condition.LIKE, "like", "%" + value + "%");
            return (Criteria) this;
        }
    }

    /**
     * Concrete group type that every chained and... method returns. It adds navigation back to the
     * owning example and conditional additions.
     */
    public static class Criteria extends GeneratedCriteria {
        private Example example;

        protected Criteria(Example example) {
            super(example);
            this.example = example;
        }

        /**
         * Lets a chain return to the owning example, for example to set ordering after adding
         * conditions.
         */
        public Example example() {
            return example;
        }

        /**
         * For example, andIf(name != null, c -> c.andEqualTo("name", name)) adds the condition
         * only when name is set; the result of add is ignored and this criteria is returned.
         */
        public Criteria andIf(boolean ifAdd, ICriteriaAdd add) {
            if (ifAdd) {
                add.add(this);
            }
            return this;
        }

        public static interface ICriteriaAdd {
            public Criteria add(Criteria criteria);
        }
    }

    /**
     * One condition: the SQL fragment, its operator kind and up to two values.
     */
    public static class Criterion {
        private String condition;

        private Condition conditionType;

        private Object value;

        private Object secondValue;

        /**
         * Each constructor sets exactly one of these four flags: the three-argument form sets
         * noValue, one value sets listValue for a List or array and singleValue otherwise, and two
         * values set betweenValue.
         */
        private boolean noValue;

        private boolean singleValue;

        private boolean betweenValue;

        private boolean listValue;

        /**
         * The criteria builders in this class always pass null here.
         */
        private String typeHandler;

        private String property;

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        /**
         * For LIKE the first and last characters are stripped, so "%ab%" yields "ab"; other
         * conditions return the value unchanged.
         */
        public Object getRawValue() {
            if (Condition.LIKE.equals(conditionType)) {
                String value = (String) getValue();
                return value.substring(1, value.length() - 1);
            }
            return value;
        }

        public Object getSecondValue() {
            return secondValue;
        }

        public boolean isNoValue() {
            return noValue;
        }

        public boolean isSingleValue() {
            return singleValue;
        }

        public boolean isBetweenValue() {
            return betweenValue;
        }

        public boolean isListValue() {
            return listValue;
        }

        public String getTypeHandler() {
            return typeHandler;
        }

        public String getProperty() {
            return property;
        }

        public Condition getConditionType() {
            return conditionType;
        }

        /**
         * The condition is a complete fragment such as "u.status is null" or "1 = 0".
         */
        protected Criterion(String property, Condition conditionType, String condition) {
            super();
            this.property = property;
            this.conditionType = conditionType;
            this.condition = condition;
            this.typeHandler = null;
            this.noValue = true;
        }

        protected Criterion(String property, Condition conditionType, String condition, Object value, String typeHandler) {
            super();
            this.property = property;
            this.conditionType = conditionType;
            this.condition = condition;
            this.value = value;
            this.typeHandler = typeHandler;
            if (value instanceof List<?> || value instanceof Object[]) {
                this.listValue = true;
            } else {
                this.singleValue = true;
            }
        }

        protected Criterion(String property, Condition conditionType, String condition, Object value) {
            this(property, conditionType, condition, value, null);
        }

        protected Criterion(String property, Condition conditionType, String condition, Object value, Object secondValue, String typeHandler) {
            super();
            this.property = property;
            this.conditionType = conditionType;
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.typeHandler = typeHandler;
            this.betweenValue = true;
        }

        protected Criterion(String property, Condition conditionType, String condition, Object value, Object secondValue) {
            this(property, conditionType, condition, value, secondValue, null);
        }
    }
}
