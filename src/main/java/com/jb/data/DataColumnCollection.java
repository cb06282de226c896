/*
 * Ordered list of DataColumn objects with lookup by column name and a JSON round trip through the
 * shared JsonBinder; list order is insertion order and is not sorted by compareTo.
 */
package com.jb.data;

import com.jb.util.json.JsonBinder;

import java.sql.Types;
import java.util.ArrayList;

/**
 * DataColumnCollection类实现字段集合 <br>
 * 
 */
public class DataColumnCollection extends ArrayList<DataColumn> {

	private static final long serialVersionUID = -2163125565037593564L;
	
	public DataColumnCollection() {

	}

	/**
	 * 检查字段集合是否包含此字段<br>
	 * 
	 * @param columnName
	 */
	public boolean containsColumn(String columnName) {
		// Linear, case-sensitive scan by exact name; a stored column with a null name throws
		// NullPointerException.
		for (int i = 0; i < size (); i++) {
			DataColumn column = get (i);
			if (column.getColumnName().equals(columnName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据字段名称获取对应的字段<br>
	 * 
	 * @param columnName
	 */
	public DataColumn get(String columnName) {
		for (int i = 0; i < size (); i++) {
			DataColumn column = get (i);
			if (column.getColumnName().equals(columnName)) {
				return column;
			}
		}
		return null;
	}
	
	public String toJson() {
		return JsonBinder.getJsonBinder().toJson(this);
	}
	
	/**
	 * Rebuilds the list from JSON, which relies on DataColumn's no-argument constructor and its
	 * annotated keys.
	 */
	public static  DataColumnCollection toBean(String jsonString) {
		return JsonBinder.getJsonBinder().toBean(jsonString, DataColumnCollection.class);
	}
	
	/**
	 * Demo: serializes three columns, parses the JSON back and prints the column names to show
	 * that they survive the round trip.
	 */
	public static void main(String[] args) {
		DataColumn column = new DataColumn();
		column.setColumnName("xm");
		column.setCaption("姓名");
		column.setColumnType(Types.VARCHAR);
		column.setEditType(EditorType.TextAreaEditor);
		DataColumn column1 = new DataColumn();
		column1.setColumnName("xb");
		column1.setCaption("性别");
		column1.setColumnType(Types.VARCHAR);
		DataColumn column2 = new DataColumn();
		column2.setColumnName("born");
		column2.setCaption("出生年月");
		column2.setColumnType(Types.DATE);
		DataColumnCollection collection = new DataColumnCollection();
		collection.add(column);
		collection.add(column1);
		collection.add(column2);
		String jsonString = collection.toJson();
		System.out.println(jsonString);
		DataColumnCollection collection2 = toBean(jsonString);
		for (int i = 0; i < collection2.size(); i++) {
			System.out.println(collection2.get(i).getColumnName());
		}
	}

}
