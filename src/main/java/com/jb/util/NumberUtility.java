package com.jb.util;

import java.sql.Types;

/**
 * 数值工具类
 */
public class NumberUtility {

    /**
     * java.sql.Types 类型代码是否为数值类型
     */
    public static boolean isNumberDbType(int pType) {
        switch (pType) {
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
        case Types.NUMERIC:
        case Types.DECIMAL:
            return true;
        default:
            return false;
        }
    }

    /**
     * 整数值返回Integer，其他值原样返回
     */
    public static Object toInteger(Double pValue) {
        if (pValue.doubleValue() == pValue.intValue()) {
            return pValue.intValue();
        }
        return pValue;
    }
}
