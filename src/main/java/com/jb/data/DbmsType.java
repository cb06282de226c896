/*
 * Database products; createClob accepts only ORACLE and throws for others.
 */
package com.jb.data;

public enum DbmsType {
	ORACLE, DB2, SQLSERVER
}
