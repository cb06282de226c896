/*
 * Contract for items exposing an ID, name, model type and kernel data.
 */
package com.jb.data;

public interface IIDName {

	public abstract String getID();

	public abstract String getName();

	public abstract ModelType getType();

	/**
	 * 一些常量，例如分类中的 类的 代码
	 * 
	 * @return
	 */
	public abstract String getKernelData();
}
