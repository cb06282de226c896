/*
 * Serializable holder that pairs a service name with a filter string; DataColumn carries one as
 * its control parameters.
 */
package com.jb.data;

import java.io.Serializable;

public class BaseControlsUIModel implements Serializable{

	private static final long serialVersionUID = 1077063003715754904L;
	
	public BaseControlsUIModel() {
		
	}
	
	public BaseControlsUIModel(String service, String filterStr) {
		super();
		this.service = service;
		this.filterStr = filterStr;
	}

	/**
	 * The field is public and also has accessors, so callers and JSON binding may reach it either
	 * way.
	 */
	public String filterStr;
	
	public String getFilterStr() {
		return filterStr;
	}

	public void setFilterStr(String filterStr) {
		this.filterStr = filterStr;
	}

	public String service;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
	
	
}
