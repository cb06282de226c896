/*
 * Ordered list of DataRow records that can be flattened into one map per row through DataRow.toMap
 * and serialized to JSON from that form.
 */
package com.jb.data;

import com.jb.util.json.JsonBinder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DataRowCollection 类用于维护记录集合<br>
 *
 */
public class DataRowCollection extends ArrayList<DataRow> {

	private static final long serialVersionUID = 4045646855103223436L;

	public DataRowCollection() {

	}
	
	/**
	 * 根据索引返回该索引的DataRow对象<br>
	 *
	 * 
	 * @param index int
	 */
	public DataRow elementAt(int index){
		// Same as get(index); it throws IndexOutOfBoundsException for any index outside 0 to size
		// minus 1.
		return super.get (index);
	}
	
	/**
	 * 获取数据集list<Map<String,objct>>
	 * 
	 * @return ArrayList<HashMap<String,Object>>
	 */
	public ArrayList<HashMap<String,Object>> toListMap () {
		ArrayList<HashMap<String,Object>> rlist = new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<this.size();i++){
			DataRow row = get(i);
			rlist.add(row.toMap());
		}
		return rlist;
	}
	
	
	/**
	 * 获取json
	 * 
	 * @return
	 */
	public String toJson() {
		// The JSON is built from the row maps, not from the DataRow objects, so it contains only
		// what toMap returns.
		return JsonBinder.getJsonBinder().toJson(toListMap ());
	}

}
