/*
 * Exercises DataTable through two helpers: one builds a table with NAME, an INTEGER QTY defaulting
 * to 1 and NOTE; the other reads one column out of a row list. The tests cover case handling of
 * column names, defaults, removing and re-adding columns, cloning structure, selecting and
 * filtering with conditions and orders, numeric aggregates, and JSON round trips including paging.
 * Each test builds its own table, so no state passes between them.
 */
package com.jb.data;

import static org.junit.Assert.*;

import com.jb.cache.condition.CacheOrder;
import com.jb.cache.condition.Condition;
import com.jb.util.json.JsonBinder;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataTableTest {

    /** Columns NAME, QTY (INTEGER, default 1) and NOTE; rows (name, qty, note). */
    static DataTable table(Object[]... rows) {
        // The one-argument constructor upper-cases column names, so appendColumn("name") yields
        // NAME, as the first test checks.
        DataTable t = new DataTable("items");
        t.appendColumn("name");
        DataColumn qty = new DataColumn(t, "QTY");
        qty.setColumnType(Types.INTEGER);
        // A row that gives no QTY value reads 1 from this default.
        qty.setDefaultValue(1);
        t.appendColumn(qty);
        t.appendColumn("note");
        for (Object[] values : rows) {
            // Values are set by position, so a row shorter than three entries leaves its trailing
            // columns at their defaults.
            DataRow row = t.appendRow();
            for (int i = 0; i < values.length; i++) {
                row.setValue(i, values[i], true);
            }
        }
        return t;
    }

    /**
     * Keeps row order and nulls so assertions can compare a whole column as one list.
     */
    static List<Object> column(List<DataRow> rows, String name) {
        List<Object> values = new ArrayList<Object>();
        for (DataRow row : rows) {
            values.add(row.getValue(name));
        }
        return values;
    }

    @Test
    public void columnsRowsAndStructure() {
        DataTable t = table(new Object[] { "a" }, new Object[] { "b", 5, "x" });
        assertEquals("NAME", t.getColumnName(0));
        // Appending a name that matches an existing column ignoring case returns that column
        // instead of adding a fourth.
        assertSame(t.getColumn(0), t.appendColumn("Name"));
        assertEquals(3, t.getColumns().size());
        // Xtype follows the column type: INTEGER gives numbercolumn and, below, TIME gives
        // datecolumn.
        assertEquals("numbercolumn", t.getColumn("qty").getXtype());
        // Row a gave no QTY and reads the default 1; row b gave 5.
        assertEquals(Arrays.asList((Object) 1, 5), column(t.getRows(), "qty"));

        DataColumn time = t.appendColumn("when");
        time.setColumnType(Types.TIME);
        assertEquals("datecolumn", time.getXtype());
        // A column added after the rows exist reads null in those rows.
        assertNull(t.getRow(1).getValue("WHEN"));

        t.removeColumn("qty");
        assertFalse(t.containsColumn("QTY"));
        // NOTE keeps its values after QTY is removed: row a gave none and reads null, row b reads
        // x, so values follow the column rather than its old position.
        assertEquals(Arrays.asList((Object) null, "x"), column(t.getRows(), "note"));
        // A column appended after a removal can be written and read by name and through toMap,
        // while NOTE still holds x.
        t.appendColumn("more");
        t.getRow(1).setValue("MORE", "m", true);
        assertEquals("x", t.getRow(1).getValue("NOTE"));
        assertEquals("m", t.getRow(1).toMap().get("MORE"));

        // The false flag keeps names as given; repeated names, and repeated DataColumn objects
        // with the same name, still return the first column, and later lookups use the original
        // case.
        DataTable asGiven = new DataTable("asGiven", false);
        assertSame(asGiven.appendColumn("Name"), asGiven.appendColumn("Name"));
        assertSame(asGiven.appendColumn(new DataColumn(asGiven, "Qty")), asGiven.appendColumn(new DataColumn(asGiven, "Qty")));
        assertTrue(asGiven.containsColumn("Name"));
        asGiven.removeColumn("Name");
        assertEquals(1, asGiven.getColumns().size());
        assertEquals("Qty", asGiven.getColumnName(0));

        // The clone keeps column types and defaults but no rows, so a new row in it still reads
        // QTY 1.
        DataTable clone = table().cloneTableStructure();
        assertEquals(0, clone.getRows().size());
        assertEquals(Types.INTEGER, clone.getColumn("QTY").getColumnType());
        assertEquals(1, clone.appendRow().getValue("QTY"));
        try {
            t.getColumn("missing");
            fail();
        } catch (RuntimeException e) {
            // The error message carries the name in upper case.
            assertTrue(e.getMessage().contains("MISSING"));
        }
    }

    @Test
    public void selectFilterAndMatch() {
        DataTable t = table(new Object[] { "a", 3 }, new Object[] { "b", null }, new Object[] { "c", 3 },
                new Object[] { "d", 1 }, new Object[] { "e", 3 }, new Object[] { "c", 2 });
        // Descending QTY puts the null row b first; the three rows with 3 keep insertion order a,
        // c, e, then c (2) and d (1).
        assertEquals(Arrays.asList((Object) "b", "a", "c", "e", "c", "d"),
                column(t.select(null, CacheOrder.desc("QTY")), "NAME"));
        // With the null excluded, ascending gives d 1, c 2, then a, c, e at 3 in insertion order.
        assertEquals(Arrays.asList((Object) "d", "c", "a", "c", "e"),
                column(t.select(Condition.isNotNull("QTY"), CacheOrder.asc("QTY")), "NAME"));
        assertEquals(Arrays.asList((Object) "a", "b", "c", "c", "d", "e"),
                column(t.select(null, CacheOrder.asc("NAME")), "NAME"));
        // Both c rows tie on NAME, so the second order, QTY descending, decides: 3 before 2.
        assertEquals(Arrays.asList((Object) 3, 2),
                column(t.select(Condition.eq("NAME", "c"), CacheOrder.asc("NAME"), CacheOrder.desc("QTY")), "QTY"));

        // filter returns a new table holding only rows with QTY 3, ordered by NAME descending: e,
        // c, a.
        DataTable filtered = t.filter(Condition.eq("QTY", 3), CacheOrder.desc("NAME"));
        assertEquals(Arrays.asList((Object) "e", "c", "a"), column(filtered.getRows(), "NAME"));
        // The filtered table shares row objects with its source: its first row is t's row 4 (e),
        // not a copy.
        assertSame(t.getRow(4), filtered.getRow(0));
        // Without an order the filtered rows keep insertion order.
        assertEquals(Arrays.asList((Object) "a", "c", "e"), column(t.filter(Condition.eq("QTY", 3)).getRows(), "NAME"));

        // matchs needs every condition in the array to hold.
        assertTrue(t.matchs(t.getRow(0), new Condition[] { Condition.eq("NAME", "a"), Condition.eq("QTY", 3) }));
        assertFalse(t.matchs(t.getRow(0), new Condition[] { Condition.eq("NAME", "a"), Condition.eq("QTY", 1) }));
        // An empty condition array matches any row.
        assertTrue(t.matchs(t.getRow(0), new Condition[0]));
    }

    @Test
    public void aggregates() {
        DataTable t = table(new Object[] { "a", 10 }, new Object[] { "b", null }, new Object[] { "c", 20 },
                new Object[] { "d", 2.5 });
        // Nulls are skipped; results compare equal to Integer 20 and to Double 2.5 and 32.5 (10 +
        // 20 + 2.5).
        assertEquals(20, t.max("QTY", null));
        assertEquals(2.5, t.min("QTY", null));
        assertEquals(32.5, t.sum("QTY", null));
        Condition whole = Condition.not(Condition.eq("NAME", "d"));
        // Excluding d leaves 10, null and 20; the null is not counted, so the average is 30 / 2 =
        // 15, an Integer.
        assertEquals(15, t.avg("QTY", whole));
        assertEquals(30, t.sum("QTY", whole));
        // When every selected value is null, avg returns null.
        assertNull(t.avg("QTY", Condition.eq("NAME", "b")));
        try {
            // Aggregating a non-numeric column fails with a message naming the function.
            t.max("NAME", null);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("MAX"));
        }
        try {
            // An unknown column fails with its upper-cased name in the message.
            t.sum("missing", null);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("MISSING"));
        }
    }

    @Test
    public void json() {
        DataTable t = table(new Object[] { "a", 3, "x" }, new Object[] { "b", null }, new Object[] { "c", 5 });
        // toJson followed by toBean rebuilds name, columns and row values.
        DataTable back = DataTable.toBean(t.toJson());
        assertEquals("items", back.getTableName());
        assertEquals(t.getColumns(), back.getColumns());
        // A column created with no type reads back with ctype VARCHAR.
        assertEquals("VARCHAR", back.getColumn("NAME").ctype);
        assertEquals(t.getRows().toListMap(), back.getRows().toListMap());
        assertEquals(t.getRows().toJson(), back.getRows().toJson());

        // A table keeping names as given must be read with toBean(json, false) for the lower-case
        // name to resolve.
        DataTable lower = new DataTable("lower", false);
        lower.appendColumn("name");
        lower.appendRow().setValue("name", "a", true);
        assertEquals("a", DataTable.toBean(lower.toJson(), false).getRow(0).getValue("name"));

        // Pages count from 1: page 2 of size 2 over three rows holds only row c.
        t.setPageNo(2);
        t.setPageSize(2);
        Map<?, ?> page = JsonBinder.getJsonBinder().toMap(t.toPageJson(), HashMap.class);
        assertEquals(2, page.get("pageNo"));
        List<?> rows = (List<?>) page.get("rows");
        assertEquals(1, rows.size());
        assertEquals("c", ((Map<?, ?>) rows.get(0)).get("NAME"));
        // Rows JSON parses to a list of maps equal to toListMap.
        List<?> all = JsonBinder.getJsonBinder().toBean(t.getRows().toJson(), List.class);
        assertEquals(t.getRows().toListMap(), all);
    }
}
