/*
 * ArrayList of TreeNodes that writes itself as a JSON array. At the top level it uses a fresh
 * builder and returns the text. Nested inside a parent node's object, it writes a "children" value
 * with the parent's writer.
 */
package com.jb.tree;

import com.jb.util.JsonWrite;

import java.io.Serializable;
import java.util.ArrayList;

public class TreeNodeList extends ArrayList<TreeNode> implements Serializable {

    private static final long serialVersionUID = 966881676737012762L;
    /**
     * Transient, so the writer is not serialized and must be set again before a nested toJson
     * call.
     */
    private transient JsonWrite jsonWrite;

    
    public String toJson(boolean isTop) {
    	
    	// A nested call needs jsonWrite set beforehand, as TreeNode.writeJson does. A top-level
    	// call always starts a new builder and drops any writer it had.
    	if(!isTop){
        	jsonWrite.writeString("\"children\":");
    	}else{
    		StringBuilder builder = new StringBuilder();
    		jsonWrite = new JsonWrite(builder);
    	}
    	jsonWrite.writeString("[");
    	for(int i=0;i<this.size();i++){
    		TreeNode node = this.get(i);
    		node.setJsonWrite(jsonWrite);
    		node.writeJson();
    		// Commas go only between elements, so a list of one node has none.
    		if(i<this.size() - 1){
    			jsonWrite.writeString(",");
    		}
    	}
    	jsonWrite.writeString("]");
    	// Returns the whole builder. For a nested call this includes everything the parent nodes
    	// wrote before it.
    	return jsonWrite.getBuilder().toString();
    }
    public String toJson() {
    	return this.toJson(true);
    }

	public JsonWrite getJsonWrite() {
		return jsonWrite;
	}

	public void setJsonWrite(JsonWrite jsonWrite) {
		this.jsonWrite = jsonWrite;
	}

}
