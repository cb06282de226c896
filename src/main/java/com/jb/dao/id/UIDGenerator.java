/*
 * Hibernate identifier generator that keeps a GUID already set on a PersistClass entity and
 * otherwise asks a shared GUIDSeqGenerator singleton for a new one.
 */
package com.jb.dao.id;

import com.jb.model.PersistClass;

import java.io.Serializable;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.AbstractUUIDGenerator;
import org.hibernate.id.Configurable;
import org.hibernate.type.Type;
import org.hibernate.util.PropertiesHelper;

public class UIDGenerator extends AbstractUUIDGenerator implements Configurable {

	private static GUIDSeqGenerator guidGenerator = GUIDSeqGenerator.getInstance();
	
	private String sep = "";
	
	@Override
	public Serializable generate(SessionImplementor session, Object obj) {
		if (obj instanceof PersistClass) {
			PersistClass o = (PersistClass) obj;
			// A null or empty GUID both count as unset, so in either case the entity gets a
			// freshly generated value.
			if (!StringUtils.isEmpty(o.getGuid())) {
				return o.getGuid();
			} 
		}
		return guidGenerator.newGUID();
	}

	@Override
	public void configure(Type type, Properties params, Dialect d) {
		sep  = PropertiesHelper.getString("separator", params, "");
	}

}
