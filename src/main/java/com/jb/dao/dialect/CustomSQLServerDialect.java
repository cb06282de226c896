/*
 * Extends the SQL Server dialect so that JDBC NVARCHAR columns map to the Hibernate string type.
 */
package com.jb.dao.dialect;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.SQLServerDialect;

public class CustomSQLServerDialect extends SQLServerDialect{

	public CustomSQLServerDialect() {
		registerHibernateType(Types.NVARCHAR, Hibernate.STRING.getName());
	}    
	
}
