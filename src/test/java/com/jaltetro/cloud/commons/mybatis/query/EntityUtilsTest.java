/*
 * Turns UserQuery objects into examples with EntityUtils.toExample and checks which names each one
 * selects. The select helper sets fields on a fresh query through a lambda, so every field a case
 * does not set stays null. The second test covers the paging and ordering fields inherited from
 * PageQuery.
 */
package com.jaltetro.cloud.commons.mybatis.query;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.jaltetro.cloud.commons.mybatis.UserTableTest;
import com.jaltetro.cloud.commons.mybatis.example.UserQuery;
import com.jaltetro.cloud.commons.mybatis.generated.model.TUser;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class EntityUtilsTest extends UserTableTest {

    private List<String> select(Consumer<UserQuery> set) {
        UserQuery query = new UserQuery();
        set.accept(query);
        return names(users.selectList(EntityUtils.toExample(query, TUser.class)));
    }

    @Test
    public void eachAnnotationBecomesItsCriterion() {
        // With no field set there are no criteria, so all four rows come back.
        assertEquals(asList("alice", "bob", "carol", "dave"), select(query -> { }));
        assertEquals(asList("bob"), select(query -> query.name = "bob"));
        assertEquals(asList("carol"), select(query -> query.age = 35));
        assertEquals(asList("alice", "carol", "dave"), select(query -> query.nameContains = "a"));
        // The range 26 to 35 is inclusive: alice 30 and carol 35 are in, while bob 25 and dave 40
        // are out.
        assertEquals(asList("alice", "carol"), select(query -> {
            query.ageFrom = 26;
            query.ageTo = 35;
        }));
        assertEquals(asList("carol", "dave"), select(query -> query.ageFrom = 35));
        assertEquals(asList("alice", "bob"), select(query -> query.ageTo = 30));
        assertEquals(asList("dave"), select(query -> query.olderThan = 35));
        assertEquals(asList("carol", "dave"), select(query -> query.minAge = 35));
        assertEquals(asList("bob"), select(query -> query.youngerThan = 30));
        assertEquals(asList("alice", "bob"), select(query -> query.maxAge = 30));
        assertEquals(asList("bob", "dave"), select(query -> query.names = asList("bob", "dave")));
        assertEquals(asList("alice", "carol"), select(query -> query.otherThan = asList("bob", "dave")));
        // caller is ignored, so setting it filters nothing.
        assertEquals(asList("alice", "bob", "carol", "dave"), select(query -> query.caller = "bob"));
        assertEquals(asList("alice", "carol"), select(query -> {
            query.nameContains = "a";
            query.maxAge = 35;
        }));
    }

    @Test
    public void readsPagingAndOrderByName() {
        // With pageNo and pageSize null, toExample falls back to offset 0 and 20 rows.
        Example example = EntityUtils.toExample(new UserQuery());
        assertEquals(Integer.valueOf(0), example.getOffset());
        assertEquals(Integer.valueOf(20), example.getRows());

        // By age descending the order is dave, carol, alice, bob; page 2 of size 3 skips (2 - 1) *
        // 3 = 3 rows, leaving bob.
        assertEquals(asList("bob"), select(query -> {
            query.pageNo = 2;
            query.pageSize = 3;
            query.orderBy = asList("age desc");
        }));
        // pageNo 0 returns the same first page as pageNo 1: all four rows, from the start.
        assertEquals(asList("dave", "carol", "alice", "bob"), select(query -> {
            query.pageNo = 0;
            query.orderBy = asList("age desc");
        }));
    }
}
