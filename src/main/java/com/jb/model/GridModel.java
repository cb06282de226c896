/*
 * Holds a table of column keys, optional display names, rows as Object arrays and a total record
 * count, and renders it as JSON through toString. toString gathers the comma-joined column lists
 * and the row maps from buildGridStore into one map and passes it to JsonBinder. buildGridStore
 * pairs each row value with the column key at the same index.
 */
package com.jb.model;

import com.jb.util.json.JsonBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**Grid模型类
 * 
 *
 */
@Deprecated
public class GridModel implements Serializable{
	private static final long serialVersionUID = -1974488777359187500L;
	/**
	 * 数据源
	 */
	public List<Object[]> sources = new ArrayList();
	/**
	 * 列名
	 */
	public List<String> columns = new ArrayList();
	/**
	 * 列别名
	 */
	public List<String> columnsName = new ArrayList();
	/**
	 * 总记录数
	 */
	public int totalProperty = 0;

	/**
	 * Private, so instances from outside this class are created only through the constructors that
	 * take columns and rows.
	 */
	private GridModel() {
	}

	public GridModel(List<String> columns, List<Object[]> sources) {
		this.columns = columns;
		this.sources = sources;
	}

	public GridModel(List<String> columns, List<Object[]> sources, int totalProperty) {
		this.columns = columns;
		this.sources = sources;
		this.totalProperty = totalProperty;
	}

	public GridModel(List<String> columns, List<String> columnName, List<Object[]> sources) {
		this.columns = columns;
		this.sources = sources;
		this.columnsName = columnName;
	}

	public GridModel(List<String> columns, List<String> columnName, List<Object[]> sources, int totalProperty) {
		this.columns = columns;
		this.sources = sources;
		this.columnsName = columnName;
		this.totalProperty = totalProperty;
	}

	public List<String> getColumns() {
		return columns;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public int getTotalProperty() {
		return totalProperty;
	}

	public void setTotalProperty(int totalProperty) {
		this.totalProperty = totalProperty;
	}

	public List<Object[]> getSources() {
		return sources;
	}

	public void setSources(List<Object[]> sources) {
		this.sources = sources;
	}

	/**将属性转化为json字符串
	 * 
	 */
	@Override
	public String toString() {
		Map<String,Object> _map = new HashMap();
		// The totalProperty key is left out when the count is zero, so a zero total and an unset
		// total give the same JSON.
		if (this.totalProperty != 0) {
			_map.put("totalProperty", this.totalProperty);
		}
		// Column keys and display names go out as single comma-joined strings, not JSON arrays.
		_map.put("properties", fillProperties(this.columns));
		_map.put("propertiesName", fillProperties(this.columnsName));
		_map.put("root", buildGridStore());
		return JsonBinder.getJsonBinder().toJson(_map);
	}

	/**拼提交字符串
	 * 
	 * @param columnList 列列表
	 * @return String
	 */
	private String fillProperties(List<String> columnList) {
		// Appends a comma after every entry, then drops the last character, so ["a","b"] becomes
		// "a,b," and then "a,b". An empty list gives "".
		StringBuffer bf = new StringBuffer();
		for (String column : columnList) {
			bf.append(column+",");
		}
		if (bf.toString().length() > 0)
			return bf.toString().substring(0, bf.toString().length() - 1);
		return "";
	}

	/**取出数据源字符串
	 * 
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String,Object>> buildGridStore() {
		List<Map<String,Object>> list = new ArrayList();
		int size = this.columns.size();
		for (int i = 0; i < this.sources.size(); i++) {
			Map<String,Object> map = null;
			Object[] row = this.sources.get(i);
			// A row longer than the column list throws. A shorter row is accepted: with 3 columns
			// and a row of 2 values, the map holds only the first two keys.
			if (size < row.length) {
				throw new RuntimeException("列个数和数据源个数不符");
			}
			// A HashMap per row, so the order of the columns is not kept inside each row object.
			map = new HashMap<String,Object>();
			// String[] rows keep their values as they are, nulls included. Any other row has each
			// value turned into a string, with null mapped to "".
			if ((this.sources.get(i) instanceof String[])) {
				Object[] values = this.sources.get(i);
				for (int j = 0; j < values.length; j++) {
					map.put(this.columns.get(j), values[j]);
				}
			} else {
				Object[] values = this.sources.get(i);
				for (int j = 0; j < values.length; j++) {
					map.put(this.columns.get(j), values[j] == null ? "" : values[j].toString());
				}
			}
			list.add(map);
		}
		return list;
	}

	public static void main(String[] args) {
	}
}
