package com.jb.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据行，按列位置保存数据：列的位置为其 getIndexInColList()
 */
public class DataRow implements Serializable {

	private static final long serialVersionUID = 1L;

	DataTable table;
	private List<Object> values = new ArrayList<Object>();

	public DataRow(DataTable pTable) {
		table = pTable;
		for (int i = 0; i < pTable.getColumns().size(); i++) {
			values.add(null);
		}
	}

	public Object getValue(String pColumnName) {
		return values.get(table.getColumn(pColumnName).getIndexInColList());
	}

	/**
	 * pOriginal为false时数据来自ResultSet，为true时来自默认值或JSON，数据都按原样保存
	 */
	public void setValue(String pColumnName, Object pValue, boolean pOriginal) {
		setValue(table.getColumn(pColumnName).getIndexInColList(), pValue, pOriginal);
	}

	public void setValue(int pIndex, Object pValue, boolean pOriginal) {
		while (values.size() <= pIndex) {
			values.add(null);
		}
		values.set(pIndex, pValue);
	}

	public void addNullValue() {
		values.add(null);
	}

	public void removeData(int pIndex) {
		values.remove(pIndex);
	}

	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (DataColumn column : table.getColumns()) {
			map.put(column.getColumnName(), values.get(column.getIndexInColList()));
		}
		return map;
	}
}
