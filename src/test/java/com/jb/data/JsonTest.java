/*
 * Checks JSON written by DataColumnCollection, DataParams, GridModel, TreeNodeList and
 * DataTreeNodeCollection, and TreeNode parent links. Each test serializes with toJson or toString,
 * then either reads the text back through the type's own toBean or parses it with the shared
 * JsonBinder into maps and lists to inspect keys and values.
 */
package com.jb.data;

import static org.junit.Assert.*;

import com.jb.model.GridModel;
import com.jb.model.PersistClass;
import com.jb.tree.TreeNode;
import com.jb.tree.TreeNodeList;
import com.jb.util.json.JsonBinder;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonTest {
    /**
     * Shared binder that parses output into plain HashMap and List values.
     */
    static final JsonBinder JSON = JsonBinder.getJsonBinder();

    @Test
    public void columnsAndParams() {
        DataColumn name = new DataColumn(null, "NAME");
        name.setCaption("姓名");
        name.setColumnType(Types.INTEGER);
        name.setEditType(EditorType.ComboBoxEditor);
        name.setIndexInColList(3);
        DataColumnCollection columns = new DataColumnCollection();
        columns.add(name);
        // A bare column with no table, name or type; it reads back with a null name.
        columns.add(new DataColumn());
        DataColumnCollection back = DataColumnCollection.toBean(columns.toJson());
        DataColumn read = back.get("NAME");
        assertEquals("姓名", read.getCaption());
        // After the round trip the type survives as its name in ctype and as xtype numbercolumn.
        assertEquals("INTEGER", read.ctype);
        assertEquals("numbercolumn", read.getXtype());
        assertEquals(EditorType.ComboBoxEditor, read.getEditType());
        assertEquals(3, read.getIndexInColList());
        // Nullable is true by default, and getColumnType reads 0 after read-back even though
        // INTEGER was set.
        assertTrue(read.isNullable());
        assertEquals(0, read.getColumnType());
        // The collection is addressed both by name and by position.
        assertNull(back.get(1).getColumnName());
        // A column's own JSON carries its name under dataIndex.
        assertEquals("NAME", JSON.toMap(name.toJson(), HashMap.class).get("dataIndex"));

        DataParams params = new DataParams();
        params.put("where", "rq");
        params.put("count", 32);
        params.put("table", "t");
        DataParams paramsBack = DataParams.toBean(params.toJson());
        // Keys come back in insertion order, and 32 reads back as an Integer.
        assertEquals(Arrays.asList("where", "count", "table"), new ArrayList<String>(paramsBack.keySet()));
        assertEquals(32, paramsBack.getValue("count"));
    }

    @Test
    public void gridModel() {
        List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(new String[] { "a", null });
        rows.add(new Object[] { 1, null });
        // Two property names, two captions, two rows and a total of 2.
        GridModel grid = new GridModel(Arrays.asList("x", "y"), Arrays.asList("X", "Y"), rows, 2);
        Map<?, ?> map = JSON.toMap(grid.toString(), HashMap.class);
        assertEquals(2, map.get("totalProperty"));
        assertEquals("x,y", map.get("properties"));
        assertEquals("X,Y", map.get("propertiesName"));
        List<?> root = (List<?>) map.get("root");
        // In the String[] row a null is written as JSON null; the key is still present.
        assertTrue(((Map<?, ?>) root.get(0)).containsKey("y"));
        assertNull(((Map<?, ?>) root.get(0)).get("y"));
        // In the Object[] row 1 becomes the string "1" and null becomes an empty string.
        assertEquals("1", ((Map<?, ?>) root.get(1)).get("x"));
        assertEquals("", ((Map<?, ?>) root.get(1)).get("y"));
        // Without a total the totalProperty key is left out, and without captions propertiesName
        // is empty.
        Map<?, ?> empty = JSON.toMap(new GridModel(Arrays.asList("x"), new ArrayList<Object[]>()).toString(), HashMap.class);
        assertFalse(empty.containsKey("totalProperty"));
        assertEquals("", empty.get("propertiesName"));
        try {
            // One column but rows of two values: toString throws once a row's length differs from
            // the column count.
            new GridModel(Arrays.asList("x"), rows).toString();
            fail();
        } catch (RuntimeException e) {
            assertEquals("列个数和数据源个数不符", e.getMessage());
        }
    }

    @Test
    public void treeNodes() {
        // Text with quotes and a newline must survive escaping unchanged.
        TreeNode root = new TreeNode("1", "Root \"A\"\n", "root.png");
        root.setNodeType(TreeNode.NodeType_Class);
        TreeNode leaf = root.appendChild("2", "leaf");
        leaf.setLeaf(true);
        leaf.setClsID("");
        TreeNodeList list = new TreeNodeList();
        list.add(root);
        List<?> parsed = JSON.toBean(list.toJson(), List.class);
        Map<?, ?> rootMap = (Map<?, ?>) parsed.get(0);
        assertEquals("Root \"A\"\n", rootMap.get("text"));
        assertEquals("Class", rootMap.get("ntype"));
        assertEquals("root.png", rootMap.get("icon"));
        // The root has a child and is not marked leaf, so leaf is false.
        assertEquals(false, rootMap.get("leaf"));
        Map<?, ?> leafMap = (Map<?, ?>) ((List<?>) rootMap.get("children")).get(0);
        assertEquals(true, leafMap.get("leaf"));
        assertEquals(false, leafMap.get("isParent"));
        assertTrue(leafMap.containsKey("ntype"));
        // A leaf omits icon, an empty clsID and children, while ntype is written even when unset.
        assertFalse(leafMap.containsKey("icon") || leafMap.containsKey("clsID") || leafMap.containsKey("children"));

        // appendChild sets the child's parent.
        assertSame(root, leaf.getParentNode());
        TreeNode second = root.appendChild(new TreeNode());
        TreeNode grandchild = second.appendChild("3", "g");
        // removeChild(1) returns the removed node and clears its parent link.
        assertSame(second, root.removeChild(1));
        assertNull(second.getParentNode());
        assertEquals(1, root.getNodes().length);
        root.appendChild(second);
        root.clear();
        assertFalse(root.hasChild());
        // clear empties the node and clears parent links down the tree: even the grandchild, whose
        // parent was second, ends with none.
        assertNull(leaf.getParentNode());
        assertNull(grandchild.getParentNode());
    }

    @Test
    public void dataTreeNodes() {
        List<Named> models = Arrays.asList(new Named("1", "one"), new Named("2", "two"));
        // Each model becomes a node with its name as text and its getType as type.
        DataTreeNodeCollection nodes = DataTreeNodeCollection.fromList(models);
        assertEquals("two", nodes.get(1).getText());
        assertEquals(ModelType.mtCode, nodes.get(1).getType());
        // A null list gives an empty collection.
        assertEquals(0, DataTreeNodeCollection.fromList(null).size());

        List<PersistClass> entities = Arrays.asList(new Named("3", "three"), new PersistClass());
        // Appends after the existing two nodes; the plain PersistClass is skipped, so only Named
        // "3" is added and the size becomes 3.
        nodes.fromEntityCollection(entities);
        assertEquals(3, nodes.size());
        assertEquals("3", nodes.get(2).getID());

        // Read-back keeps order, ids, text and type.
        DataTreeNodeCollection back = DataTreeNodeCollection.toBean(nodes.toJson());
        assertEquals(3, back.size());
        assertEquals("1", back.get(0).getID());
        assertEquals("three", back.get(2).getText());
        assertEquals(ModelType.mtCode, back.get(2).getType());
        // Nodes without children read back with null childNodes rather than an empty list.
        assertNull(back.get(2).getChildNodes());
    }

    /**
     * Minimal IDNameModel with a fixed id and name, type mtCode and no modify time.
     */
    static class Named extends IDNameModel {
        private static final long serialVersionUID = 1L;
        final String id;
        final String name;

        Named(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getID() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ModelType getType() {
            return ModelType.mtCode;
        }

        public Timestamp getModifyTime() {
            return null;
        }
    }
}
