/*
 * Tracks one column value of a DataRow together with its value at load time, so edits can be
 * detected, committed or undone. The constructor reads both values from the row. setValue raises a
 * change flag by comparing against the original, and acceptChanged or rejectChanged bring the two
 * values back in line. setValue updates only the cell, not the DataRow it came from.
 */
package com.jb.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * 单元格数据类<br>
 *
 */
public class DataCell implements Serializable {
	
	private static final long serialVersionUID = 725805859747752344L;
	private String columnName;			    //当前字段名
	private DataRow dataRow;			//所在行数据
	private Object value;				//当前数据
	private Object originalValue;		//当前数据源数据
	private boolean changed;			//数据是否被修改
	private boolean readOnly;			//是否只读

	public DataCell(DataRow pRow, String pColumnName)
	{
		dataRow = pRow;
		columnName = pColumnName;
		value = pRow.getValue(pColumnName);// 此值为字段当前值
		originalValue = pRow.getValue(pColumnName); //此值为字段初始值 用于获取修改前的数据
	}

	/**
	 * 是否被修改
	 * @return boolean
	 */
	public boolean isChanged()
	{
		return changed;
	}

	/**
	 * 获取原始数据
	 * @return
	 */
	public Object getOriginalValue() {
		return originalValue;
	}
	
	/**
	 * 是否只读
	 * @return boolean
	 */
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * 设置只读属性
	 * @param readOnly boolean
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	/**
	 * 获取数据
	 * @return Object
	 */
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * 设置数据
	 * @param pValue Object
	 */
	public void setValue(Object pValue)
	{
		if (!Objects.equals(value, pValue))
		{
			value = pValue;
		}
		
		// changed is measured against the original value, not the previous one: setting "a" to "b"
		// and then back to "a" clears the flag.
		if (Objects.equals(originalValue, pValue))
		{
			changed = false;
		} else
		{
			changed = true;
		}
	}
	
	/**
	 * 接受当前修改
	 */
	public void acceptChanged() {
		// Committing makes the current value the new baseline, so later setValue calls compare
		// against it.
		originalValue = value;
		changed = false;
	}
	
	/**
	 * 拒绝当前修改
	 */
	public void rejectChanged() {
		value = originalValue;
		changed = false;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public DataRow getDataRow() {
		return dataRow;
	}
	
	
}
