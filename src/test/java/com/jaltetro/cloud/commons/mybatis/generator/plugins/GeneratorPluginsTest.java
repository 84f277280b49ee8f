/*
 * Checks the generated code from outside. It uses reflection on TUserMapper and TUser.Column, the
 * mapped statements MyBatis registered, and the SQL each statement binds for a given example, read
 * through UserTableTest.sql. Two generator setups are compared: t_user uses the generic Example,
 * while t_log keeps its own TLogExample. The last test builds a PagingPlugin by hand on a bare
 * Context to run its driver check without a database.
 */
package com.jaltetro.cloud.commons.mybatis.generator.plugins;

import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.age;
import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.createdTime;
import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.id;
import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.modifiedTime;
import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.remark;
import static com.jaltetro.cloud.commons.mybatis.generated.model.TUser.Column.userName;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltetro.cloud.commons.mybatis.UserTableTest;
import com.jaltetro.cloud.commons.mybatis.generated.mapper.TUserMapper;
import com.jaltetro.cloud.commons.mybatis.generated.model.TUser;
import com.jaltetro.cloud.commons.mybatis.generated.plain.TLogExample;
import com.jaltetro.cloud.commons.mybatis.generated.plain.TLogMapper;
import com.jaltetro.cloud.commons.mybatis.mapper.BaseCurdMapper;
import com.jaltetro.cloud.commons.mybatis.query.Example;
import com.jaltetro.cloud.commons.mybatis.query.TableColumn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.mybatis.generator.config.Context;
import org.mybatis.generator.config.JDBCConnectionConfiguration;
import org.mybatis.generator.config.ModelType;

/**
 * Reads what MyBatis Generator wrote with the plugins when the build ran it: the compiled model and
 * mapper classes, and the mapper XML as MyBatis loads it.
 */
public class GeneratorPluginsTest extends UserTableTest {

    /**
     * Statement id prefix for the t_log mapper, formed like USER_MAPPER.
     */
    private static final String LOG_MAPPER = TLogMapper.class.getName() + ".";

    @Test
    public void modelColumnPluginAddsTheColumnEnum() {
        // The assignment compiles only because the generated Column enum is a TableColumn.
        TableColumn column = userName;
        assertEquals("user_name", column.getColumn());
        assertEquals("userName", column.getProperty());
        assertEquals("VARCHAR", column.getJdbcType());
        assertEquals(TUser.class, column.getModelType());
        // asc and desc yield an order-by fragment such as "age DESC", which Example.orderBy
        // accepts.
        assertEquals("age ASC", age.asc());
        assertEquals("age DESC", age.desc());
        assertArrayEquals(TUser.Column.values(), TUser.Column.all());
        // excludes returns the remaining columns once id, age and remark are removed.
        assertArrayEquals(new TUser.Column[]{userName, createdTime, modifiedTime}, TUser.Column.excludes(id, age, remark));
        assertArrayEquals(new TUser.Column[]{id, userName, age, remark}, TUser.Column.necessary());
    }

    @Test
    public void genericExamplePluginPutsExampleInMapperAndXml() throws Exception {
        try {
            Class.forName(TUser.class.getName() + "Example");
            // This line is reached only if the class loads; the AssertionError is not a
            // ClassNotFoundException, so it escapes the catch and fails the test.
            throw new AssertionError("a per-table example class was generated");
        } catch (ClassNotFoundException expected) {
            // none, as meant
        }
        for (String statement : Arrays.asList("selectByExample", "selectByExampleWithBLOBs", "countByExample", "deleteByExample", "selectOneByExample")) {
            // getMethod throws NoSuchMethodException, failing the test, unless the mapper method
            // takes Example; the next line checks that the XML statement's parameter type is
            // Example as well.
            TUserMapper.class.getMethod(statement, Example.class);
            assertEquals(statement, Example.class, session.getConfiguration().getMappedStatement(USER_MAPPER + statement).getParameterMap().getType());
        }
        TUserMapper.class.getMethod("updateByExampleSelective", TUser.class, Example.class);
        assertTrue(BaseCurdMapper.class.isAssignableFrom(TUserMapper.class));
    }

