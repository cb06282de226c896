package com.jb.cache.condition;

import static org.junit.Assert.*;

import com.jb.cache.util.CacheUtil;
import com.jb.data.DataRow;
import com.jb.data.DataTable;
import com.jb.data.DbNull;
import com.jb.example.Item;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;

public class ConditionTest {

    static DataRow row(Object name, Object qty, Object born, Object big) {
        DataTable t = new DataTable();
        for (String column : new String[] { "NAME", "QTY", "BORN", "BIG" }) {
            t.appendColumn(column);
        }
        DataRow row = t.appendRow();
        Object[] values = { name, qty, born, big };
        for (int i = 0; i < values.length; i++) {
            row.setValue(i, values[i], false);
        }
        return row;
    }

    static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<String>();
        for (Item item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void conditionsOnRows() {
        Date day = new Timestamp(86400000L);
        DataRow full = row("apple", 5, day, 7L);
        DataRow empty = row(null, null, null, null);

        assertTrue(Condition.eq("NAME", null).isValid(empty));
        assertTrue(Condition.eq("NAME", new DbNull()).isValid(empty));
        assertFalse(Condition.eq("NAME", new DbNull()).isValid(full));
        assertTrue(Condition.eq("QTY", 5).isValid(full));
        assertFalse(Condition.eq("BIG", 7).isValid(full));

        assertTrue(Condition.between("NAME", "a", "apple").isValid(full));
        assertFalse(Condition.between("NAME", "b", "c").isValid(full));
        assertTrue(Condition.between("BORN", new Date(0), day).isValid(full));
        assertFalse(Condition.between("BORN", new Date(0), new Date(1000)).isValid(full));
        assertTrue(Condition.between("QTY", 1, 5).isValid(full));
        assertFalse(Condition.between("QTY", 6, 9).isValid(full));
        assertTrue(Condition.between("BIG", 7L, 9L).isValid(full));
        assertFalse(Condition.between("BIG", 1L, 6L).isValid(full));
        assertFalse(Condition.between("QTY", 1, 5).isValid(empty));
        assertFalse(Condition.between("NAME", 1.0, 9.0).isValid(row(5.0, null, null, null)));

        assertTrue(Condition.in("QTY", Arrays.asList(4, 5)).isValid(full));
        assertFalse(Condition.in("QTY", Arrays.asList()).isValid(full));
        assertTrue(Condition.like("NAME", "a%e").isValid(full));
        assertTrue(Condition.like("NAME", "_pple").isValid(full));
        assertFalse(Condition.like("NAME", "_ple").isValid(full));
        assertFalse(Condition.like("NAME", "%").isValid(empty));
        assertTrue(Condition.isNull("QTY").isValid(empty));
        assertFalse(Condition.isNull("QTY").isValid(full));
        assertTrue(Condition.isNotNull("QTY").isValid(full));
        assertTrue(Condition.not(Condition.isNull("QTY")).isValid(full));

        Condition yes = Condition.eq("QTY", 5);
        Condition no = Condition.eq("QTY", 6);
        assertTrue(Condition.and(yes, yes).isValid(full));
        assertFalse(Condition.and(yes, no).isValid(full));
        assertTrue(Condition.or(no, yes).isValid(full));
        assertFalse(Condition.or(no, no).isValid(full));
        assertTrue(Condition.or().isValid(full));

        CacheProperty name = CacheProperty.forName("NAME");
        assertTrue(name.eq("apple").isValid(full));
        assertTrue(name.like("app%").isValid(full));
        assertTrue(name.in(Arrays.<Object>asList("apple")).isValid(full));
        assertTrue(name.isNull().isValid(empty));
        assertTrue(name.isNotNull().isValid(full));
        assertEquals("dept.name", CacheProperty.forName("dept").getProperty("name").getPropertyName());
        assertEquals(1, name.desc().compare(row("a", 0, 0, 0), row("b", 0, 0, 0)));
        assertEquals(-1, name.asc().compare(row("a", 0, 0, 0), row("b", 0, 0, 0)));
        assertEquals(1, name.asc().compare(empty, full));
    }

    @Test
    public void conditionsAndOrdersOnEntities() {
        List<Item> items = Arrays.asList(new Item("pear", 2), new Item("apple", 5), new Item(null, 2), new Item("plum", 9),
                new Item("fig", 2));
        assertEquals(Arrays.asList("pear", "fig"), names(CacheUtil.filter(items, Condition.and(Condition.eq("qty", 2),
                Condition.isNotNull("name")))));
        assertEquals(Arrays.asList("pear", null, "fig"), names(CacheUtil.filter(items, Condition.between("qty", 1, 3))));
        assertEquals(Arrays.asList("pear", "plum"), names(CacheUtil.filter(items, Condition.like("name", "p%"))));
        assertEquals(Arrays.asList("apple", "plum"), names(CacheUtil.filter(items, Condition.in("qty", Arrays.asList(5, 9)))));
        assertEquals(Arrays.asList((String) null), names(CacheUtil.filter(items, Condition.isNull("name"))));
        assertEquals(Arrays.asList("apple", "plum"), names(CacheUtil.filter(items, Condition.not(Condition.eq("qty", 2)))));
        assertEquals(Arrays.asList("apple", "plum"), names(CacheUtil.filter(items, Condition.or(Condition.eq("qty", 5),
                Condition.eq("name", "plum")))));

        Condition all = Condition.or();
        assertEquals(Arrays.asList("plum", "apple", "pear", null, "fig"),
                names(CacheUtil.filter(items, all, CacheOrder.desc("qty"))));
        assertEquals(Arrays.asList("fig", "pear", null, "apple", "plum"),
                names(CacheUtil.filter(items, all, CacheOrder.asc("qty"), CacheOrder.asc("name"))));
        assertEquals(Arrays.asList("pear", "apple", null, "plum", "fig"), names(CacheUtil.filter(items, all, new CacheOrder[0])));

        Item item = items.get(0);
        for (Condition c : new Condition[] { Condition.eq("missing", null), Condition.between("missing", 1, 2),
                Condition.in("missing", Arrays.asList((Object) null)), Condition.like("missing", "%"),
                Condition.isNull("missing"), Condition.isNotNull("missing") }) {
            assertFalse(c.getClass().getSimpleName(), c.isValid(item));
        }
        try {
            CacheOrder.asc("missing").compare(item, item);
            fail();
        } catch (RuntimeException e) {
            // an unreadable property cannot be ordered
        }
    }

    @Test
    public void criteriaAndOrders() {
        assertSame(Restrictions.eq("a", 1), Condition.eq("a", 1));
        assertSame(Restrictions.between("a", 1, 2), Condition.between("a", 1, 2));
        assertSame(Restrictions.in("a", Arrays.asList(1, 2)), Condition.in("a", Arrays.asList(1, 2)));
        assertSame(Restrictions.like("a", "x", MatchMode.EXACT), Condition.like("a", "x"));
        assertSame(Restrictions.isNull("a"), Condition.isNull("a"));
        assertSame(Restrictions.isNotNull("a"), Condition.isNotNull("a"));
        assertSame(Restrictions.not(Restrictions.isNull("a")), Condition.not(Condition.isNull("a")));
        assertSame(Restrictions.and(Restrictions.and(Restrictions.isNull("a"), Restrictions.isNull("b")), Restrictions.isNull("c")),
                Condition.and(Condition.isNull("a"), Condition.isNull("b"), Condition.isNull("c")));
        assertSame(Restrictions.isNull("a"), Condition.and(Condition.isNull("a")));
        assertSame(Restrictions.or(Restrictions.isNull("a"), Restrictions.isNull("b")),
                Condition.or(Condition.isNull("a"), Condition.isNull("b")));
        assertSame(Restrictions.isNull("a"), Condition.or(Condition.isNull("a")));
        assertEquals(Order.asc("a").toString(), CacheOrder.asc("a").toOrder().toString());
        assertEquals(Order.desc("a").toString(), CacheProperty.forName("a").desc().toOrder().toString());
    }

    /** The same Hibernate restriction: criteria classes have no equals, so their text is compared. */
    static void assertSame(Object expected, Condition condition) {
        assertEquals(expected.toString(), condition.toCriterion().toString());
    }
}
