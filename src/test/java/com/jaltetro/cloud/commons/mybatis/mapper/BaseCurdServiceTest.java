/*
 * Drives each BaseCurdService method through UserService on the four rows written before every
 * test, checking return values and the table afterwards. named builds an example with one equality
 * on user_name. remarks reads remark through the WithBLOBs select, since the plain selects leave
 * it null. Steps within a test build on each other: bob's id and the seniors example carry through
 * the updates, upserts and deletes.
 */
package com.jaltetro.cloud.commons.mybatis.mapper;

import static com.jaltetro.cloud.commons.mybatis.example.UserServiceExample.user;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltetro.cloud.commons.mybatis.UserTableTest;
import com.jaltetro.cloud.commons.mybatis.generated.model.TUser;
import com.jaltetro.cloud.commons.mybatis.query.Example;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaseCurdServiceTest extends UserTableTest {

    private static Example<TUser> named(String name) {
        Example<TUser> example = new Example<>(TUser.class);
        example.or().andEqualTo(TUser.Column.userName, name);
        return example;
    }

    private List<String> remarks() {
        List<String> remarks = new ArrayList<>();
        // Rows come back in id order, so the list lines up with insert order.
        for (TUser row : users.selectListWithBLOBs(new Example<>(TUser.class))) {
            remarks.add(row.getRemark());
        }
        return remarks;
    }

    @Test
    public void insertsCountsAndSelects() {
        TUser erin = user("erin", 22);
        erin.setRemark("new");
        // insert fills in erin's generated id, which the select by key below uses.
        assertEquals(1, users.insert(erin));
        assertEquals(5L, users.count(new Example<>(TUser.class)));
        assertEquals("erin", users.select(erin.getId()).getUserName());

        TUser one = users.selectOne(named("erin"));
        assertEquals(erin.getId(), one.getId());
        // The plain selectOne leaves remark null; only the WithBLOBs variant reads it.
        assertNull(one.getRemark());
        assertEquals("new", users.<TUser>selectOneWithBLOBs(named("erin")).getRemark());
        // No match gives null, not an exception.
        assertNull(users.selectOne(named("nobody")));

        assertEquals(asList("alice", "bob", "carol", "dave", "erin"), names(users.selectList(new Example<>(TUser.class))));
        assertNull(users.selectList(named("erin")).get(0).getRemark());
        assertEquals(asList(null, null, null, null, "new"), remarks());
    }

    @Test
    public void updatesUpsertsAndDeletes() {
        TUser bob = users.selectOne(named("bob"));
        TUser older = new TUser();
        older.setId(bob.getId());
        // Only id and age are set, and user_name survives, as the next assertion shows, so null
        // fields are left untouched.
        older.setAge(26);
        assertEquals(1, users.update(older));
        assertEquals("bob", users.select(bob.getId()).getUserName());
        assertEquals(Integer.valueOf(26), users.select(bob.getId()).getAge());

        Example<TUser> seniors = new Example<>(TUser.class);
        seniors.or().andGreaterThanOrEqualTo(TUser.Column.age, 35);
        TUser senior = new TUser();
        senior.setRemark("senior");
        // Two rows have age >= 35: carol and dave.
        assertEquals(2, users.update(senior, seniors));
        assertEquals(asList(null, null, "senior", "senior"), remarks());

        // by record: the key decides between update and insert
        older = user("bob", 27);
        older.setId(bob.getId());
        users.upsert(older);
        assertEquals(Integer.valueOf(27), users.select(bob.getId()).getAge());
        // This record has no id, so it is inserted, making five rows.
        users.upsert(user("erin", 22));
        assertEquals(5L, users.count(new Example<>(TUser.class)));

        // by example: an insert where no row matches, else an update
        users.upsert(user("fred", 50), named("fred"));
        users.upsert(user("fred", 51), named("fred"));
        // The second fred upsert found his row and updated it, so the count is six, not seven.
        assertEquals(6L, users.count(new Example<>(TUser.class)));
        assertEquals(Integer.valueOf(51), users.<TUser>selectOne(named("fred")).getAge());

        assertEquals(1, users.delete(bob.getId()));
        assertNull(users.select(bob.getId()));
        // seniors now matches carol 35, dave 40 and fred 51; with bob deleted, alice 30 and erin
        // 22 remain.
        assertEquals(3, users.delete(seniors));
        assertEquals(asList("alice", "erin"), names(users.selectList(new Example<>(TUser.class))));
    }
}
