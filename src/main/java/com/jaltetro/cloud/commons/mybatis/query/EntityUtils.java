/*
 * Turns a query-parameter object into an Example by reflection. toExample first reads pageNo,
 * pageSize and orderBy from the source to set paging and ordering. It then walks the fields
 * declared on the source's own class and adds one condition per non-null field to a single
 * criteria group, so all of them must hold. The operator comes from the field's annotation, and
 * the column name comes from the annotation value, FieldAlias or the field name. BetweenFrom and
 * BetweenTo fields that resolve to the same name are merged after the scan into one range
 * condition.
 */
package com.jaltetro.cloud.commons.mybatis.query;

import com.jaltetro.cloud.commons.mybatis.annotation.BetweenFrom;
import com.jaltetro.cloud.commons.mybatis.annotation.BetweenTo;
import com.jaltetro.cloud.commons.mybatis.annotation.FieldAlias;
import com.jaltetro.cloud.commons.mybatis.annotation.GreaterThan;
import com.jaltetro.cloud.commons.mybatis.annotation.GreaterThanOrEqual;
import com.jaltetro.cloud.commons.mybatis.annotation.IgnoreToTransform;
import com.jaltetro.cloud.commons.mybatis.annotation.In;
import com.jaltetro.cloud.commons.mybatis.annotation.LessThan;
import com.jaltetro.cloud.commons.mybatis.annotation.LessThanOrEqual;
import com.jaltetro.cloud.commons.mybatis.annotation.Like;
import com.jaltetro.cloud.commons.mybatis.annotation.NotIn;
import com.jaltetro.cloud.commons.mybatis.reflect.ReflectionUtils;
import com.jaltetro.common.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EntityUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(EntityUtils.class);

    @SuppressWarnings("unused")
    private EntityUtils() throws IllegalAccessError {
    }

    /**
     * Fallbacks that toExample applies when the source's pageNo or pageSize is null or not
     * positive.
     */
    public static final Integer DEFAULT_PAGE_NO = 1;
    public static final Integer DEFAULT_PAGE_SIZE = 20;


    /**
     * Passes a null entity class, so Example skips its TableColumn model-type check for the
     * result.
     */
    public static <Source, Entity> Example toExample(final Source source) {
        return toExample(source, null);
    }

    /**
     * The casts assume pageNo and pageSize hold Integer values and orderBy holds a List of String;
     * any other type fails here with ClassCastException.
     */
    public static <Source, Entity> Example toExample(final Source source, Class<Entity> entityClass) {
        Integer pageNo = (Integer) ReflectionUtils.getFieldValue(source, "pageNo", true);
        Integer pageSize = (Integer) ReflectionUtils.getFieldValue(source, "pageSize", true);
        @SuppressWarnings("unchecked")
        List<String> orderBys = (List<String>) ReflectionUtils.getFieldValue(source, "orderBy", true);

        Example<Entity> example = new Example<>(entityClass);

        // For example, pageNo 0 with pageSize 50 becomes page(1, 50), which gives offset 0 and 50
        // rows. pageNo 3 with a null pageSize becomes offset 40 and rows 20.
        if (null == pageNo || pageNo <= 0) {
            pageNo = DEFAULT_PAGE_NO;
        }
        if (null == pageSize || pageSize <= 0) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        example.page(pageNo, pageSize);

        // A null or empty list leaves the Example without an order clause.
        if (CollectionUtils.isNotEmpty(orderBys)) {
            example.orderBy(orderBys);
        }

        // where() calls build at once, so the source's field values are read now, inside
        // toExample, and later changes to the source are not picked up.
        example.where(new Example.WhereClause() {
            @Override
            public void build(Example example) {
                // A single group is created, so every field condition below is added to it; if no
                // field is non-null, the group stays empty.
                Example.Criteria criteria = example.or();
                // getDeclaredFields returns only fields declared on the source's own class, not
                // inherited ones, and in no guaranteed order.
                Field[] fields = source.getClass().getDeclaredFields();
                Map<String, Object[]> betweens = new HashMap<String, Object[]>();
                for (Field field : fields) {
                    // Without this, field.get would throw IllegalAccessException for private
                    // fields.
                    field.setAccessible(true);
                    try {
                        String name = field.getName();
                        // FieldAlias renames the column, but a non-empty operator annotation value
                        // below overrides it again. A field with @FieldAlias("a") and @Like("b")
                        // filters on b.
                        if (field.isAnnotationPresent(FieldAlias.class)) {
                            FieldAlias alias = field.getAnnotation(FieldAlias.class);
                            name = (StringUtils.isNotEmpty(alias.value())) ? alias.value() : name;
                        }
                        // Ignored and static fields are skipped only after the alias lookup, so
                        // their aliases have no effect.
                        if (field.isAnnotationPresent(IgnoreToTransform.class) || Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        Object value = field.get(source);
                        // A null value adds no condition, so unset filters simply drop out of the
                        // query.
                        if (null != value) {
                            // The annotations are tested in this order and the first match wins; a
                            // field with none of them becomes an equality test.
                            if (field.isAnnotationPresent(Like.class)) {
                                Like like = field.getAnnotation(Like.class);
                                name = StringUtils.isNotEmpty(like.value()) ? like.value() : name;
                                // Uses the value's toString, and andLike wraps it in percent signs
                                // on both sides.
                                criteria.andLike(name, value.toString());
                            } else if (field.isAnnotationPresent(BetweenFrom.class)) {
                                BetweenFrom from = field.getAnnotation(BetweenFrom.class);
                                name = StringUtils.isNotEmpty(from.value()) ? from.value() : name;
                                Object[] temp = betweens.get(name);
                                if (null == temp) {
                                    temp = new Object[2];
                                    betweens.put(name, temp);
                                }
                                temp[0] = value;
                            } else if (field.isAnnotationPresent(BetweenTo.class)) {
                                BetweenTo to = field.getAnnotation(BetweenTo.class);
                                name = StringUtils.isNotEmpty(to.value()) ? to.value() : name;
                                Object[] temp = betweens.get(name);
                                if (null == temp) {
                                    temp = new Object[2];
                                    betweens.put(name, temp);
                                }
                                temp[1] = value;
                            } else if (field.isAnnotationPresent(GreaterThan.class)) {
                                GreaterThan greaterThan = field.getAnnotation(GreaterThan.class);
                                name = StringUtils.isNotEmpty(greaterThan.value()) ? greaterThan.value() : name;
                                criteria.andGreaterThan(name, value);
                            } else if (field.isAnnotationPresent(GreaterThanOrEqual.class)) {
                                GreaterThanOrEqual greaterThanOrEqual = field.getAnnotation(GreaterThanOrEqual.class);
                                name = StringUtils.isNotEmpty(greaterThanOrEqual.value()) ? greaterThanOrEqual.value() : name;
                                criteria.andGreaterThanOrEqualTo(name, value);
                            } else if (field.isAnnotationPresent(LessThan.class)) {
                                LessThan lessThan = field.getAnnotation(LessThan.class);
                                name = StringUtils.isNotEmpty(lessThan.value()) ? lessThan.value() : name;
                                criteria.andLessThan(name, value);
                            } else if (field.isAnnotationPresent(LessThanOrEqual.class)) {
                                LessThanOrEqual lessThanOrEqual = field.getAnnotation(LessThanOrEqual.class);
                                name = StringUtils.isNotEmpty(lessThanOrEqual.value()) ? lessThanOrEqual.value() : name;
                                criteria.andLessThanOrEqualTo(name, value);
                            } else if (field.isAnnotationPresent(In.class)) {
                                In in = field.getAnnotation(In.class);
                                name = StringUtils.isNotEmpty(in.value()) ? in.value() : name;
                                // The value must be a List. An empty list is handled inside
                                // Example: IN then matches no row and NOT IN is left out.
                                criteria.andIn(name, (List<?>) value);
                            } else if (field.isAnnotationPresent(NotIn.class)) {
                                NotIn notIn = field.getAnnotation(NotIn.class);
                                name = StringUtils.isNotEmpty(notIn.value()) ? notIn.value() : name;
                                criteria.andNotIn(name, (List<?>) value);
                            } else {
                                criteria.andEqualTo(name, value);
                            }
                        }
                    } catch (IllegalAccessException e) {
                        LOGGER.error(e.getMessage(), e);
                    }
                }
                // An array exists only after a non-null bound was stored, so at least one slot is
                // set. With from 5 and to 9 the result is "between 5 and 9"; only from 5 gives ">=
                // 5"; only to 9 falls to the else branch and gives "<= 9".
                Iterator<String> iterator = betweens.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object[] temp = betweens.get(key);
                    if (null != temp[0] && null != temp[1]) {
                        criteria.andBetween(key, temp[0], temp[1]);
                    } else if (null != temp[0]) {
                        criteria.andGreaterThanOrEqualTo(key, temp[0]);
                    } else {
                        criteria.andLessThanOrEqualTo(key, temp[1]);
                    }
                }
            }
        });
        return example;
    }

}
