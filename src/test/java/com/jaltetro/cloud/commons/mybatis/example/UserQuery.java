/*
 * Public fields that EntityUtils.toExample reads. Each annotation's value names the TUser property
 * the field targets, userName or age, and the annotation sets the comparison. Unannotated fields
 * compare for equality on their own name. EntityUtilsTest sets one or two fields at a time and
 * checks the rows each selects.
 */
package com.jaltetro.cloud.commons.mybatis.example;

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

import java.io.Serializable;
import java.util.List;

/**
 * A caller's query object over t_user: each field that is set becomes a criterion by its annotation.
 */
public class UserQuery extends PageQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /** user_name = ? */
    @FieldAlias("userName")
    public String name;

    /** age = ? */
    public Integer age;

    @Like("userName")
    public String nameContains;

    /**
     * Either bound can be set alone: ageFrom 35 by itself selects carol and dave, and ageTo 30 by
     * itself selects alice and bob, as EntityUtilsTest asserts.
     */
    @BetweenFrom("age")
    public Integer ageFrom;

    @BetweenTo("age")
    public Integer ageTo;

    /**
     * This one is strict: olderThan 35 keeps only dave, while minAge 35 also keeps carol.
     */
    @GreaterThan("age")
    public Integer olderThan;

    @GreaterThanOrEqual("age")
    public Integer minAge;

    @LessThan("age")
    public Integer youngerThan;

    @LessThanOrEqual("age")
    public Integer maxAge;

    @In("userName")
    public List<String> names;

    @NotIn("userName")
    public List<String> otherThan;

    /** for the caller only, not a criterion */
    @IgnoreToTransform
    public String caller;
}
