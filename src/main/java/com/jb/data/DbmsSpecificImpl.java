/*
 * Converts between Oracle driver types and plain Java types: createClob fills a temporary Oracle
 * CLOB with text, and toCommonType unwraps Oracle NUMBER, DATE and TIMESTAMP values.
 */
package com.jb.data;

import java.sql.Clob;
import java.sql.Connection;

import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.NUMBER;
import oracle.sql.TIMESTAMP;

public abstract class DbmsSpecificImpl {
	public static Clob createClob(DbmsType dbmsType, Connection cnnt, String Text) {
		if (dbmsType == DbmsType.ORACLE) {
			try {
				CLOB clob = CLOB.createTemporary(cnnt, true, CLOB.OLD_WRONG_DURATION_SESSION);
				// LOB positions start at 1, so this writes Text from its first character.
				clob.setString(1L, Text);
				return clob;
			} catch (Exception e) {
				throw new RuntimeException("创建 oracle.sql.CLOB 数据类型时发生异常。", e);
			}
		} else
			throw new RuntimeException("创建数据库相关的 Clob 数据类型时遇到尚不支持的数据库类型：" + dbmsType.toString());
	}

	public static Object toCommonType(Object pValue, int pJavaSqlType) {
		if (pValue instanceof NUMBER)
			try {
				// Only INTEGER yields an int; NUMBER 7 with Types.INTEGER returns Integer 7, with
				// Types.NUMERIC Double 7.0.
				if (pJavaSqlType == java.sql.Types.INTEGER)
					return ((NUMBER) pValue).intValue();
				else
					return ((NUMBER) pValue).doubleValue();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		else if (pValue instanceof DATE)
			try {
				return ((DATE) pValue).dateValue();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		else if (pValue instanceof TIMESTAMP)
			try {
				return ((TIMESTAMP) pValue).timestampValue();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		// Any other value, including null, passes through unchanged.
		return pValue;
	}
}
