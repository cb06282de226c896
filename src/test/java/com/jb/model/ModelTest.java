/*
 * Covers thread-bound contexts (the PageModel stack and UpdateContext flags), PersistClass guid
 * generation, cloning and property listing, FieldEditor ordering and caching, DataCell change
 * tracking, the two id generators, and Oracle and SQL Server type helpers. onOtherThread runs a
 * task on a new thread and joins it, so a test can compare what another thread sees with the
 * current thread's context. perThreadContexts changes UpdateContext flags for the whole thread and
 * resets them at its end so later code on that thread starts from the defaults.
 */
package com.jb.model;

import static org.junit.Assert.*;

import com.jb.dao.UpdateContext;
import com.jb.dao.dialect.CustomOracleDialect;
import com.jb.dao.dialect.CustomSQLServerDialect;
import com.jb.dao.id.UIDGenerator;
import com.jb.dao.id.UUID32Generator;
import com.jb.data.DataCell;
import com.jb.data.DataRow;
import com.jb.data.DataTable;
import com.jb.data.DbmsSpecificImpl;
import com.jb.data.DbmsType;
import com.jb.data.FieldEditor;
import com.jb.data.FieldEditorHelper;
import com.jb.example.Item;
import com.jb.exception.ModelException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ModelTest {

    /**
     * If the task throws, the new thread dies with a RuntimeException and the result stays null,
     * so the caller gets null rather than an exception.
     */
    static <T> T onOtherThread(final java.util.concurrent.Callable<T> task) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        Thread thread = new Thread(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        thread.join();
        return result.get();
    }

    @Test
    public void perThreadContexts() throws Exception {
        // With nothing pushed, currentPageModel creates a model with limit 15 and returns that
        // same model on later calls in this thread.
        PageModel first = PageModel.currentPageModel();
        assertEquals(15, first.getLimit());
        assertSame(first, PageModel.currentPageModel());
        PageModel page = new PageModel(true, 30, 10);
        PageModel.pushCurrentContext(page);
        assertSame(page, PageModel.currentPageModel());
        // The context is per thread: another thread gets a model of its own.
        assertNotSame(page, onOtherThread(() -> PageModel.currentPageModel()));
        // Popping with a model that is not on top fails with a mismatch message.
        try {
            PageModel.popValidateContext(first);
            fail();
        } catch (RuntimeException e) {
            assertEquals("上下文匹配错误", e.getMessage());
        }
        // The failed call must still have removed page, since popping first now succeeds and
        // leaves the stack empty.
        PageModel.popValidateContext(first);
        assertTrue(PageModel.getContextStack().isEmpty());

        UpdateContext update = new UpdateContext();
        assertTrue(update.isUpdateLastModify());
        assertFalse(update.isForceUpdate());
        // These setters change what every new UpdateContext on this thread reports, so the flags
        // live per thread, not per object.
        update.setIsUpdateLastModifyTime(false);
        update.setForceUpdate(true);
        assertFalse(new UpdateContext().isUpdateLastModify());
        assertTrue(new UpdateContext().isForceUpdate());
        // Another thread still sees the defaults: update last-modify on, force update off.
        assertTrue(onOtherThread(() -> new UpdateContext().isUpdateLastModify() && !new UpdateContext().isForceUpdate()));
        // Restores the defaults so code that runs later on this thread is unaffected.
        update.setIsUpdateLastModifyTime(true);
        update.setForceUpdate(false);
    }

    /**
     * setGuid throws while the current guid is "fail", which lets the test drive generateGuid into
     * its error path.
     */
    public static class Recorder extends PersistClass {
        private static final long serialVersionUID = 1L;
        public String guid = "old";
        @FieldEditor(caption = "b", dispIndex = 2)
        public String b;
        @FieldEditor(caption = "a", dispIndex = 1)
        public String a;
        /**
         * Shares dispIndex 1 with a, so the editor ordering must keep both.
         */
        @FieldEditor(caption = "c", dispIndex = 1)
        public String c;

        @Override
        public void setGuid(String guid) {
            if ("fail".equals(this.guid)) {
                throw new IllegalStateException("fail");
            }
            this.guid = guid;
        }
    }

    @Test
    public void persistClassAndHelpers() {
        Recorder recorder = new Recorder();
        // Replaces "old" with null.
        recorder.generateGuid();
        assertNull(recorder.guid);
        recorder.guid = "fail";
        try {
            // generateGuid calls setGuid by reflection, so the thrown exception arrives wrapped in
            // InvocationTargetException inside a ModelException.
            recorder.generateGuid();
            fail();
        } catch (ModelException e) {
            assertTrue(e.getCause() instanceof InvocationTargetException);
        }
        // The clone is a new object that copies guid and shares the same updateMap instance.
        Recorder copy = (Recorder) recorder.clone();
        assertNotSame(recorder, copy);
        assertEquals("fail", copy.guid);
        assertSame(recorder.updateMap, copy.updateMap);
        // Fills property with field names, including guid, a, b and c but not updateMap.
        recorder.putPerpertyNameToPerperty();
        assertTrue(recorder.property.containsAll(java.util.Arrays.asList("guid", "a", "b", "c")));
        assertFalse(recorder.property.contains("updateMap"));

        TreeMap<Field, FieldEditor> editors = FieldEditorHelper.getFieldEditor(Recorder.class);
        List<Integer> order = new ArrayList<Integer>();
        for (FieldEditor editor : editors.values()) {
            order.add(editor.dispIndex());
        }
        // Editors come out ordered by dispIndex: a and c at 1, then b at 2.
        assertEquals(java.util.Arrays.asList(1, 1, 2), order);
        // The map is cached per class: a second call returns the same instance.
        assertSame(editors, FieldEditorHelper.getFieldEditor(Recorder.class));

        DataTable table = new DataTable();
        table.appendColumn("v");
        DataRow row = table.appendRow();
        row.setValue("V", 5, false);
        DataCell cell = new DataCell(row, "V");
        // Change tracking compares with the original value, 5 here.
        cell.setValue(7);
        assertTrue(cell.isChanged());
        // Setting the original value back clears the changed flag.
        cell.setValue(5);
        assertFalse(cell.isChanged());
        cell.setValue(7);
        // acceptChanged makes the current value, 7, the new original.
        cell.acceptChanged();
        assertEquals(7, cell.getOriginalValue());
        cell.setValue(8);
        // rejectChanged restores the original 7 and clears the flag.
        cell.rejectChanged();
        assertEquals(7, cell.getValue());
        assertFalse(cell.isChanged());
    }

    @Test
    public void idGenerators() {
        Item item = new Item();
        item.setGuid("kept");
        // Both generators return a guid the entity already has instead of making a new one.
        assertEquals("kept", new UIDGenerator().generate(null, item));
        assertEquals("kept", new UUID32Generator().generate(null, item));
        String previous = (String) new UIDGenerator().generate(null, new Item());
        // Empty string and null both count as no guid.
        for (int i = 0; i < 100; i++) {
            item.setGuid(i % 2 == 0 ? "" : null);
            String next = (String) new UIDGenerator().generate(null, item);
            // Each new UID is strictly greater than the one before, so across 100 calls the ids
            // sort in creation order.
            assertTrue(previous + " < " + next, previous.compareTo(next) < 0);
            previous = next;
        }
        item.setGuid(null);
        String hex = (String) new UUID32Generator().generate(null, item);
        // UUID32Generator yields 32 lower-case hex characters, different on each call.
        assertTrue(hex.matches("[0-9a-f]{32}"));
        assertNotEquals(hex, new UUID32Generator().generate(null, item));
    }

    @Test
    public void oracleAndSqlServerParts() throws Exception {
        // An Oracle NUMBER becomes Integer 5 for INTEGER and Double 5.0 for NUMERIC; other values
        // pass through unchanged.
        assertEquals(5, DbmsSpecificImpl.toCommonType(new oracle.sql.NUMBER(5), Types.INTEGER));
        assertEquals(5.0, DbmsSpecificImpl.toCommonType(new oracle.sql.NUMBER(5), Types.NUMERIC));
        assertEquals("x", DbmsSpecificImpl.toCommonType("x", Types.INTEGER));
        try {
            // Creating a CLOB for SQL Server fails with a message ending in the DBMS name.
            DbmsSpecificImpl.createClob(DbmsType.SQLSERVER, null, "x");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().endsWith("SQLSERVER"));
        }
        // Both dialects map character types to Hibernate's string type.
        assertEquals("string", new CustomOracleDialect().getHibernateTypeName(Types.CHAR));
        assertEquals("string", new CustomSQLServerDialect().getHibernateTypeName(Types.NVARCHAR));
    }
}
