/*
 * Keeps entities in Spring Cache instances fetched from entityCacheManager by the entity's class
 * name, keyed by each entity's guid. Single-entity operations read, put or evict one entry. List
 * queries take the whole list for the class from entityCacheManager and hand it to CacheUtil with
 * the condition and orders. The cache returned by getCache is used without a null check, so
 * callers check first that the class is cached, as CacheDBDao does.
 */
package com.jb.cache;

import com.jb.cache.condition.CacheOrder;
import com.jb.cache.condition.Condition;
import com.jb.cache.util.CacheUtil;
import com.jb.exception.DaoException;
import com.jb.exception.MessageException;
import com.jb.model.PersistClass;
import com.jb.springcache.EntityCacheManager;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.Cache;
import org.springframework.stereotype.Service;

/**
 * 带实体缓存的数据库访问类
 *
 */
@Service("cacheDao")
public class CacheDao {

  @Resource(name = "entityCacheManager")
  private EntityCacheManager entityCacheManager;

  public <T extends PersistClass> T getPo(Class<T> clazz, String guid) throws DaoException {
    Cache cache = entityCacheManager.getCache(clazz.getName());

    // Cache.get returns null when the guid is absent, which leads to the null return below.
    Cache.ValueWrapper wrapper = cache.get(guid);
    if (wrapper != null) {
      return (T) wrapper.get();
    }

    return null;
  }

  public <T extends PersistClass> void removePo(Class<T> clazz, String guid)
      throws DaoException, MessageException {
    Cache cache = entityCacheManager.getCache(clazz.getName());
    cache.evict(guid);
  }

  public <T extends PersistClass> void updatePo(T obj) {
    Cache cache = entityCacheManager.getCache(obj.getClass().getName());
    // put replaces any entry already stored under the same guid, so updatePo and add behave the
    // same.
    cache.put(obj.getGuid(), obj);
  }

  public <T extends PersistClass> void add(T obj) {
    Cache cache = entityCacheManager.getCache(obj.getClass().getName());
    cache.put(obj.getGuid(), obj);
  }

  public <T extends PersistClass> List<T> get(Class<T> clazz, final Condition condition,
      CacheOrder... p_orders) {
    // The full list for the class is fetched before any filtering, so the cost grows with the
    // number of cached entities.
    List<T> list = entityCacheManager.get(clazz);
    return CacheUtil.filter(list, condition, p_orders);
  }

  public <T extends PersistClass> List<T> get(Class<T> clazz, final Condition condition) {
    List<T> list = entityCacheManager.get(clazz);
    return CacheUtil.filter(list, condition);
  }

  public <T extends PersistClass> List<T> getAll(Class<T> clazz) {
    return entityCacheManager.get(clazz);
  }

}
