package com.jb.data;

import java.sql.JDBCType;

/**
 * java.sql.Types 类型代码与JDBC类型名称的转换
 */
public class DbTypeConverter {

	/**
	 * 返回类型代码的JDBC名称，如 VARCHAR、INTEGER、NUMERIC；驱动自有的代码返回 OTHER
	 */
	public static String getDbTypeName(int pType) {
		try {
			return JDBCType.valueOf(pType).getName();
		} catch (IllegalArgumentException e) {
			return JDBCType.OTHER.getName();
		}
	}
}
