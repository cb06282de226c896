/*
 * Groups enums for pivot statistics: axis placement and data kind.
 */
package com.jb.data;

public class StatEnum {
	public enum PivotAxis {
		left, top
	}

	public enum PivotDataType {
		intType, stringType
	}
}
