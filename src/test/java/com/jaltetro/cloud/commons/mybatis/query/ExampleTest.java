/*
 * Exercises Example directly against t_user: ordering and paging, criteria groups joined by OR and
 * AND, each kind of criterion, value and property checks, and a table alias. Criteria name a
 * column either by its TUser.Column constant or by its property string, and both forms are used
 * side by side. clear is called between cases so one example can be reused.
 */
package com.jaltetro.cloud.commons.mybatis.query;

import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.age;
import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.remark;
import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.userName;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltetro.cloud.commons.mybatis.UserTableTest;
import com.jaltetro.cloud.commons.mybatis.generated.model.TUser;
import com.jaltetro.cloud.commons.mybatis.generated.plain.TLog;

import java.util.Collections;

import org.junit.Test;

public class ExampleTest extends UserTableTest {

    @Test
    public void ordersPagesAndOrsCriteria() {
        Example<TUser> example = new Example<>(TUser.class);
        // By age descending the order is dave, carol, alice, bob; page 2 of size 2 is alice and
        // bob.
        example.orderBy(age.desc()).page(2, 2);
        assertEquals(asList("alice", "bob"), names(users.selectList(example)));
        // limit(0, 1) keeps only the first row, dave, the oldest.
        example.limit(0, 1);
        assertEquals(asList("dave"), names(users.selectList(example.orderBy(age.desc(), userName.asc()))));

        example.clear();
        example.or().andEqualTo(userName, "alice");
        // Each or() opens another group joined by OR: alice, or age > 35, which is dave.
        example.or().andGreaterThan("age", 35);
        assertEquals(asList("alice", "dave"), names(users.selectList(example)));
        // The and() group also requires age > 30, which drops alice at 30.
        example.and().andGreaterThan(age, 30);
        assertEquals(asList("dave"), names(users.selectList(example)));

        example.clear();
        assertEquals(asList("alice", "bob", "carol", "dave"), names(users.selectList(example)));
        // distinct changes the SQL but not the result, as the four rows all differ.
        example.setDistinct(true);
        assertTrue(sql(USER_MAPPER + "selectByExample", example).startsWith("select distinct id, user_name"));
        assertEquals(4, users.selectList(example).size());
    }

    @Test
    public void eachKindOfCriterion() {
        Example<TUser> example = new Example<>(TUser.class);
        // All remarks are null, and ages 26 to 35 with the In list keep alice and carol;
        // andIf(false) skips its lambda, while andIf(true) applies NotIn carol, leaving alice.
        example.createCriteria().andIsNull(remark).andBetween(age, 26, 35).andIn(userName, "alice", "bob", "carol")
                .andIf(false, criteria -> criteria.andEqualTo(userName, "nobody"))
                .andIf(true, criteria -> criteria.andNotIn("userName", asList("carol")));
        assertEquals(asList("alice"), names(users.selectList(example)));

        example.clear();
        example.where(new Example.WhereClause() {
            @Override
            public void build(Example example) {
                // "ar" matches carol alone, so the value is matched inside the name, not against
                // the whole of it.
                example.or().andLike("userName", "ar").andIsNotNull("age");
            }
        });
        assertEquals(asList("carol"), names(users.selectList(example)));
    }

    @Test
    public void checksValuesColumnsAndAlias() {
        Example<TUser> example = new Example<>(TUser.class);
        try {
            // A null value throws as soon as the criterion is added, with a message naming the
            // property.
            example.or().andEqualTo(age, null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Value for age cannot be null", e.getMessage());
        }
        try {
            // A column of another model is refused because TUser has no message property.
            example.or().andEqualTo(TLog.Column.message, "x");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Property[message] does't existed", e.getMessage());
        }

        example.clear();
        // Empty NotIn lists, by property or by Column with no values, add no restriction, so all
        // four rows are counted.
        example.or().andNotIn("userName", Collections.emptyList()).andNotIn(userName);
        assertEquals(4L, users.count(example));
        example.clear();
        // An empty In, in either form, matches nothing.
        example.or().andIn(userName, Collections.emptyList());
        assertEquals(0L, users.count(example));
        example.clear();
        example.or().andIn("userName", Collections.emptyList());
        assertEquals(0L, users.count(example));

        // The alias given as the second constructor argument prefixes each column in the WHERE
        // clause, as in u.user_name.
        Example<TUser> aliased = new Example<>(TUser.class, "u");
        aliased.or().andEqualTo(userName, "bob").andGreaterThan("age", 20);
        assertTrue(sql(USER_MAPPER + "selectByExample", aliased).contains("WHERE ( u.user_name = ? and u.age > ? )"));
    }
}
