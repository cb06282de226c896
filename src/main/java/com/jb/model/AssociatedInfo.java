/*
 * Immutable holder of three strings linking a property of a main model to the class name of an
 * associated model and the property on it used for display.
 */
package com.jb.model;

import java.io.Serializable;

/**主Model中的property和与主Model有关联关系的从Model相关信息
 * 
 *
 */
@Deprecated
public class AssociatedInfo implements Serializable{
	
	/**
	 * 从Model类名
	 */
	private final String associatedObjectName;
	/**
	 * 主Model中对应的主键对象属性名
	 */
	private final String associatedProperty;
	/**
	 * 从Model中对应的显示对象属性名
	 */
	private final String translationProperty;
	
	/**
	 * Fills all three fields with empty strings instead of null, so the getters of a default
	 * instance never return null.
	 */
	public AssociatedInfo(){
		this.associatedObjectName="";
		this.associatedProperty="";
		this.translationProperty="";
	}

	public AssociatedInfo(String associatedObjectName,String associatedProperty,String translationProperty){
		this.associatedObjectName = associatedObjectName;
		this.associatedProperty = associatedProperty;
		this.translationProperty = translationProperty;
	}

	public String getAssociatedObjectName() {
		return associatedObjectName;
	}

	public String getAssociatedProperty() {
		return associatedProperty;
	}

	public String getTranslationProperty() {
		return translationProperty;
	}
}
