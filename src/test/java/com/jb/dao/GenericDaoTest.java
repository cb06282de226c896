package com.jb.dao;

import static org.junit.Assert.*;

import com.jb.cache.CacheDBDao;
import com.jb.cache.condition.CacheOrder;
import com.jb.cache.condition.Condition;
import com.jb.cache.util.CacheUtil;
import com.jb.dao.data.DataParameter;
import com.jb.dao.data.DataParameterDirection;
import com.jb.dao.data.SequenceManager;
import com.jb.data.DataTable;
import com.jb.data.DbNull;
import com.jb.example.Item;
import com.jb.exception.DaoException;
import com.jb.springcache.EntityCacheManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.stat.Statistics;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Every database job of GenericDao, CacheDBDao and the sequences on MariaDB, joined through Spring
 * as the README example is, each inside a transaction as callers run them.
 */
public class GenericDaoTest {
    static ClassPathXmlApplicationContext context;
    static GenericDao dao;

    @BeforeClass
    public static void startContext() {
        context = new ClassPathXmlApplicationContext("example-context.xml");
        dao = context.getBean("genericDao", GenericDao.class);
    }

    static <T> T tx(TransactionCallback<T> callback) {
        return context.getBean(TransactionTemplate.class).execute(callback);
    }

    /** Replaces every row with items named a, b, c... with quantities 1, 2, 3... in that order. */
    static List<Item> reset(final String... names) {
        return tx(s -> {
            dao.executeWithNativeSql("delete from example_item");
            List<Item> items = new ArrayList<Item>();
            for (int i = 0; i < names.length; i++) {
                Item item = new Item(names[i], i + 1);
                dao.savePo(item);
                items.add(item);
            }
            return items;
        });
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add(((Item) item).getName());
        }
        return names;
    }

    @Test
    public void entityPersistence() throws Exception {
        final List<Item> items = reset("a", "b", "c");
        final Item a = items.get(0);
        assertEquals(32, a.getGuid().length());
        assertEquals("a", tx(s -> dao.getPo(Item.class, a.getGuid()).getName()));
        a.setQty(7);
        tx(s -> {
            dao.updatePo(a);
            dao.evict(a);
            assertEquals(Integer.valueOf(7), dao.getPo(Item.class, a.getGuid()).getQty());
            assertEquals(names(items.subList(1, 2)), names(dao.findByProperty(Item.class, "name", "b")));
            assertEquals(Arrays.asList("c", "a"), names(dao.getPos(Item.class, "where qty > 2 order by qty")));
            assertEquals(Arrays.asList("b"), names(dao.getPos(Item.class, "order by name", 1, 1)));
            assertEquals(3, dao.getPos(Item.class).size());
            assertEquals(2, dao.getPos(Item.class, 1, 5).size());
            assertEquals("c", dao.getPoWithUniqueResult(Item.class, "from Item where qty = ?", new Object[] { 3 }).getName());
            dao.removeInGuids(Item.class, "'" + a.getGuid() + "', " + items.get(1).getGuid());
            assertEquals(Arrays.asList("c"), names(dao.getPos(Item.class)));
            try {
                dao.removePo(Item.class, items.get(2).getGuid());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            assertEquals(0, dao.getPos(Item.class).size());
            return null;
        });
    }

    @Test
    public void hqlAndCriteria() {
        reset("a", "b", "c");
        tx(s -> {
            assertEquals(Arrays.asList("b", "c"), names(dao.getDataWithHQL("from Item where qty > ? order by qty", new Object[] { 1 }, 0, 5)));
            assertEquals(Arrays.asList("c"), names(dao.getDataWithHQL("from Item where qty > ? order by qty", new Object[] { 1 }, 1, 5)));
            assertEquals(Arrays.asList("a"), names(dao.getDataWithHQL("from Item where name = :n", new String[] { "n" }, new Object[] { "a" })));
            assertEquals(Arrays.asList("b"), names(dao.getDataWithHQL("from Item order by qty", 1, 1)));
            assertEquals(2, dao.executeWithHQL("update Item set qty = :q where qty < 3", new String[] { "q" }, new Object[] { 0 }));
            DetachedCriteria zero = DetachedCriteria.forClass(Item.class).add(Condition.eq("qty", 0).toCriterion());
            assertEquals(2, dao.getCount(zero));
            assertEquals(Arrays.asList("a", "b"), names(dao.getDataWithCriteria(DetachedCriteria.forClass(Item.class)
                    .add(Condition.eq("qty", 0).toCriterion()).addOrder(CacheOrder.asc("name").toOrder()))));
            assertEquals(1, dao.getDataWithCriteria(zero, 1, 5).size());
            return null;
        });
    }

    @Test
    public void sqlThroughHibernate() {
        reset("a", "b", "c");
        tx(s -> {
            assertEquals(Arrays.asList("a", "b"), dao.getDataWithSQL("select name from example_item where qty < 3 order by name"));
            assertEquals(Arrays.asList("c"), names(dao.getDataWithSQL("select * from example_item where qty = 3", Item.class)));
            assertEquals(3, dao.getCountWithSQL("select * from example_item"));
            assertEquals(2, dao.getCountWithSQL("from example_item where qty > ?", new Object[] { 1 }));
            assertEquals(1, dao.excuteWithSql("update example_item set qty = ? where name = ?", new Object[] { 9, "a" }));
            assertEquals(Arrays.asList("a"), dao.getDataWithSQL("select name from example_item where qty = 9"));
            return null;
        });
    }

    @Test
    public void nativeReads() {
        reset("a", "b", "c");
        tx(s -> {
            List<Object[]> rows = dao.getDataWithNativeSql("select name, qty from example_item order by name");
            assertEquals(3, rows.size());
            assertArrayEquals(new Object[] { "b", 2 }, rows.get(1));
            List<Object[]> page = dao.getDataWithNativeSql("select name from example_item", 1, 1);
            assertEquals(1, page.size());
            assertEquals("b", page.get(0)[0]);
            DataTable table = dao.exeSql("select name, qty from example_item", 1, 2);
            assertEquals(2, table.getTotal());
            assertEquals(Integer.valueOf(3), table.getRow(1).getValue("qty"));
            assertEquals(Arrays.asList("name", "qty"), dao.getColumnNamesWithNativeSql("select name, qty from example_item"));
            // a repeated column name, as in a join, reuses its column and leaves the later columns in place
            DataTable joined = dao.exeSql("select name, qty, name from example_item order by qty");
            assertEquals(2, joined.getColumns().size());
            joined.appendColumn("note");
            joined.getRow(0).setValue("NOTE", "n", true);
            assertEquals("a", joined.getRow(0).getValue("NAME"));
            assertEquals(1, joined.getRow(0).getValue("QTY"));
            try {
                dao.exeSql("select nothing from nowhere");
                fail();
            } catch (DaoException e) {
                assertTrue(e.getMessage().contains("NOWHERE"));
            }
            return null;
        });
        DataTable table = tx(s -> dao.getDataIntoDataTable("select name, qty from example_item where qty > ? order by qty", new Object[] { 1 }));
        assertEquals("NAME", table.getColumnName(0));
        assertEquals(Types.INTEGER, table.getColumn("qty").getColumnType());
        assertEquals("c", table.getRow(1).getValue("NAME"));
        assertEquals(2, table.getRows().size());

        // a session that exeSql creates outside a transaction is closed again
        Statistics statistics = context.getBean(SessionFactory.class).getStatistics();
        statistics.setStatisticsEnabled(true);
        long open = statistics.getSessionOpenCount() - statistics.getSessionCloseCount();
        assertEquals(Integer.valueOf(1), dao.exeSql("select 1 as one", true).getRow(0).getValue("ONE"));
        assertEquals(open, statistics.getSessionOpenCount() - statistics.getSessionCloseCount());
    }

    @Test
    public void nativeWrites() {
        reset();
        tx(s -> {
            assertEquals(1, dao.executeWithNativeSql("insert into example_item (guid, name, qty) values ('g1', 'a', 1)"));
            dao.executeWithNativeSql("insert into example_item (guid, name, qty) values (?, ?, ?)", new Object[] { "g2", "b", 2 });
            dao.executeWithNativeSql("insert into example_item (guid, name, qty) values (?, ?, ?)", Arrays.asList(param("g3", Types.VARCHAR), param("c", Types.VARCHAR), param(3, Types.INTEGER)));
            String insert = "insert into example_item (guid, name, qty) values (?, ?, ?)";
            assertTrue(dao.BatchExecuteUpdate(insert, Arrays.asList(new Object[] { "g4", "d", 4 }, new Object[] { "g5", "e", 5 })));
            LinkedHashMap<String, List<DataParameter>> map = new LinkedHashMap<String, List<DataParameter>>();
            map.put(insert, Arrays.asList(param("g6", Types.VARCHAR), param("f", Types.VARCHAR), param(null, Types.INTEGER)));
            map.put("update example_item set qty = 0 where guid = 'g1'", null);
            assertTrue(dao.BatchExecuteUpdate(map));
            assertTrue(dao.BatchExecuteUpdate(Arrays.asList("update example_item set qty = 40 where guid = 'g4'", "delete from example_item where guid = 'g5'")));
            return null;
        });
        List<Object[]> rows = tx(s -> dao.getDataWithNativeSql("select guid, name, qty from example_item order by guid"));
        assertEquals(5, rows.size());
        assertArrayEquals(new Object[] { "g1", "a", 0 }, rows.get(0));
        assertArrayEquals(new Object[] { "g3", "c", 3 }, rows.get(2));
        assertArrayEquals(new Object[] { "g4", "d", 40 }, rows.get(3));
        assertArrayEquals(new Object[] { "g6", "f", null }, rows.get(4));
    }

    static DataParameter param(Object value, int type) {
        DataParameter p = new DataParameter();
        p.setValue(value);
        p.setDataType(type);
        return p;
    }

    @Test
    public void storedProcedure() throws Exception {
        Connection con = context.getBean(DataSource.class).getConnection();
        con.createStatement().execute("drop procedure if exists p_add");
        con.createStatement().execute("create procedure p_add(in a int, in b int, out s int) begin set s = a + b; end");
        con.createStatement().execute("drop procedure if exists p_put");
        con.createStatement().execute("create procedure p_put(in n varchar(20)) begin insert into example_item (guid, name, qty) values (n, n, 1); end");
        con.createStatement().execute("drop function if exists f_one");
        con.createStatement().execute("create function f_one() returns int return 1");
        con.close();
        final DataParameter sum = param(null, Types.INTEGER);
        sum.setDirection(DataParameterDirection.Out);
        assertEquals(Arrays.asList(5), tx(s -> dao.executeProcedure("p_add", Arrays.asList(param(2, Types.INTEGER), param(3, Types.INTEGER), sum))));
        assertEquals("org.hibernate.dialect.MySQL5InnoDBDialect", tx(s -> dao.getDialect()));

        // a procedure's changes are kept
        reset();
        tx(s -> dao.executeProcedure("p_put", Arrays.asList(param("p1", Types.VARCHAR))));
        assertEquals(Arrays.asList("p1"), tx(s -> dao.getDataWithSQL("select name from example_item")));

        // a function whose only parameter is its return value
        final DataParameter one = param(null, Types.INTEGER);
        one.setDirection(DataParameterDirection.Return);
        assertEquals(1, (int) tx(s -> {
            try (CallableStatement call = dao.excuteProcedureNotCloseStatement("f_one", Arrays.asList(one));
                    Connection own = call.getConnection()) {
                return call.getInt(1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));

        // a failing procedure gives its connection back
        con = context.getBean(DataSource.class).getConnection();
        long connected = threadsConnected(con);
        try {
            tx(s -> dao.executeProcedure("p_missing", Arrays.asList(param(1, Types.INTEGER))));
            fail();
        } catch (DaoException e) {
            for (int i = 0; i < 50 && threadsConnected(con) > connected; i++) {
                Thread.sleep(100); // the server counts a closed connection out a moment later
            }
            assertEquals(connected, threadsConnected(con));
        } finally {
            con.close();
        }
    }

    static long threadsConnected(Connection con) throws Exception {
        try (ResultSet rs = con.createStatement().executeQuery("show status like 'Threads_connected'")) {
            rs.next();
            return rs.getLong(2);
        }
    }

    @Test
    public void conditionsAgreeInMemoryAndInDatabase() {
        final List<Item> items = reset("pear", "apple", "plum\njam", "p.s", null);
        for (final Condition condition : new Condition[] { Condition.like("name", "p%"), Condition.like("name", "p.%"), Condition.or(),
                Condition.and(), Condition.eq("name", null), Condition.eq("name", new DbNull()) }) {
            List<String> inDatabase = tx(s -> names(dao.getDataWithCriteria(DetachedCriteria.forClass(Item.class)
                    .add(condition.toCriterion()).addOrder(CacheOrder.asc("qty").toOrder()))));
            assertEquals(names(CacheUtil.filter(items, condition, CacheOrder.asc("qty"))), inDatabase);
        }
    }

    @Test
    public void entityCache() throws Exception {
        final List<Item> items = reset("a", "b", "c", "d");
        final CacheDBDao cacheDBDao = context.getBean(CacheDBDao.class);
        final Condition condition = Condition.or(Condition.eq("name", "a"), Condition.between("qty", 3, 4));
        List<String> fromDatabase = tx(s -> names(cacheDBDao.get(Item.class, condition, CacheOrder.desc("qty"))));
        assertEquals(Arrays.asList("d", "c", "a"), fromDatabase);
        assertEquals(Arrays.asList("b"), tx(s -> names(cacheDBDao.get(Item.class, Condition.eq("qty", 2)))));

        EntityCacheManager manager = context.getBean(EntityCacheManager.class);
        for (Item item : items) {
            manager.getCache(Item.class.getName()).put(item.getGuid(), item);
        }
        tx(s -> dao.executeWithNativeSql("insert into example_item (guid, name, qty) values ('x', 'x', 3)"));
        assertEquals(fromDatabase, names(cacheDBDao.get(Item.class, condition, CacheOrder.desc("qty"))));
        assertEquals(4, cacheDBDao.getAll(Item.class).size());
        assertNull(cacheDBDao.getPo(Item.class, "x"));
        assertSame(items.get(1), cacheDBDao.getPo(Item.class, items.get(1).getGuid()));

        final Item e = new Item("e", 5);
        tx(s -> {
            cacheDBDao.add(e);
            e.setQty(1);
            cacheDBDao.updatePo(e);
            try {
                cacheDBDao.removePo(Item.class, items.get(0).getGuid());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            return null;
        });
        assertEquals(Arrays.asList("e", "b", "c", "d"), names(cacheDBDao.get(Item.class, Condition.isNotNull("name"), CacheOrder.asc("qty"))));
        assertEquals(Arrays.asList("e", "b", "c", "x", "d"), tx(s -> dao.getDataWithSQL("select name from example_item order by qty, name")));
    }

    @Test
    public void sequences() {
        final SequenceManager sequences = SequenceManager.getSingleton();
        tx(s -> {
            int first = sequences.getNextSeqValue("test_seq");
            for (int i = 1; i < 25; i++) {
                assertEquals(first + i, sequences.getNextSeqValue("test_seq"));
            }
            return null;
        });
        long before = curval("block_seq");
        tx(s -> {
            sequences.setSequenceCache("block_seq", 3);
            for (int i = 1; i <= 4; i++) {
                assertEquals(before + i, sequences.getNextSeqValue("block_seq"));
            }
            return null;
        });
        assertEquals(before + 6, curval("block_seq"));
    }

    static long curval(final String name) {
        List<Object[]> rows = tx(s -> dao.getDataWithNativeSql("select curval from sys_sequence where name = '" + name + "'"));
        return rows.isEmpty() ? 0 : ((Number) rows.get(0)[0]).longValue();
    }
}
