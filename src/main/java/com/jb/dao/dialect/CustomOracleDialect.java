/*
 * Extends the Oracle 10g dialect so that JDBC CHAR columns are read back as the Hibernate string
 * type.
 */
package com.jb.dao.dialect;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.Oracle10gDialect;

public class CustomOracleDialect extends Oracle10gDialect{

	public CustomOracleDialect() {
		registerHibernateType(Types.CHAR, Hibernate.STRING.getName());
	}
	
}
