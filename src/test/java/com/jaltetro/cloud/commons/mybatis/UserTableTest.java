package com.jaltetro.cloud.commons.mybatis;

import com.jaltetro.cloud.commons.mybatis.example.UserService;
import com.jaltetro.cloud.commons.mybatis.example.UserServiceExample;
import com.jaltetro.cloud.commons.mybatis.generated.mapper.TUserMapper;
import com.jaltetro.cloud.commons.mybatis.generated.model.TUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Tests on t_user of the test database, through the example's UserService over the generated mapper:
 * each starts with the example's rows, alice 30, bob 25, carol 35 and dave 40, inserted in that order.
 */
public abstract class UserTableTest {

    /**
     * Prefix for mapped statement ids: the mapper interface's full name and a dot, then the method
     * name.
     */
    protected static final String USER_MAPPER = TUserMapper.class.getName() + ".";

    private static SqlSessionFactory sessionFactory;

    protected SqlSession session;

    protected UserService users;

    @BeforeClass
    public static void openDatabase() throws IOException {
        sessionFactory = UserServiceExample.sessionFactory();
    }

    @Before
    public void fillTable() {
        // An autocommit session opened for each test, so writes need no commit and the next
        // fillTable starts over.
        session = sessionFactory.openSession(true);
        users = new UserService(session.getMapper(TUserMapper.class));
        // Empties and refills t_user before every test, so no test depends on what another left
        // behind.
        UserServiceExample.writeUsers(users);
    }

    @After
    public void closeSession() {
        session.close();
    }

    /**
     * Keeps the rows' order, which the assertions compare.
     */
    protected static List<String> names(List<TUser> rows) {
        List<String> names = new ArrayList<>();
        for (TUser row : rows) {
            names.add(row.getUserName());
        }
        return names;
    }

    /** The SQL that the mapped statement runs for the parameter, on one line. */
    protected String sql(String statement, Object parameter) {
        // Collapses whitespace runs to single spaces so the generated SQL can be compared with
        // one-line strings.
        return session.getConfiguration().getMappedStatement(statement).getBoundSql(parameter).getSql().replaceAll("\\s+", " ").trim();
    }
}