    @Test
    public void selectiveOnlyPluginDropsTheNonSelectiveTwins() {
        Set<String> methods = new HashSet<>();
        // getDeclaredMethods leaves out methods inherited from BaseCurdMapper, so only the
        // generated interface's own methods are checked.
        for (Method method : TUserMapper.class.getDeclaredMethods()) {
            methods.add(method.getName());
        }
        // For each name, both the Java method and the XML statement must be gone, while their
        // Selective forms must exist.
        for (String twin : Arrays.asList("insert", "updateByExample", "updateByPrimaryKey", "upsert", "upsertByExample")) {
            assertFalse(twin, methods.contains(twin));
            assertFalse(twin, session.getConfiguration().hasStatement(USER_MAPPER + twin));
            assertTrue(twin, methods.contains(twin + "Selective"));
            assertTrue(twin, session.getConfiguration().hasStatement(USER_MAPPER + twin + "Selective"));
        }
        // no selective twin: it stays
        assertTrue(methods.contains("updateByPrimaryKeyWithBLOBs"));
        assertTrue(session.getConfiguration().hasStatement(USER_MAPPER + "updateByPrimaryKeyWithBLOBs"));
    }

    @Test
    public void orderByPluginOrdersByTheKeyElseByCreatedTime() {
        // An empty Example with no orderBy gets the default "order by id asc"; remark is not among
        // the selected columns.
        assertEquals("select id, user_name, age, created_time, modified_time from t_user order by id asc",
                sql(USER_MAPPER + "selectByExample", new Example<>()));
        assertTrue(sql(USER_MAPPER + "selectByExampleWithBLOBs", new Example<>()).endsWith("from t_user order by id asc"));
        // An explicit orderBy takes the place of the default, so no "id asc" follows.
        assertTrue(sql(USER_MAPPER + "selectByExample", new Example<>().orderBy(age.desc())).endsWith("from t_user order by age DESC"));
        // The t_log statement orders by created_time instead of a key.
        assertTrue(sql(LOG_MAPPER + "selectByExample", new TLogExample()).endsWith("from t_log order by created_time asc"));
    }

    @Test
    public void pagingPluginLimitsSelectByExample() {
        // page(3, 10) gives offset (3 - 1) * 10 = 20 and 10 rows, placed after the order by.
        assertTrue(sql(USER_MAPPER + "selectByExample", new Example<>().page(3, 10)).endsWith("order by id asc limit 20, 10"));
        // A one-argument limit emits only the row count.
        assertTrue(sql(USER_MAPPER + "selectByExampleWithBLOBs", new Example<>().limit(5)).endsWith("order by id asc limit 5"));

        // a per-table example class, in the context without GenericExamplePlugin
        TLogExample example = new TLogExample().page(2, 10);
        // page(2, 10) gives offset (2 - 1) * 10 = 10.
        assertEquals(Integer.valueOf(10), example.getOffset());
        assertTrue(sql(LOG_MAPPER + "selectByExample", example).endsWith("limit 10, 10"));
        // limit(4, 2) overrides the page values and returns the example, so it can be passed
        // straight to sql.
        assertTrue(sql(LOG_MAPPER + "selectByExample", example.limit(4, 2)).endsWith("limit 4, 2"));
        example.clear();
        assertTrue(sql(LOG_MAPPER + "selectByExample", example.limit(3)).endsWith("order by created_time asc limit 3"));
        example.clear();
        // After clear, no limit clause is left, so clear resets paging as well as criteria.
        assertTrue(sql(LOG_MAPPER + "selectByExample", example).endsWith("order by created_time asc"));
    }

    @Test
    public void pagingPluginRefusesAnotherDriver() {
        // A bare Context holding only a JDBC configuration is enough for validate, which reads the
        // driver class.
        JDBCConnectionConfiguration jdbc = new JDBCConnectionConfiguration();
        Context context = new Context(ModelType.CONDITIONAL);
        context.setJdbcConnectionConfiguration(jdbc);
        PagingPlugin plugin = new PagingPlugin();
        plugin.setContext(context);
        List<String> warnings = new ArrayList<>();

        // Any driver other than MySQL's is refused: validate returns false and adds one warning
        // naming the plugin class.
        jdbc.setDriverClass("org.mariadb.jdbc.Driver");
        assertFalse(plugin.validate(warnings));
        assertEquals(Collections.singletonList("插件" + PagingPlugin.class.getName() + "只支持MySQL数据库!"), warnings);

        warnings.clear();
        // The MySQL driver class passes with no warning.
        jdbc.setDriverClass("com.mysql.jdbc.Driver");
        assertTrue(plugin.validate(warnings));
        assertEquals(Collections.emptyList(), warnings);
    }
}
