/*
 * Base for persistent models known by ID and name: subclasses supply ID, name, type and modify
 * time, while toString shows the name and kernel data defaults to null.
 */
package com.jb.data;

import com.jb.model.PersistClass;

import java.sql.Timestamp;

public abstract class IDNameModel extends PersistClass implements IIDName, IModifyTime {
	@Override
	public String toString() {
		return getName();
	}

	private static final long serialVersionUID = -5342698109354714539L;

	@Override
	public abstract String getID();

	@Override
	public abstract String getName();

	@Override
	public abstract ModelType getType();

	@Override
	public abstract Timestamp getModifyTime();

	@Override
	public String getKernelData() {
		return null;
	}

	public DataTreeNode toDataTreeNode() {
		return new DataTreeNode(this);
	}
}
