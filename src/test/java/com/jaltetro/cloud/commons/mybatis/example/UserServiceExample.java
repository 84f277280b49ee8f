/*
 * Runs each BaseCurdService call once against t_user and prints what it returns. It also supplies
 * the fixtures the tests share: sessionFactory, writeUsers and user. The calls in main depend on
 * earlier ones. Bob's row, fetched by name, is updated, upserted and then deleted by key. The
 * seniors example serves both the remark update and the final delete.
 */
package com.jaltetro.cloud.commons.mybatis.example;

import com.jaltetro.cloud.commons.mybatis.generated.mapper.TUserMapper;
import com.jaltetro.cloud.commons.mybatis.generated.model.TUser;
import com.jaltetro.cloud.commons.mybatis.query.EntityUtils;
import com.jaltetro.cloud.commons.mybatis.query.Example;

import java.io.IOException;
import java.util.List;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * The README's example: a caller's code over the generated mapper, on the test database. It empties
 * t_user, writes a few rows and prints what each call returns.
 */
public class UserServiceExample {

    public static void main(String[] args) throws IOException {
        // openSession(true) turns on auto-commit, so each write is committed as it runs and no
        // explicit commit is needed before the session closes.
        try (SqlSession session = sessionFactory().openSession(true)) {
            UserService users = new UserService(session.getMapper(TUserMapper.class));
            writeUsers(users);
            System.out.println("count: " + users.count(new Example<>(TUser.class)));

            Example<TUser> example = new Example<>(TUser.class);
            example.or().andGreaterThanOrEqualTo(TUser.Column.age, 30);
            // page(1, 2) means offset 0 and two rows: of alice 30, carol 35 and dave 40, ordered
            // by age descending, it prints dave and carol.
            example.orderBy(TUser.Column.age.desc()).page(1, 2);
            print("age >= 30, oldest first, first page of 2", users.selectList(example));

            UserQuery query = new UserQuery();
            query.nameContains = "a";
            query.maxAge = 35;
            // nameContains "a" matches alice, carol and dave, and maxAge 35 drops dave, leaving
            // alice and carol.
            print("query: name contains 'a', age <= 35", users.selectList(EntityUtils.toExample(query, TUser.class)));

            Example<TUser> byName = new Example<>(TUser.class);
            byName.or().andEqualTo(TUser.Column.userName, "bob");
            TUser bob = users.selectOne(byName);
            print("selectOne bob", bob);

            // The row fetched by name carries bob's id, so the update by key changes his age to
            // 26.
            bob.setAge(26);
            System.out.println("update bob by key: " + users.update(bob));
            Example<TUser> seniors = new Example<>(TUser.class);
            seniors.or().andGreaterThanOrEqualTo(TUser.Column.age, 35);
            // remark() sets only remark, so on the rows with age >= 35, carol and dave, only
            // remark changes.
            System.out.println("update remark of age >= 35: " + users.update(remark("senior"), seniors));
            // remark is read only by the WithBLOBs selects; the plain selects leave it null.
            print("selectListWithBLOBs", users.selectListWithBLOBs(new Example<>(TUser.class)));

            TUser older = user("bob", 27);
            older.setId(bob.getId());
            // older carries bob's id, so this upsert updates his row to age 27 instead of
            // inserting a new one.
            System.out.println("upsert bob by record: " + users.upsert(older));
            Example<TUser> erin = new Example<>(TUser.class);
            erin.or().andEqualTo(TUser.Column.userName, "erin");
            // No erin exists yet, so this inserts her at 22; the next call finds her and updates
            // her to 23.
            System.out.println("upsert erin by example: " + users.upsert(user("erin", 22), erin));
            System.out.println("upsert erin by example again: " + users.upsert(user("erin", 23), erin));
            print("select bob by key", users.select(bob.getId()));

            System.out.println("delete bob by key: " + users.delete(bob.getId()));
            // With bob gone, seniors matches carol and dave, so two rows are deleted and alice and
            // erin are left.
            System.out.println("delete age >= 35 by example: " + users.delete(seniors));
            print("left", users.selectList(new Example<>(TUser.class)));
        }
    }

    public static SqlSessionFactory sessionFactory() throws IOException {
        // System properties are passed to MyBatis as configuration properties, so values given
        // with -D can fill property placeholders in mybatis-config.xml.
        return new SqlSessionFactoryBuilder().build(Resources.getResourceAsReader("mybatis-config.xml"), System.getProperties());
    }

    /** Empties t_user, then inserts alice 30, bob 25, carol 35 and dave 40, in that order. */
    public static void writeUsers(UserService users) {
        // An Example with no criteria matches every row, so this empties the table.
        users.delete(new Example<>(TUser.class));
        // The tests expect unsorted selects to list names in this insert order, since the default
        // sort is by id.
        users.insert(user("alice", 30));
        users.insert(user("bob", 25));
        users.insert(user("carol", 35));
        users.insert(user("dave", 40));
    }

    public static TUser user(String name, Integer age) {
        TUser user = new TUser();
        user.setUserName(name);
        user.setAge(age);
        return user;
    }

    private static TUser remark(String remark) {
        TUser user = new TUser();
        user.setRemark(remark);
        return user;
    }

    private static void print(String title, List<TUser> users) {
        System.out.println(title + ":");
        for (TUser user : users) {
            print(" ", user);
        }
    }

    private static void print(String title, TUser user) {
        System.out.println(title + " " + user.getId() + " " + user.getUserName() + " " + user.getAge() + " " + user.getRemark());
    }
}
