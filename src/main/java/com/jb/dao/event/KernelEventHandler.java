/*
 * Handles an OSGi event by loading every entity named in its "initEntitys" property from the
 * database into an entity cache, and then sends an "initModel" event. handleEvent resolves the
 * bundle lazily into the shared static field before anything else runs. initEntityDataCache then
 * uses that bundle's context to look up the cache manager and the DAO as OSGi services. It runs
 * one HQL query per class name and stores each loaded row in that class's cache under its GUID.
 */
package com.jb.dao.event;

import com.jb.dao.GenericDao;
import com.jb.f1.kernel.event.KernelEventSender;
import com.jb.f1.kernel.util.ModuleUtils;
import com.jb.model.PersistClass;
import com.jb.springcache.EntityCacheManager;
import com.jb.util.osgi.ModuleHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.osgi.framework.Bundle;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.springframework.cache.Cache;
import org.springframework.orm.hibernate3.HibernateCallback;

/*收到事件时初始化实体缓存数据
 */
public class KernelEventHandler implements EventHandler {

	/**
	 * Static, so every handler instance shares one bundle reference; it is filled on the first
	 * event rather than at construction.
	 */
	public static Bundle bundle = null;
	
	public void init(){
		bundle = ModuleUtils.getBundle(this.getClass());
	}
	
	public void handleEvent(Event event) {
		if (bundle == null) {
			init();
		}
		List<String> initEntityList = (List<String>) event.getProperty("initEntitys");
		this.initEntityDataCache(initEntityList);
	}
	
	//初始化实体数据缓存
	private void initEntityDataCache(List<String> initEntityList){

		EntityCacheManager entityCacheManager = null;
		GenericDao genericDao = null;
		
		//获取实体缓存管理类
		try {
			entityCacheManager = (EntityCacheManager) ModuleHelper.getService(bundle.getBundleContext(), 
					EntityCacheManager.class, "(platform_service_idname=entityCacheManagerService)");
		} catch (InvalidSyntaxException e) {
			throw new RuntimeException("无法获取实体缓存管理类", e);
		}
		//获取数据库操作接口
		try {
			genericDao = (GenericDao) ModuleHelper.getService(bundle.getBundleContext(), 
					GenericDao.class, "(platform_service_idname=genericDaoService)");
		} catch (InvalidSyntaxException e) {
			throw new RuntimeException("无法获取实体缓存管理类", e);
		}
		//设置当前线程 线程上下文加载器为DAO类加载器
		Thread currentThread = Thread.currentThread();
        ClassLoader oldClassLoader = currentThread.getContextClassLoader();
        // The DAO's class loader becomes the context loader for the duration of the queries, so
        // any class lookup through the context loader resolves from the DAO's bundle.
        currentThread.setContextClassLoader(genericDao.getClass().getClassLoader());
        
        // A name that is not a mapped entity makes the HQL fail; the context loader is restored
        // either way.
        try {
			for (String className : initEntityList) {
				Cache cache = entityCacheManager.getCache(className);
				// Each name is queried as "from <name>", which returns every row of that entity;
				// executeFind expects the callback to return a list.
				List entityList = genericDao.getHibernateTemplate().executeFind(new HibernateCallback() {
					public Object doInHibernate(Session s) throws HibernateException, SQLException {
						StringBuilder hql = new StringBuilder();
						hql.append(" from  ").append(className);
						Query query = s.createQuery(hql.toString());
						return query.list();
					}
				});
				for (int i = 0; i < entityList.size(); i++) {
					PersistClass po = (PersistClass) entityList.get(i);
					// Each row is cast to PersistClass and keyed by its GUID, so rows that share a
					// GUID overwrite one another in the cache.
					cache.put(po.getGuid(), po);
				}
			}
        } finally {
			currentThread.setContextClassLoader(oldClassLoader);
        }
        
        //初始化后，发送 初始化实体数据完成事件
        KernelEventSender kernelEventSender = new KernelEventSender();
        // This is reached only after every class has loaded; an exception in the loop propagates
        // and no event is sent. The event payload is an empty map.
        kernelEventSender.sendEvent("initModel", new HashMap<String, Object>());
        
	}

}
