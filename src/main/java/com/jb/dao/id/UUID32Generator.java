/*
 * Hibernate identifier generator that reuses the GUID of a PersistClass entity when one is
 * present, and otherwise returns a value from a shared UUIDHexGenerator singleton.
 */
package com.jb.dao.id;

import com.jb.model.PersistClass;
import com.jb.util.UUIDHexGenerator;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.AbstractUUIDGenerator;
import org.hibernate.id.Configurable;
import org.hibernate.type.Type;
import org.hibernate.util.PropertiesHelper;

public class UUID32Generator extends AbstractUUIDGenerator implements Configurable {
	
	private static UUIDHexGenerator hexGenerator = UUIDHexGenerator.getInstance();
	
	private String sep = "";
	
	@Override
	public Serializable generate(SessionImplementor session, Object object)
			throws HibernateException {
		if (object instanceof PersistClass) {
			PersistClass o = (PersistClass) object;
			// Only null counts as unset here, so an empty-string GUID is kept as the identifier,
			// whereas UIDGenerator replaces empty GUIDs as well.
			if (o.getGuid() != null) {
				return o.getGuid();
			}
		}
		return hexGenerator.generate();
	}

	@Override
	public void configure(Type type, Properties params, Dialect d)
			throws MappingException {
		sep  = PropertiesHelper.getString("separator", params, "");
	}

}
