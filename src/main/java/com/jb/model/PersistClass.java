/*
 * Base class for persisted models, marked for Hibernate read-write caching. It carries
 * JSON-ignored working fields: cascade update and delete flags with their maps, property name
 * lists and a query map. The static poMap is shared across all instances. generateGuid calls
 * setGuid by reflection. The base getGuid and setGuid do nothing, so subclasses supply the real
 * key handling.
 */
package com.jb.model;

import com.jb.exception.ModelException;
import com.jb.util.ReflectUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**Model基类
 * 
 *
 */
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class PersistClass implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	protected static final Logger LOG = Logger.getLogger(PersistClass.class);
	
	public PersistClass() {}
	
	/**关系更新标志：0为不级联更新，1为级联更新
	 * 
	 */
	@JsonIgnore
	public int cascadeUpdateFlag = 0;
	/**关系删除标志：0为不级联删除，1为级联删除
	 * 
	 */
	@JsonIgnore
	public int cascadeDeleteFlag = 0;
	
	/**存储需要级联更新的Model类名及属性
	 * PersistClass 用于临时传递数据，没有更多含义
	 */
	@JsonIgnore
	public HashMap updateMap = new HashMap();
	/**存储需要级联删除的Model类名及属性
	 * PersistClass 用于临时传递数据，没有更多含义
	 */
	@JsonIgnore
	public HashMap deleteMap = new HashMap();
	
	/**如果Model有需要一对多的属性则指定
	 * 
	 */
	@JsonIgnore
	public List<String> property = new ArrayList();
	
	@JsonIgnore
	public List<String> propertyName = new ArrayList();
	
	/**存储Model的属性及对应中文信息的Map
	 * 注：结构 Map<String className, Map<String propertyName, String translation>>
	 */
	@JsonIgnore
	public static Map<String,Map<String,String>> poMap = new HashMap();
	
	/**
	 * 查询Model时用到的相关属性信息
	 * 结构 key=poNAmeXXX ,value=AssociatedInfo Map<String associatedClass,AssociatedInfo asInfo>
	 */
	@JsonIgnore
	public Map<String,AssociatedInfo> queryMap = new HashMap();
	
	/**
	 * 通过反射的方法生成主键
	 * 
	 */
	public void generateGuid(){
		
		try {
			// Looks up setGuid by name with one String parameter and calls it with a single null
			// argument, so the subclass override decides what key gets stored.
			ReflectUtil.invoke(this, "setGuid", new Object[1], new Class[]{String.class});
		} catch (SecurityException e) {
			LOG.error(e);
			throw new ModelException("通过setGuid设置模型主键出现错误",e);
		} catch (IllegalArgumentException e) {
			LOG.error(e);
			throw new ModelException("通过setGuid设置模型主键出现错误",e);
		} catch (NoSuchMethodException e) {
			LOG.error(e);
			throw new ModelException("通过setGuid设置模型主键出现错误",e);
		} catch (IllegalAccessException e) {
			LOG.error(e);
			throw new ModelException("通过setGuid设置模型主键出现错误",e);
		} catch (InvocationTargetException e) {
			LOG.error(e);
			throw new ModelException("通过setGuid设置模型主键出现错误",e);
		}
	}
	
	/**
	 * 通过反射的方法获取主键，其他子类主动要覆盖此方法
	 */
	public String getGuid(){
		return null;
	}
	
	/**
	 * 通过反射的方法设置主键。其他子类主动要覆盖此方法
	 */
	public void setGuid(String guid){
		
	}
	
	/**简便clone方法
	 * 
	 */
	@Override
	public Object clone() {
		PersistClass o = null;
		try {
			// The class implements Cloneable, so super.clone succeeds. The copy is shallow and
			// shares updateMap, deleteMap, the property lists and queryMap with the original.
			o = (PersistClass) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	
	public void putPerpertyNameToPerperty()
	{
		// Covers only fields declared on the runtime class itself, not inherited ones, in no
		// guaranteed order. Names are appended, so each repeated call adds them again.
		Field[] fields = this.getClass().getDeclaredFields();
		for(int i=0;i<fields.length;i++){
			property.add(fields[i].getName());
		}
	}
}
