/*
 * Serializable tree node with an ID, parent ID, model type, kernel data, display text, icon, child
 * collection and a free-form data map, all held in plain fields behind getters and setters. A node
 * can be built empty or copied from an IIDName: its ID, type and kernel data carry over, and its
 * name becomes the text. Parent ID, icon, children and data then stay null.
 */
package com.jb.data;

import java.io.Serializable;
import java.util.Map;

public class DataTreeNode implements Serializable, Cloneable {
    private static final long serialVersionUID = -2445230118425016141L;

    protected String ID;
    protected String parID;
    protected ModelType type;
    protected String kernelData;
    protected String text;
    protected String icon;
    protected DataTreeNodeCollection childNodes;
    protected Map<String, Object> data;

    public DataTreeNode() {

    }

    public DataTreeNode(IIDName idName) {
        setID(idName.getID());
        setText(idName.getName());
        setType(idName.getType());
        setKernelData(idName.getKernelData());
    }

    /**
     * super.clone makes a shallow copy, so the clone shares the childNodes collection and the data
     * map with this node.
     */
    public DataTreeNode clone(boolean updateId) throws CloneNotSupportedException {
        return (DataTreeNode) super.clone();
    }

    public String getID() {
        return ID;
    }

    public String getParID() {
        return parID;
    }

    public ModelType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public DataTreeNodeCollection getChildNodes() {
        return childNodes;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public void setParID(String parId) {
        parID = parId;
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setChildNodes(DataTreeNodeCollection childNodes) {
        this.childNodes = childNodes;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getKernelData() {
        return kernelData;
    }

    public void setKernelData(String kernelData) {
        this.kernelData = kernelData;
    }
}
