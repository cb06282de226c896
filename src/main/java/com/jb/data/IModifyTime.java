/*
 * Contract for records reporting the time of their last modification.
 */
package com.jb.data;

import java.sql.Timestamp;

public interface IModifyTime {
	/**
	 * 获取记录最后一次修改时间。
	 * 
	 * @return
	 */
	public abstract Timestamp getModifyTime();
}
