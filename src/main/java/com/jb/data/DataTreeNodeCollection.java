/*
 * A list of DataTreeNode objects that can be built from entity lists or from JSON and written back
 * to JSON through JsonBinder. fromEntityCollection appends to this list, while fromList returns a
 * new one. main builds two nodes, prints their JSON, then prints the fields read back from that
 * JSON.
 */
package com.jb.data;

import com.jb.model.PersistClass;
import com.jb.util.json.JsonBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataTreeNodeCollection extends ArrayList<DataTreeNode> {
    private static final long serialVersionUID = -7618769005626546598L;

    /**
     * Appends to the existing contents; entities that are not IIDName are skipped, so fewer nodes
     * than entities may be added.
     */
    public <T extends PersistClass> void fromEntityCollection(List<T> collection) {
        for (int i = 0; i < collection.size(); i++) {
            T entity = collection.get(i);
            if (entity instanceof IIDName) {
                IIDName idName = (IIDName) entity;
                DataTreeNode treeNode = new DataTreeNode(idName);
                add(treeNode);
            }
        }
    }

    public String toJson() {
        return JsonBinder.getJsonBinder().toJson(this);
    }

    /**
     * Binds a JSON array of node objects, in the form toJson writes, back into a collection.
     */
    public static DataTreeNodeCollection toBean(String jsonString) {
        return JsonBinder.getJsonBinder().toBean(jsonString, DataTreeNodeCollection.class);
    }

    /**
     * A null list gives an empty collection; each element becomes a node, since an IDNameModel is
     * assignable to IIDName.
     */
    public static <T extends IDNameModel> DataTreeNodeCollection fromList(List<T> list) {
        DataTreeNodeCollection collection = new DataTreeNodeCollection();
        if (list == null) {
            return collection;
        }
        for (int i = 0; i < list.size(); i++) {
            IIDName iidName = list.get(i);
            collection.add(new DataTreeNode(iidName));
        }
        return collection;
    }

    public static void main(String[] args) throws IOException {
        DataTreeNode dataTreeNode = new DataTreeNode();
        dataTreeNode.setID("111111");
        dataTreeNode.setText("测试1");
        dataTreeNode.setType(ModelType.mtApp);
        dataTreeNode.setKernelData("aaaaaa");
        DataTreeNode dataTreeNode1 = new DataTreeNode();
        dataTreeNode1.setID("222222");
        dataTreeNode1.setText("测试2");
        dataTreeNode1.setType(ModelType.mtApp);
        dataTreeNode1.setKernelData("bbbbbb");
        DataTreeNodeCollection collection = new DataTreeNodeCollection();
        collection.add(dataTreeNode);
        collection.add(dataTreeNode1);
        String jsonString = collection.toJson();
        System.out.println(jsonString);
        DataTreeNodeCollection collection2 = DataTreeNodeCollection.toBean(jsonString);
        for (int i = 0; i < collection2.size(); i++) {
            DataTreeNode node = collection2.get(i);
            System.out.println(node.getID());
            System.out.println(node.getText());
            System.out.println(node.getType());

        }

    }
}
