/*
 * Node of a display tree that serializes itself to JSON. Each node holds display and identifier
 * fields, a parent link and a TreeNodeList of children. appendChild and removeChild update the
 * child list and the parent link together. writeJson writes one JSON object to a shared JsonWrite,
 * then hands the same writer to its child list. That list writes a "children" array by calling
 * writeJson on each child, so the whole subtree ends up in one builder. The writer must be set
 * before writeJson runs, and TreeNodeList.toJson does this for each node.
 */
package com.jb.tree;

import com.jb.util.JsonWrite;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TreeNode {

    private String id;
    private String text;
    private String icon;
    private boolean leaf;

    /**
     * Public, non-final constants. nodeType itself is a free string, and no setter checks it
     * against these values.
     */
    public static String NodeType_AppGroup = "AppGroup";
    public static String NodeType_GrpSchema = "GrpSchema";
    public static String NodeType_Class = "Class";
    public static String NodeType_Object = "Object";
    public static String NodeType_DynamicGroup = "DynamicGroup";
    private String nodeType;
    private String filter;
    
    private String relaID;
    private String clsID;
    private String grpSchemaID;
    private String objID;
	private String attrValue;
	private String attrCol;
    
    private String iconCls;
    
    private TreeNode parentNode;
    /**
     * Created with the node, so hasChild and writeJson never meet a null list.
     */
    private TreeNodeList nodes = new TreeNodeList();
    /**
     * Stays null until a TreeNodeList passes its writer in, and writeJson needs it set.
     */
    private JsonWrite jsonWrite;

    /**
     * Kept apart from the child list: only its setter changes it, and appendChild and removeChild
     * leave it alone.
     */
    private int childNodeCount;
    
    public JsonWrite getJsonWrite() {
		return jsonWrite;
	}

	public void setJsonWrite(JsonWrite jsonWrite) {
		this.jsonWrite = jsonWrite;
	}

    /**
     * Based on the actual children, not on childNodeCount or the leaf flag.
     */
    public boolean hasChild() {
        if (nodes.size() > 0) {
            return true;
        }
        return false;
    }

    public TreeNode(String id, String text, String icon) {
        // Constructors store text as given and skip the empty-text placeholder that setText
        // applies.
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public TreeNode(String id, String text) {
        this.id = id;
        this.text = text;
    }


    public TreeNode appendChild(TreeNode p_treeNode) {
        // Does not remove the node from the list of a previous parent; only its parentNode link
        // moves here. The same node can also be added twice.
        nodes.add(p_treeNode);
        p_treeNode.parentNode = this;

        return p_treeNode;
    }

    public List<TreeNode> Nodes() {
        // Returns the live list, so adding to or removing from it directly skips the parent-link
        // updates.
        return nodes;
    }

    public TreeNode appendChild() {
        return appendChild(new TreeNode());
    }

    public TreeNode() {

    }

    public TreeNode appendChild(String p_id, String p_text) {
        return appendChild(new TreeNode(p_id, p_text));
    }

    public TreeNode appendChild(String p_id, String p_text, String p_imageUrl) {
        return appendChild(new TreeNode(p_id, p_text, p_imageUrl));
    }

    public TreeNode removeChild(TreeNode p_treeNode) {
        // TreeNode does not override equals, so removal matches by identity. The parent link is
        // cleared even when the node was not in this list.
        nodes.remove(p_treeNode);
        p_treeNode.parentNode = null;
        return p_treeNode;
    }

    public TreeNode removeChild(int p_index) {
        // An index out of range throws IndexOutOfBoundsException before anything is changed.
        TreeNode node = nodes.get(p_index);
        return removeChild(node);
    }

    public void clear() {
        // Recurses, so the whole subtree is detached. clearNodes below only unlinks the direct
        // children, and grandchildren keep their links.
        for (TreeNode node : nodes) {
            node.clear();
            node.parentNode = null;
        }
        nodes.clear();
    }

    public void clearNodes() {
        for (TreeNode node : nodes) {
            node.parentNode = null;
        }
        nodes.clear();
    }

    
    public String getRelaID() {
		return relaID;
	}

	public void setRelaID(String relaID) {
		this.relaID = relaID;
	}

	public String getClsID() {
		return clsID;
	}

	public void setClsID(String clsID) {
		this.clsID = clsID;
	}
	

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getGrpSchemaID() {
		return grpSchemaID;
	}

	public void setGrpSchemaID(String grpSchemaID) {
		this.grpSchemaID = grpSchemaID;
	}

	public String getIcon() {
        return icon;
    }



    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
    	// Null or empty text is stored as the placeholder "(空)".
    	if(StringUtils.isEmpty(text)){
            this.text = "(空)";
    	}else{
            this.text = text;
    	}

    }

    /**
	 * @return the childNodeCount
	 */
	public int getChildNodeCount() {
		return childNodeCount;
	}

	/**
	 * @param childNodeCount the childNodeCount to set
	 */
	public void setChildNodeCount(int childNodeCount) {
		this.childNodeCount = childNodeCount;
	}
    public String getAttrCol() {
		return attrCol;
	}

	public void setAttrCol(String attrCol) {
		this.attrCol = attrCol;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
	
	public TreeNode getParentNode() {
		return parentNode;
	}

	public void setParentNode(TreeNode parentNode) {
		this.parentNode = parentNode;
	}


	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}
  
    
    public TreeNode[] getNodes() {
 
		// Copies the children into a new array, so changes to the array do not touch the tree.
		TreeNode[] nodeArray = new TreeNode[nodes.size()];
		return nodes.toArray(nodeArray);
	}

    public void writeJson() {

    	// Text is always the first attribute, so only it uses writeAttribute, while later
    	// attributes use the prefix variants. Id is skipped only when null, but the optional
    	// fields below are also skipped when empty.
    	jsonWrite.writeString("{");
        jsonWrite.writeAttribute("text", text);
        if(id != null){
        	jsonWrite.writeAttrAndPrefix("id", id);
        }
        // Written on every node, even when nodeType was never set.
        jsonWrite.writeAttrAndPrefix("ntype", nodeType);
        if(!StringUtils.isEmpty(icon)){
        	jsonWrite.writeAttrAndPrefix("icon", icon);
        }
        if(!StringUtils.isEmpty(iconCls)){
        	jsonWrite.writeAttrAndPrefix("iconCls", iconCls);
        }
        
        if(!StringUtils.isEmpty(objID)){
        	jsonWrite.writeAttrAndPrefix("objID", objID);
        }
        
        // Always writes the two flags as an opposite pair, taken only from the leaf flag and not
        // from whether children exist. leaf=false gives leaf false and isParent true.
        if(leaf){
        	jsonWrite.writeAttrCleanAndPrefix("leaf", "true");
        	jsonWrite.writeAttrCleanAndPrefix("isParent","false");
        }else{
        	jsonWrite.writeAttrCleanAndPrefix("leaf", "false");
        	jsonWrite.writeAttrCleanAndPrefix("isParent","true");
        }
        
        if (!StringUtils.isEmpty(clsID)) {
			jsonWrite.writeAttrAndPrefix("clsID", clsID);
		}
        
        if (!StringUtils.isEmpty(relaID)) {
			jsonWrite.writeAttrAndPrefix("relaID", relaID);
		}
        
        if(!StringUtils.isEmpty(grpSchemaID)){
        	jsonWrite.writeAttrAndPrefix("grpSchemaID", grpSchemaID);
        }
        
        if (!StringUtils.isEmpty(filter)) {
			jsonWrite.writeAttrAndPrefix("filter", filter);
		}
        
        if (!StringUtils.isEmpty(attrCol)) {
			jsonWrite.writeAttrAndPrefix("attrCol", attrCol);
		}
        
        if (!StringUtils.isEmpty(attrValue)) {
			jsonWrite.writeAttrAndPrefix("attrValue", attrValue);
		}
        if (nodes.size() > 0) {
            // The comma separates the last attribute from the "children" key. The list writes that
            // key itself, because it is called with isTop=false and the same writer.
            jsonWrite.writeString(",");
            nodes.setJsonWrite(jsonWrite);
            nodes.toJson(false);
        }
        jsonWrite.writeString("}");
    }

    /**
     * @return the leaf
     */
    public boolean isLeaf() {
        return leaf;
    }

    /**
     * @param leaf the leaf to set
     */
    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }
}
